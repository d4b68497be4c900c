package com.tordabex.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.lib.core.location.LocationCache;
import com.app.lib.sandxposed.hook.model.LocationModel;
import com.tordabex.helper.ToastUtils;
import com.tordabex.home.Utils.AddressConverter;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.DeviceInfoUtils;
import com.tordabex.home.Utils.LocationHelper;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.bean.DeviceinforMationBean;
import com.tordabex.home.dialog.SameDialog;
import com.ptxnj.qx.android.R;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 定位服务设置页面
 */
public class LocationServiceActivity extends AppCompatActivity implements GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener {

    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private Marker marker;
    private GeocodeSearch geocodeSearch;
    /**
     * Default zoom. It is restored to 15 when the switch is closed and otherwise follows the last
     * camera change.
     */
    private float zoomLevel = 15;
    private LatLng lastCenter;
    private Animation centerAnim;
    private ImageView centerImage;
    private View snippetView;
    private TextView snippetTv;
    private String address;
    private DeviceinforMationBean deviceBean;
    private LatLng userLatLng;
    private LocationModel locationModel;
    private View mapContainer;
    private ImageView switchIcon;
    private ImageView precisionIcon;
    private ImageView offsetIcon;
    private View serviceView;
    private TextView serviceTitleTv;
    private TextView precisePositioning1Tv;
    private TextView precisePositioning2Tv;
    private TextView locationMigration1Tv;
    private TextView locationMigration2Tv;

    // 定位权限列表
    private String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    };

    /**
     * 经纬度转换
     */
    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // This guard makes location startup, map settings and listener registration happen once,
        // however many times the switch or permission callback calls initMap.
        if (aMap == null) {
            // 初始化定位
            LocationHelper locationHelper = new LocationHelper();
            locationHelper.startLocation(this, new LocationResultHandler());
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            // 设置地图上显示比例尺
            uiSettings.setScaleControlsEnabled(true);
            // 隐藏地图默认加减号
            uiSettings.setZoomControlsEnabled(false);
            //定位蓝点
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            //去蓝点和脉冲圈
            myLocationStyle.showMyLocation(false);
            myLocationStyle.myLocationType(1);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(false);
            //设置缩放的中心点为中心点而不是屏幕中心
            aMap.getUiSettings().setGestureScaleByMapCenter(true);
            //缩放的时候以中心点为缩放中心
            aMap.getUiSettings().setZoomInByScreenCenter(true);
            // With all gestures off, the camera moves only from code: the location fix,
            // moveCameraTo and onActivityResult. A tap opens the search page instead.
            uiSettings.setScrollGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomGesturesEnabled(false);
            //设置监听
            setupMapListeners();
        }
    }

    /**
     * Returns true as soon as any one permission is not granted. An empty array gives false.
     */
    public static boolean lacksPermissions(String[] permissions, Context context) {
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    class LocationResultHandler implements LocationHelper.LocationCallback {

        @Override
        public void onLocated(AMapLocation aMapLocation) {
            if (aMapLocation == null) {
                return;
            }
            // A fix is ignored when no device bean was passed in, and then userLatLng stays null.
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS && deviceBean != null) {
                // userLatLng keeps the real device fix before aMapLocation is overwritten below.
                // The "back to my position" actions use this value, not the cached one.
                userLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                LocationModel editModel = LocationCache.getLocation();
                // A cached location counts only when its address is non-empty. In that case the
                // marker, camera and snippet show the cached point instead of the real fix.
                if (editModel != null && !TextUtils.isEmpty(editModel.address)) {
                    aMapLocation.setLatitude(editModel.latitude);
                    aMapLocation.setLongitude(editModel.longitude);
                    aMapLocation.setAddress(editModel.address);
                }
                aMapLocation.getAccuracy();
                aMapLocation.getLocationType();
                // A new marker is added on every successful callback. marker is non-null only
                // after the first success, and the click handlers check userLatLng before touching
                // it.
                marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.marker)))
                        .position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                lastCenter = marker.getPosition();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastCenter, zoomLevel));
                snippetTv.setText(aMapLocation.getAddress());
                snippetView.setVisibility(View.VISIBLE);
                centerImage.setVisibility(View.VISIBLE);
            } else {
                String errText = "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo();
                Log.e("AmapError", errText);
            }
        }
    }

    /**
     * 移动相机到指定位置
     */
    private void moveCameraTo(double lat, double lon) {
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoomLevel));
        }
    }

    /**
     * 根据位置类型更新视图状态
     */
    private void updateLocationTypeView() {
        // The precise/offset icon pair follows the layout style, matching the onCreate layout
        // choice.
        if (deviceBean != null && deviceBean.getLocationServiceInfoBeans().getLocationType().equals("精准定位")) {
            if (DeviceInfoUtils.isDefaultStyle()) {
                precisionIcon.setImageResource(R.drawable.location_yes_white_icon);
                offsetIcon.setImageResource(R.drawable.location_no_white_icon);
            } else {
                precisionIcon.setImageResource(R.drawable.location_yes_icon);
                offsetIcon.setImageResource(R.drawable.location_no_icon);
            }
            mapContainer.setVisibility(View.GONE);
        } else {
            if (DeviceInfoUtils.isDefaultStyle()) {
                precisionIcon.setImageResource(R.drawable.location_no_white_icon);
                offsetIcon.setImageResource(R.drawable.location_yes_white_icon);
            } else {
                precisionIcon.setImageResource(R.drawable.location_no_icon);
                offsetIcon.setImageResource(R.drawable.location_yes_icon);
            }

            if (!UserStatusUtils.hasAccess()) {
                mapContainer.setVisibility(View.VISIBLE);
            } else {
                mapContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置地图监听
     */
    private void setupMapListeners() {
        try {
            geocodeSearch = new GeocodeSearch(getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {

            }
        });
    }

    /**
     * 根据开关状态更新界面和逻辑
     */
    private void applyOpenState(boolean isOpen) {
        // The caller must have a non-null deviceBean. Both branches end by saving the device, so
        // every call persists the state.
        if (isOpen) {
            switchIcon.setImageResource(R.drawable.yes_switch_icon);
            deviceBean.getLocationServiceInfoBeans().setOpen(true);
            serviceView.setVisibility(View.VISIBLE);
        } else {
            switchIcon.setImageResource(R.drawable.no_switch_icon);
            deviceBean.getLocationServiceInfoBeans().setOpen(false);
            // Closing always resets the type to precise positioning, so reopening starts with the
            // map hidden.
            deviceBean.getLocationServiceInfoBeans().setLocationType("精准定位");
            if (DeviceInfoUtils.isDefaultStyle()) {
                precisionIcon.setImageResource(R.drawable.location_yes_white_icon);
                offsetIcon.setImageResource(R.drawable.location_no_white_icon);
            } else {
                precisionIcon.setImageResource(R.drawable.location_yes_icon);
                offsetIcon.setImageResource(R.drawable.location_no_icon);
            }
            serviceView.setVisibility(View.GONE);
            mapContainer.setVisibility(View.GONE);
        }
        DeviceConfigStore.saveDevice(deviceBean.getUniqueName(), deviceBean);
    }

    /**
     * The bean travels as a Serializable extra under "DEVICE_INFOR_MATION_BEAN", the key onCreate
     * reads back.
     */
    public static void start(Context context, DeviceinforMationBean deviceinforMationBean) {
        if (context == null) return;
        Intent intent = new Intent(context, LocationServiceActivity.class);
        intent.putExtra("DEVICE_INFOR_MATION_BEAN", deviceinforMationBean);
        context.startActivity(intent);
    }

    /**
     * 逆地理编码（坐标转地址）
     */
    public void reverseGeocode(LatLng latLng) {
        // The search radius is 100 meters, and the point is read as AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(toLatLonPoint(latLng), 100, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera moves to the cached location. onCameraChangeFinish then geocodes it and saves
        // it again with the current type.
        if (requestCode == 10101 && resultCode == RESULT_OK) {
            Log.e("测试进入1", "onActivityResult: ");
            LocationModel locationEntity = LocationCache.getLocation();
            centerImage.startAnimation(centerAnim);
            moveCameraTo(locationEntity.latitude, locationEntity.longitude);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cp) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cp) {
        // The exact coordinate comparison means a zoom-only change with the same target skips the
        // geocoding request. A camera change before the first fix (no lastCenter yet) is geocoded.
        if (lastCenter == null || lastCenter.latitude != cp.target.latitude
                || lastCenter.longitude != cp.target.longitude) {
            lastCenter = cp.target;
            centerImage.startAnimation(centerAnim);
            reverseGeocode(cp.target);
        }
        // The zoom is kept even when the center is unchanged, so later moveCameraTo calls reuse
        // the user's zoom instead of the initial 15.
        zoomLevel = cp.zoom;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceInfoUtils.isDefaultStyle()) {
            setContentView(R.layout.activity_location_service_defalut);
        } else {
            setContentView(R.layout.activity_location_service);

        }

        // The privacy show and agree flags are set before the map view is created and before
        // initMap can run.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        mapView = findViewById(R.id.map);
        centerImage = findViewById(R.id.center_image);
        snippetView = findViewById(R.id.snippet_view);
        snippetTv = findViewById(R.id.snippet_tv);
        // The saved state has to reach the MapView here. The same lifecycle is forwarded in
        // onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState);

        centerAnim = AnimationUtils.loadAnimation(this, R.anim.center_anim);
        mapContainer = findViewById(R.id.map_view);
        switchIcon = findViewById(R.id.location_service_iv);
        precisionIcon = findViewById(R.id.location_precision_iv);
        offsetIcon = findViewById(R.id.location_offset_iv);
        serviceView = findViewById(R.id.lcoation_service_view);
        serviceTitleTv = findViewById(R.id.location_service_tv);
        precisePositioning1Tv = findViewById(R.id.precise_positioning1_tv);
        precisePositioning2Tv = findViewById(R.id.precise_positioning2_tv);
        locationMigration1Tv = findViewById(R.id.location_migration1_tv);
        locationMigration2Tv = findViewById(R.id.location_migration2_tv);

        serviceTitleTv.setText(getString(R.string.location_service_title_marke));
        precisePositioning1Tv.setText(getString(R.string.precise_positioning_marke1));
        precisePositioning2Tv.setText(getString(R.string.precise_positioning_marke2));
        locationMigration1Tv.setText(getString(R.string.location_migration_marke1));
        locationMigration2Tv.setText(getString(R.string.location_migration_marke2));

        if (getIntent() != null && getIntent().getSerializableExtra("DEVICE_INFOR_MATION_BEAN") != null) {
            deviceBean = (DeviceinforMationBean) getIntent().getSerializableExtra("DEVICE_INFOR_MATION_BEAN");
        }

        // The switch is shown open only if the device was saved open and all location permissions
        // are still granted. Otherwise applyOpenState(false) also persists the closed state.
        if (deviceBean != null && deviceBean.getLocationServiceInfoBeans().isOpen()) {
            boolean hasPermission = !lacksPermissions(locationPermissions, this);
            if (hasPermission) {
                initMap();
            }
            applyOpenState(hasPermission);
        } else {
            applyOpenState(false);
        }

        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also stores a LocationModel with isOpen false for this device. The
                // marker is reset only when a real fix exists.
                if (deviceBean.getLocationServiceInfoBeans().isOpen()) {
                    applyOpenState(false);
                    if (userLatLng != null) {
                        zoomLevel = 15;
                        locationModel = new LocationModel();
                        locationModel.isOpen = false;
                        LocationCache.saveLocation(deviceBean.getUniqueName(), locationModel);
                        lastCenter = userLatLng;
                        marker.setPosition(userLatLng);
                        moveCameraTo(userLatLng.latitude, userLatLng.longitude);
                    }
                } else {
                    // Opening goes ahead at once only when every permission is already granted.
                    // Otherwise the dialog asks first, and a denial leaves the switch closed.
                    if (!lacksPermissions(locationPermissions, LocationServiceActivity.this)) {
                        initMap();
                        applyOpenState(true);
                    } else {
                        SameDialog dialog = new SameDialog(LocationServiceActivity.this, getString(R.string.lcoation_question), "授权", getString(R.string.no));
                        dialog.setListener(new SameDialog.SameListener() {
                            @Override
                            public void onYes() {
                                XXPermissions permissionRequest = XXPermissions.with(LocationServiceActivity.this);
                                permissionRequest.permission(locationPermissions);
                                permissionRequest.request(new OnPermissionCallback() {
                                    @Override
                                    public void onDenied(List<String> deniedList, boolean isAllDenied) {
                                        ToastUtils.show("请先设置定位权限");
                                    }

                                    @Override
                                    public void onGranted(List<String> grantedList, boolean isAllGranted) {
                                        initMap();
                                        applyOpenState(true);
                                    }
                                });
                            }

                            @Override
                            public void onNo() {
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });

        findViewById(R.id.location_precision_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceInfoUtils.isDefaultStyle()) {
                    precisionIcon.setImageResource(R.drawable.location_yes_white_icon);
                    offsetIcon.setImageResource(R.drawable.location_no_white_icon);
                } else {
                    precisionIcon.setImageResource(R.drawable.location_yes_icon);
                    offsetIcon.setImageResource(R.drawable.location_no_icon);
                }
                deviceBean.getLocationServiceInfoBeans().setLocationType("精准定位");
                DeviceConfigStore.saveDevice(deviceBean.getUniqueName(), deviceBean);
                mapContainer.setVisibility(View.GONE);
                // Choosing precise positioning stores a model with isOpen false, so the cached
                // location for this device is no longer active.
                locationModel = new LocationModel();
                locationModel.isOpen = false;
                LocationCache.saveLocation(deviceBean.getUniqueName(), locationModel);
                if (userLatLng != null) {
                    lastCenter = userLatLng;
                    marker.setPosition(userLatLng);
                    moveCameraTo(userLatLng.latitude, userLatLng.longitude);
                }
                PrefsHelper.saveOffsetPosition("");
            }
        });

        findViewById(R.id.location_offset_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceInfoUtils.isDefaultStyle()) {
                    precisionIcon.setImageResource(R.drawable.location_no_white_icon);
                    offsetIcon.setImageResource(R.drawable.location_yes_white_icon);
                } else {
                    precisionIcon.setImageResource(R.drawable.location_no_icon);
                    offsetIcon.setImageResource(R.drawable.location_yes_icon);
                }
                // The map for picking a point is shown only when hasAccess() is false.
                if (!UserStatusUtils.hasAccess()) {
                    mapContainer.setVisibility(View.VISIBLE);
                } else {
                    mapContainer.setVisibility(View.GONE);
                }
                // Only the type is saved here. The cached location is rewritten by the next
                // reverse geocode after the camera moves.
                deviceBean.getLocationServiceInfoBeans().setLocationType("定位偏移");
                DeviceConfigStore.saveDevice(deviceBean.getUniqueName(), deviceBean);
            }
        });

        findViewById(R.id.position_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userLatLng != null) {
                    lastCenter = userLatLng;
                    marker.setPosition(userLatLng);
                    moveCameraTo(userLatLng.latitude, userLatLng.longitude);
                }
            }
        });

        updateLocationTypeView();
        findViewById(R.id.full_screen_iv).setOnClickListener(v -> {
            if (deviceBean != null) {
                SearchAddressActivity.start(this, deviceBean);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (deviceBean != null) {
            SearchAddressActivity.start(this, deviceBean);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is the AMap success code. The result is used only when it carries a formatted
        // address. The saved model is marked open only while the type is "定位偏移", so any type other
        // than "精准定位" stores the picked point as active.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null
                && regeocodeResult.getRegeocodeAddress() != null
                && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
            address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            snippetTv.setText(address);
            locationModel = AddressConverter.toLocationModel(regeocodeResult);
            locationModel.isOpen = deviceBean != null && !deviceBean.getLocationServiceInfoBeans().getLocationType().equals("精准定位");
            // Each successful lookup overwrites the cached location for this device, so the last
            // map center reached by dragging or a camera move is what gets stored.
            LocationCache.saveLocation(deviceBean.getUniqueName(), locationModel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
