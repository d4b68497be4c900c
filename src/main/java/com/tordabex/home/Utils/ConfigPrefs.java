package com.tordabex.home.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
    private static SharedPreferences configPrefs;

    public static void putConfigInt(Context context, String key, int value) {
        if (configPrefs == null) {
            configPrefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        configPrefs.edit().putInt(key, value).apply();
    }

    public static void putConfigBoolean(Context context, String key, boolean value) {
        if (configPrefs == null) {
            configPrefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        configPrefs.edit().putBoolean(key, value).apply();
    }

    public static void putConfigLong(Context context, String key, long value) {
        if (configPrefs == null) {
            configPrefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        configPrefs.edit().putLong(key, value).apply();
    }
}
