/*
 * Reads and writes the app's saved location, weather, watermark and sports settings. Most values
 * are in SPUtils under the keys declared below, and a few are in multi-process MMKV stores, each
 * with its own id. Save and get methods must use the same store and key. Several getters layer a
 * custom value over a located one: locked address over temporary address, and custom altitude or
 * lat/lng over the saved one. Clearing stores empty strings, which the getters treat as unset.
 */
package com.tordabex.home.Utils;

import android.text.TextUtils;
import android.util.Log;

import com.app.lib.util.text.KeyEncoder;
import com.tordabex.home.bean.SportsSetingBean;
import com.tordabex.home.bean.watermark.CustomItem;
import com.tordabex.home.bean.watermark.SortEditItem;
import com.tordabex.home.bean.weather.AmapWeather;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.mmkv.MMKV;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.Locale;

public class PrefsHelper {

    public static String tempLocationAddressKey = "temp_location_address";
    /**
     * This key and lastLocationAddressKey are only read in this class, through getLockedAddress.
     */
    public static String addrStateLockedKey = "addr_state_locked";
    public static String lastLocationAddressKey = "last_location_address";
    public static String tempLocationLatLngKey = "temp_location_lalg";
    private static String tempLocationCityCodeKey = "temp_location_citycode";
    private static String customTempLocationLatLngKey = "customer_temp_location_lalg";
    private static String tempLocationAltitudeKey = "temp_location_altitude";
    private static String customTempLocationAltitudeKey = "custom_temp_location_altitude";
    private static String watermarkNameKey = "water_mark_name";
    private static String timeModeKey = "time_mode_cur";
    private static String savedTimeKey = "saved_time";
    private static String customTempWeatherInfoKey = "customer_temp_weather_info";
    private static String customSportsSetingDataKey = "custom_sports_seting_data";

    public static void saveTempLocationAddress(String value) {
        SPUtils.getInstance().put(tempLocationAddressKey, value);
    }

    public static void saveMobileCardType(String type) {
        // Each MMKV value lives in its own store id, and the matching getter must open the same id
        // and key. Multi-process mode lets the app's other processes share the store.
        MMKV mmkv = MMKV.mmkvWithID("mmkv_get_mobile_card", MMKV.MULTI_PROCESS_MODE);
        mmkv.encode("MobilePhoneCardType", type);
    }

    public static void savePresetPhotoPath(String path) {
        MMKV mmkv = MMKV.mmkvWithID("PRESETPHOTO", MMKV.MULTI_PROCESS_MODE);
        mmkv.encode("selected_photo_path", path);
    }

    public static void saveLocationIpType(String type) {
        MMKV mmkv = MMKV.mmkvWithID("mmkv_get_location_ip", MMKV.MULTI_PROCESS_MODE);
        mmkv.encode("locationIpType", type);
    }

    public static void saveTempLocationAltitude(String value) {
        // Appending an empty string turns a null value into the text "null" instead of removing
        // the key.
        SPUtils.getInstance().put(tempLocationAltitudeKey, value + "");
    }

    public static void saveTempLocationCityCode(String value) {
        SPUtils.getInstance().put(tempLocationCityCodeKey, value);
    }

    /**
     * Rounds to three decimals with Locale.US so the separator is a dot, and puts longitude first.
     * For example, lat 39.9042 and lng 116.4074 give "116.407°E,39.904°N". The E and N suffixes
     * are fixed, so negative values keep their minus sign.
     */
    public static void saveTempLocationLatLng(double lat, double lng) {
        String latstr = String.format(Locale.US, "%.3f", lat);
        String lngstr = String.format(Locale.US, "%.3f", lng);
        String latlngStr = lngstr + "°E," + latstr + "°N";

        SPUtils.getInstance().put(tempLocationLatLngKey, latlngStr);
    }

    public static void saveWatermarkName(String name) {
        SPUtils.getInstance().put(watermarkNameKey, name);
    }

    public static void saveWeatherInfo(String cityCode, String info) {
        String key = getWeatherKey(cityCode);
        SPUtils.getInstance().put(key, info);
    }

    public static void saveOffsetPosition(String pos) {
        SPUtils.getInstance().put("xnj_offset_position", pos);
    }

    public static void saveSportsSetting(SportsSetingBean bean) {
        MMKV mmkv = MMKV.mmkvWithID(customSportsSetingDataKey, MMKV.MULTI_PROCESS_MODE);
        // A null bean is saved as an empty string, which getSportsSetting reads back as null.
        if (bean != null) {
            mmkv.encode("mmkk_sports_date", JSON.toJSONString(bean));
        } else {
            mmkv.encode("mmkk_sports_date", "");
        }
    }

    public static String getWatermarkIdKey(String id) {
        String key = "water_mark_id_" + id;
        // The stored key is the KeyEncoder result for "water_mark_id_" plus the id; getCustomItem
        // reads it back through this same method.
        return KeyEncoder.encode(key);
    }

    private static String getSortIdKey(String id) {
        String key = "sort_id_" + id;
        return KeyEncoder.encode(key);
    }

    private static String getWeatherKey(String cityCode) {
        // Unlike the watermark and sort keys, this key is not encoded; a null cityCode gives
        // "weather-s-null".
        String key = "weather-s-" + cityCode;
        return key;
    }

    public static void clearTempLocationAddress() {
        saveTempLocationAddress("");
    }

    /**
     * Clears the custom lat/lng, the custom weather and the temporary address. Altitude, city code
     * and the located lat/lng are kept.
     */
    public static void clearTempData() {
        clearCustomLatLng();
        clearCustomWeatherInfo();
        clearTempLocationAddress();
    }

    public static void clearCustomLatLng() {
        SPUtils.getInstance().put(customTempLocationLatLngKey, "");
    }

    public static void clearCustomWeatherInfo() {
        SPUtils.getInstance().put(customTempWeatherInfoKey, "");
    }

    /**
     * Never returns null for missing data, because a new CustomItem is returned. Stored text that
     * is not valid JSON makes Gson throw to the caller.
     */
    public static CustomItem getCustomItem(String id) {
        String key = getWatermarkIdKey(id);

        Log.e("CustomItem", "id:" + id + " key:" + key);

        String value = SPUtils.getInstance().getString(key);
        CustomItem item;
        if (TextUtils.isEmpty(value)) {
            Log.e("CustomItem", "empty data");
            item = new CustomItem();
        } else {
            Gson gson = new Gson();
            item = gson.fromJson(value, CustomItem.class);
            Log.e("CustomItem", "has data item:" + item);

        }
        return item;
    }

    public static String getCustomAltitude() {
        String altitude = SPUtils.getInstance().getString(customTempLocationAltitudeKey, "");
        return altitude;
    }

    public static String getCustomWeatherInfo() {
        String info = SPUtils.getInstance().getString(customTempWeatherInfoKey, "");
        return info;
    }

    public static String getLockedAddress() {
        // The lock flag defaults to false when unset, so the last address is returned only after
        // the lock has been turned on.
        boolean hasLocked = SPUtils.getInstance().getBoolean(addrStateLockedKey);
        if (!hasLocked) {
            return "";
        }
        return SPUtils.getInstance().getString(lastLocationAddressKey);
    }

    public static String getLocationIpType() {
        MMKV mmkv = MMKV.mmkvWithID("mmkv_get_location_ip", MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString("locationIpType", "");
    }

    public static String getMobileCardType() {
        MMKV mmkv = MMKV.mmkvWithID("mmkv_get_mobile_card", MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString("MobilePhoneCardType", "");
    }

    public static String getPresetPhotoPath() {
        MMKV mmkv = MMKV.mmkvWithID("PRESETPHOTO", MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString("selected_photo_path", "");
    }

    public static SportsSetingBean getSportsSetting() {
        MMKV mmkv = MMKV.mmkvWithID(customSportsSetingDataKey, MMKV.MULTI_PROCESS_MODE);
        String json = mmkv.decodeString("mmkk_sports_date", "");
        if (!TextUtils.isEmpty(json)) {
            // Parsed with fastjson to match how saveSportsSetting wrote it, while the other
            // getters here use Gson.
            return JSON.parseObject(json,SportsSetingBean.class);
        }
        return null;
    }

    public static String getTempLocationAddress() {
        // A locked address takes precedence over the temporary one; with neither set, the result
        // is an empty string.
        if (!TextUtils.isEmpty(getLockedAddress())) {
            return getLockedAddress();
        }
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(tempLocationAddressKey))) {
            return SPUtils.getInstance().getString(tempLocationAddressKey);
        }
        return "";
    }

    public static String getAltitudeText() {
        // A custom altitude is returned as stored. Otherwise 米 is appended unless the value
        // already ends in it, so "52" becomes "52米".
        if (!TextUtils.isEmpty(getCustomAltitude())) {
            return getCustomAltitude();
        }
        String altitude = SPUtils.getInstance().getString(tempLocationAltitudeKey);
        if (!TextUtils.isEmpty(altitude)) {
            char end = altitude.charAt(altitude.length() - 1);
            if (end != '米') {
                altitude = altitude + "米";
            }
        }

        return altitude;
    }

    public static String getTempCityCode() {
        return SPUtils.getInstance().getString(tempLocationCityCodeKey);
    }

    public static long getSavedTime(String date) {
        // Returns the current time unless the time mode flag is false (true when unset). In that
        // case it returns the saved time, or the current time if none was saved.
        boolean useRealTime = SPUtils.getInstance().getBoolean(timeModeKey, true);
        if (useRealTime) {
            return System.currentTimeMillis();
        } else {
            return SPUtils.getInstance().getLong(savedTimeKey, System.currentTimeMillis());
        }
    }

    public static String getWatermarkName() {
        return SPUtils.getInstance().getString(watermarkNameKey);
    }

    public static SortEditItem getWatermarkSortItem(String watermarkId) {
        Log.e("", "getWatermarkItemSortFile:" + watermarkId);
        String key = getSortIdKey(watermarkId);
        Log.e("", "getWatermarkItemSortFile key:" + key);

        // Returns null both when nothing is stored and when the JSON fails to parse.
        String value = SPUtils.getInstance().getString(key);
        if (!TextUtils.isEmpty(value)) {
            Gson gson = new Gson();
            try {
                SortEditItem item = gson.fromJson(value, SortEditItem.class);
                return item;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static AmapWeather getWeatherInfo(String cityCode) {
        String key = getWeatherKey(cityCode);
        String value = SPUtils.getInstance().getString(key);
        // Returns null when no weather is stored for that city code. Invalid JSON is not caught
        // and throws to the caller.
        if (!TextUtils.isEmpty(value)) {
            Gson gson = new Gson();
            AmapWeather weather = gson.fromJson(value, AmapWeather.class);
            return weather;
        }
        return null;
    }

    public static String getOffsetPosition() {
        return SPUtils.getInstance().getString("xnj_offset_position", "");
    }

    public static boolean isAddressLocked() {
        return !TextUtils.isEmpty(getLockedAddress());
    }

    public static String[] getCustomLatLng() {
        // The custom lat/lng takes precedence over the located one. A value saved by
        // saveTempLocationLatLng splits into ["116.407°E", "39.904°N"]. The result is null when
        // neither is set.
        String value = SPUtils.getInstance().getString(customTempLocationLatLngKey, "");
        if (TextUtils.isEmpty(value)) {
            value = SPUtils.getInstance().getString(tempLocationLatLngKey, "");
        }
        if (!TextUtils.isEmpty(value)) {
            return value.split(",");
        }
        return null;
    }
}
