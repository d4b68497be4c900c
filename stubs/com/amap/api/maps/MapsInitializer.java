/*
 * Stand-in for AMap's MapsInitializer (com.amap.api:3dmap; the served 8.0.0 lacks the privacy calls).
 * The plain map of the stand-in sends nothing anywhere, so the privacy consent the app reports changes nothing.
 */
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
