/*
 * Stand-in for AMap's Poi (com.amap.api:3dmap): a place label tapped on the map. The plain map of the
 * stand-in shows no labels, so none is ever made.
 */
package com.amap.api.maps.model;

public class Poi {
    private Poi() {
    }
}
