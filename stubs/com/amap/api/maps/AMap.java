/*
 * Stand-in for AMap's AMap (com.amap.api:3dmap), the map controller. The real map draws tiles with GL
 * from AMap's servers; this one keeps the camera position, and reports each camera move
 * and each tap to the listeners the app sets.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;


public final class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * Ignored; in the SDK this turns on the own-position layer and its locating.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * The marker is neither drawn nor kept by this map, whereas the SDK places it on the map.
     */
    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    /** Moves the camera at once and reports the move as started and finished. */
    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** The plain view shows no places, so no place is ever tapped. */
    public void setOnPOIClickListener(OnPOIClickListener listener) {
    }

    /** A tap on the plain view: it shows no projection, so the tap stands for the point in the middle. */
    void click() {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(camera.target);
        }
    }

    void restore(CameraPosition position) {
        camera = position;
    }
}
