/*
 * Stand-in for the virtual-machine engine's LocationModel (com.app.lib, the app's own engine, not
 * published): the location a device is given, and whether that location is in force.
 */
package com.app.lib.sandxposed.hook.model;

public class LocationModel {
    public double latitude;
    public double longitude;
    public String address;
    public String city;
    public boolean isOpen;
}
