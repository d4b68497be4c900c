/*
 * Stand-in for AMap's UiSettings (com.amap.api:3dmap): the map's controls and gestures. The plain map
 * of the stand-in has no controls and no gestures but a tap, so the settings are only kept.
 */
package com.amap.api.maps;

public final class UiSettings {
    boolean scaleControls, zoomControls = true, gestureScaleByMapCenter, zoomInByScreenCenter;
    boolean scrollGestures = true, rotateGestures = true, tiltGestures = true, zoomGestures = true;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        gestureScaleByMapCenter = enabled;
    }

    public void setZoomInByScreenCenter(boolean enabled) {
        zoomInByScreenCenter = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }
}
