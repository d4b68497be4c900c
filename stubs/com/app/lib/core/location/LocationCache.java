/*
 * Stand-in for the virtual-machine engine's LocationCache (com.app.lib, the app's own engine, not
 * published): keeps one location per device in MMKV for the engine to hand to that device's apps.
 * getLocation() is the current device's (MMKV "mmkv_get_xuniji_sp_info" / "getCurUniqueName").
 */
package com.app.lib.core.location;

import android.text.TextUtils;

import com.app.lib.sandxposed.hook.model.LocationModel;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationCache {
    private static final String STORE = "engine_location_cache";

    public static void saveLocation(String uniqueName, LocationModel model) {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", model.latitude).put("longitude", model.longitude)
                    .put("address", model.address).put("city", model.city).put("isOpen", model.isOpen);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        MMKV.mmkvWithID(STORE, MMKV.MULTI_PROCESS_MODE).encode(uniqueName, json.toString());
    }

    /** The current device's location, or null when none was saved for it. */
    public static LocationModel getLocation() {
        String device = MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", MMKV.MULTI_PROCESS_MODE)
                .decodeString("getCurUniqueName", "");
        String text = MMKV.mmkvWithID(STORE, MMKV.MULTI_PROCESS_MODE).decodeString(device, "");
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            LocationModel model = new LocationModel();
            model.latitude = json.getDouble("latitude");
            model.longitude = json.getDouble("longitude");
            model.address = json.optString("address", null);
            model.city = json.optString("city", null);
            model.isOpen = json.getBoolean("isOpen");
            return model;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The other engine version's name for the current device's location. */
    public static LocationModel getLastLocation() {
        return getLocation();
    }
}
