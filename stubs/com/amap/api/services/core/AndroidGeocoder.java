/*
 * Part of the AMap stand-ins (not an AMap class): AMap's geocoding, place search and fix addresses ask
 * AMap's servers; the stand-ins hand them on to Android's Geocoder through this one shared instance
 * (under Robolectric, its ShadowGeocoder sets the answers). Answers arrive on the main thread.
 */
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class AndroidGeocoder {
    public interface Answer {
        /** addresses is null when the lookup failed. */
        void onAnswer(List<Address> addresses);
    }

    private static Geocoder geocoder;

    public static synchronized Geocoder get(Context context) {
        if (geocoder == null) {
            geocoder = new Geocoder(context.getApplicationContext());
        }
        return geocoder;
    }

    public static void fromLocation(Context context, double lat, double lng, Answer answer) {
        ask(context, g -> g.getFromLocation(lat, lng, 1), (g, l) -> g.getFromLocation(lat, lng, 1, l), answer);
    }

    public static void fromName(Context context, String name, int max, Answer answer) {
        ask(context, g -> g.getFromLocationName(name, max), (g, l) -> g.getFromLocationName(name, max, l), answer);
    }

    private interface Lookup {
        List<Address> run(Geocoder g) throws Exception;
    }

    private interface AsyncLookup {
        void run(Geocoder g, Geocoder.GeocodeListener listener);
    }

    /** API 33+ asks with a listener; older Androids block, so the lookup runs on a thread of its own. */
    private static void ask(Context context, Lookup lookup, AsyncLookup asyncLookup, Answer answer) {
        Geocoder g = get(context);
        if (!Geocoder.isPresent()) {
            deliver(answer, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            asyncLookup.run(g, listener(answer));
        } else {
            new Thread(() -> {
                try {
                    deliver(answer, lookup.run(g));
                } catch (Exception e) {
                    deliver(answer, null);
                }
            }).start();
        }
    }

    /** The whole address in one line: the geocoder's first address line, else its parts joined. */
    public static String formatAddress(Address a) {
        if (a.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(a.getAddressLine(0))) {
            return a.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                a.getThoroughfare(), a.getSubThoroughfare(), a.getFeatureName()}) {
            if (!TextUtils.isEmpty(part) && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static Geocoder.GeocodeListener listener(Answer answer) {
        return new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                deliver(answer, new ArrayList<>(addresses));
            }

            @Override
            public void onError(String errorMessage) {
                deliver(answer, null);
            }
        };
    }

    private static void deliver(Answer answer, List<Address> addresses) {
        new Handler(Looper.getMainLooper()).post(() -> answer.onAnswer(addresses));
    }
}
