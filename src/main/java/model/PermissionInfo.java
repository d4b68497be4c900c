/*
 * The three flags are independent; one permission can have several set.
 */
package model;

/**
 * One requested permission of an app.
 */
public class PermissionInfo {
    public String name;
    public String label;
    public boolean dangerous;
    public boolean system;
    public boolean notGranted;
}
