/*
 * Stand-in for AMap's MapsInitializer (com.amap.api:3dmap; the served 8.0.0 lacks the privacy calls).
 * It records the privacy consent the app reports; the plain map of the stand-in sends nothing anywhere.
 */
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    static boolean privacyShown;
    static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
