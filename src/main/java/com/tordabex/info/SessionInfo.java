/*
 * Returns a constant key suffix, so every call gives the same value.
 */
package com.tordabex.info;

/**
 * 本地存储键的后缀（AppConstants.firstOpenKey）。这一版只有一套本地数据，后缀为空。
 */
public class SessionInfo {

    public static String getKeySuffix() {
        return "";
    }
}
