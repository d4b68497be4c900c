/*
 * Reads the AMap key from this app's manifest meta-data, using the application context from
 * AssistantApp.
 */
package com.tordabex.home.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tordabex.AssistantApp;

/**
 * 高德天气接口的 key（清单里的 com.amap.api.v2.apikey）和应用上下文
 */
public class WeatherKeyUtils {

    public static Context getAppContext() {
        return AssistantApp.getApp();
    }

    public static String getWeatherApiKey() {
        try {
            Context context = getAppContext();
            // Without GET_META_DATA, metaData would come back empty.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("com.amap.api.v2.apikey") != null) {
                return info.metaData.getString("com.amap.api.v2.apikey");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty string when there is no meta-data, the key is absent, or the package
        // lookup fails.
        return "";
    }
}
