package com.tordabex.home.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.launcher3.tool.filemanager.application.AppConfig;
import com.tencent.mmkv.MMKV;

import app.res.drawable.DrawableIds;
import app.res.drawable.StringIds;

public class DeviceInfoUtils {
    public static int getBrandIcon(String brand) {
        if (brand.equals(AppConfig.getContext().getString(StringIds.huawei_device))) {
            return DrawableIds.huawei_icon;
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.oppo_device))) {
            return DrawableIds.oppo_icon;
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.xiaomi_device))) {
            return DrawableIds.xiaomi_icon;
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.iphone_device))) {
            return DrawableIds.iphone_icon;
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.vivo_device))) {
            return DrawableIds.vivo_icon;
        } else {
            return DrawableIds.huawei_icon;
        }
    }

    public static String getBrandChipName(String brand) {
        if (brand.equals(AppConfig.getContext().getString(StringIds.huawei_device))) {
            return "ARM";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.oppo_device))) {
            return "Qualcomm";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.xiaomi_device))) {
            return "Qualcomm";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.iphone_device))) {
            return "TSMC";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.vivo_device))) {
            return "Qualcomm";
        } else {
            return "";
        }
    }

    public static String getBrandGpuName(String brand) {
        if (brand.equals(AppConfig.getContext().getString(StringIds.huawei_device))) {
            return "Mali-G78";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.oppo_device))) {
            return "Adreno（TM）660";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.xiaomi_device))) {
            return "Adreno（TM）660";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.iphone_device))) {
            return "A15";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.vivo_device))) {
            return "Adreno（TM）650";
        } else {
            return "";
        }
    }

    public static String getBrandDisplayName(String brand) {
        if (brand.equals(AppConfig.getContext().getString(StringIds.huawei_device))) {
            return "HUAWEI";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.oppo_device))) {
            return "oppo";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.xiaomi_device))) {
            return "小米";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.iphone_device))) {
            return "Apple";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.vivo_device))) {
            return "vivo";
        } else {
            return "";
        }
    }

    public static String getBrandModelName(String brand) {
        if (brand.equals(AppConfig.getContext().getString(StringIds.huawei_device))) {
            return "OCE-AN10";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.oppo_device))) {
            return "PFFM10";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.xiaomi_device))) {
            return "Venus-r-oss";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.iphone_device))) {
            return "iPhone14,7";
        } else if (brand.equals(AppConfig.getContext().getString(StringIds.vivo_device))) {
            return "PDHM00";
        } else {
            return "";
        }
    }

    public static String randomString(int length, boolean withLetters) {
        String chars;
        String digits = "0123456789";
        if (withLetters) {
            chars = "abcdefghijklmnopqrstuvwxyz" + digits;
        } else {
            chars = digits;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            stringBuffer.append(chars.charAt((int) (Math.random() * chars.length())));
        }
        return stringBuffer.toString();
    }

    public static boolean isDefaultLocationUi() {
        String uiType = MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", MMKV.MULTI_PROCESS_MODE).decodeString("getCurSetUiType", "defual_location");
        if (uiType.equals("defual_location")) {
            return true;
        }
        return false;
    }

    /**
     * 设置页的样式：与 isDefaultLocationUi 同一设置（"getCurSetUiType" 为 "defual_location" 时为默认样式）。
     */
    public static boolean isDefaultStyle() {
        return isDefaultLocationUi();
    }

    public static boolean isDefaultMode() {
        return isDefaultLocationUi();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo == null || !networkInfo.isConnected()) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static String randomHexCode(int length) {
        String chars = "0123ABCDEFGHIJKL0123" + "0123MNOPQR456789STUVWXYZ0123";
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int random = (int) (Math.random() * chars.length());
            if (i % 2 == 1 && i != length - 1) {
                stringBuffer.append(chars.charAt(random) + ":");
            } else {
                stringBuffer.append(chars.charAt(random));
            }
        }
        return stringBuffer.toString();
    }
}
