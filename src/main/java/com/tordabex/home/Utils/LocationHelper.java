/*
 * Gets one high-accuracy AMap location fix with address lookup, hands it to a callback, and then
 * releases the client. startLocation stores the callback and starts the client, and
 * onLocationChanged delivers the result and clears the client and option. Each call builds a fresh
 * client and replaces the stored callback.
 */
package com.tordabex.home.Utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper implements AMapLocationListener {

    public interface LocationCallback {
        void onLocated(AMapLocation location);
    }
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;
    private LocationCallback resultCallback;

    public void startLocation(Context context, LocationCallback callback) {

        // If the client cannot be built, the method returns without ever calling the callback.
        try {
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        clientOption = new AMapLocationClientOption();
        /**
         * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
         */
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        /**
         * 设置是否只定位一次
         */
        clientOption.setOnceLocation(true);
        clientOption.setNeedAddress(true);
        // Stored before startLocation so the listener already has a target when a result arrives.
        resultCallback = callback;
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The AMapLocation is passed on as delivered, so the caller must check it for errors
        // itself.
        resultCallback.onLocated(aMapLocation);
        // Because once-location is set, the client is stopped and destroyed after the first
        // result. A new fix needs another startLocation call.
        locationClient.stopLocation();
        locationClient.onDestroy();
        locationClient = null;
        clientOption = null;
    }
}
