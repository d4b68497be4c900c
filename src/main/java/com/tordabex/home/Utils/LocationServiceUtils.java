/*
 * Checks whether system location is on and, when it is off, opens the system location settings
 * page.
 */
package com.tordabex.home.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.location.LocationManagerCompat;

/**
 * 系统定位服务（GPS/网络定位开关）
 */
public class LocationServiceUtils {

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as location being disabled.
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    /**
     * 定位服务已开启返回 true；否则打开系统定位设置页（结果回到 requestCode）并返回 false
     */
    public static boolean ensureLocationEnabled(Activity activity, int requestCode) {
        if (isLocationEnabled(activity)) {
            return true;
        }
        // False here only means the settings page was opened. The caller should call
        // isLocationEnabled again when the result for requestCode arrives.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        return false;
    }
}
