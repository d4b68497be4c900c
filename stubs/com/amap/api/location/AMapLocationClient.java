/*
 * Stand-in for AMap location's AMapLocationClient (com.amap.api:location). The real client fuses GPS,
 * Wi-Fi and cell data through AMap's servers; this one hands the request on to Android's LocationManager
 * (GPS and network providers) and, when the option asks for an address, looks the fix up through
 * Android's Geocoder (AndroidGeocoder). Fixes reach the listener on the main thread.
 */
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.services.core.AndroidGeocoder;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            if (option.onceLocation) {
                stopLocation();
            }
            deliver(fix);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Never throws here; the SDK's constructor throws when the app has not reported privacy
     * consent first.
     */
    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, option.interval, 0, fixListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            stopLocation();
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION,
                        "缺少定位权限"));
            }
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(fixListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Keeps locating in the background: the real SDK does it in a foreground service showing this notice. */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
    }

    private void deliver(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        if (!option.needAddress) {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            return;
        }
        AndroidGeocoder.fromLocation(context, fix.getLatitude(), fix.getLongitude(), addresses -> {
            if (addresses != null && !addresses.isEmpty()) {
                Address a = addresses.get(0);
                location.setAddressParts(AndroidGeocoder.formatAddress(a), a.getLocality(), a.getSubLocality(),
                        a.getThoroughfare(), a.getPostalCode());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }
}
