/*
 * Stand-in for AMap search's GeocodeSearch (com.amap.api:search). The real one asks AMap's servers; this
 * hands reverse geocoding on to Android's Geocoder (AndroidGeocoder) and answers on the main thread.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.AndroidGeocoder;
import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {
    /** AMap's own coordinates: Android's Geocoder takes them like any other. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        AndroidGeocoder.fromLocation(context, p.getLatitude(), p.getLongitude(), addresses -> {
            if (listener == null) {
                return;
            }
            if (addresses == null) {
                listener.onRegeocodeSearched(null, AMapException.CODE_AMAP_SERVICE_UNAVAILABLE);
                return;
            }
            Address a = addresses.isEmpty() ? null : addresses.get(0);
            RegeocodeAddress address = a == null ? new RegeocodeAddress(null, null)
                    : new RegeocodeAddress(AndroidGeocoder.formatAddress(a), a.getLocality());
            listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
