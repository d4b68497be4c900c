/*
 * Picks, once at class load, which storage and location permissions to request for the running
 * device, and checks whether all of them are granted. The static initializer fills both arrays,
 * and the checks and getters read them unchanged afterward. WeatherKeyUtils.getAppContext() must
 * return a context by the time the class loads.
 */
package com.tordabex.home.Utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.hjq.permissions.XXPermissions;

public class PermissionUtils {
    /**
     * Read only by the static initializer, so setting it after the class has loaded does not
     * change locationPermissions.
     */
    public static boolean backgroundLocationEnabled = false; //Android 10上是否启用后台定位


    private static String[] storagePermissions;
    private static String[] locationPermissions;

    static {
        // READ_MEDIA_IMAGES needs both the app's target SDK and the device's SDK at 33 or up,
        // while the check for R uses the device's SDK. The first matching branch wins.
        if (getTargetSdk(WeatherKeyUtils.getAppContext()) >= 33 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storagePermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and up, unless the branch above matched, storage access is requested
            // as the single all-files permission.
            storagePermissions = new String[]{
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            };
        } else {
           storagePermissions = new String[]{
                   Manifest.permission.READ_EXTERNAL_STORAGE,
                   Manifest.permission.WRITE_EXTERNAL_STORAGE
           };
        }

        // Background location is added only on Android 10 or later, and only if the flag was true
        // when the class loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && backgroundLocationEnabled) {
            locationPermissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            };
        } else {
            locationPermissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };
        }
    }

    public static int getTargetSdk(Context ctx) {
        // The targetSdkVersion declared by the app, as opposed to Build.VERSION.SDK_INT, which
        // belongs to the device.
        return ctx.getApplicationInfo().targetSdkVersion;
    }

    public static boolean hasStoragePermissions() {
        // isGranted with an array is true only when every listed permission is granted.
        return XXPermissions.isGranted(WeatherKeyUtils.getAppContext(), storagePermissions);
    }

    public static boolean hasLocationPermissions() {
        return XXPermissions.isGranted(WeatherKeyUtils.getAppContext(), locationPermissions);
    }

    public static String[] getStoragePermissions() {
        // Returns the shared array itself, so a caller that changes it also changes what
        // hasStoragePermissions checks.
        return storagePermissions;
    }

    public static String[] getLocationPermissions() {
        return locationPermissions;
    }
}
