package com.tordabex.helper;

import android.os.Build;

/**
 * 本机品牌（如 "vivo"、"HUAWEI"），取不到时为 ""。
 */
public class DeviceBrandUtils {
    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
