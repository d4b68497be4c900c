/*
 * Stand-in for AMap's MyLocationStyle (com.amap.api:3dmap): how the own-position dot is drawn. The plain
 * map of the stand-in draws no dot, so the style changes nothing.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
