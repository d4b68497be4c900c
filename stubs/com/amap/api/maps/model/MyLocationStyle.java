/*
 * Stand-in for AMap's MyLocationStyle (com.amap.api:3dmap): how the own-position dot is drawn. The plain
 * map of the stand-in draws no dot, so the style is only kept.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private boolean showMyLocation = true;
    private int myLocationType;

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }
}
