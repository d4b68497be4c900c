package com.tordabex.home.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.launcher3.tool.filemanager.application.AppConfig;
import com.tencent.mmkv.MMKV;

import app.res.drawable.DrawableIds;
import app.res.drawable.StringIds;

public class DeviceInfoUtils {
    public static int getBrandIcon(String str) {
        int i = DrawableIds.huawei_icon;
        if (str.equals(AppConfig.getContext().getString(StringIds.huawei_device))) {
            return DrawableIds.huawei_icon;
        } else if (str.equals(AppConfig.getContext().getString(StringIds.oppo_device))) {
            return DrawableIds.oppo_icon;
        } else if (str.equals(AppConfig.getContext().getString(StringIds.xiaomi_device))) {
            return DrawableIds.xiaomi_icon;
        } else if (str.equals(AppConfig.getContext().getString(StringIds.iphone_device))) {
            return DrawableIds.iphone_icon;
        } else if (str.equals(AppConfig.getContext().getString(StringIds.vivo_device))) {
            return DrawableIds.vivo_icon;
        } else {
            return i;
        }
    }

    public static String getBrandChipName(String str) {
        if (str.equals(AppConfig.getContext().getString(StringIds.huawei_device))) {
            return "ARM";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.oppo_device))) {
            return "Qualcomm";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.xiaomi_device))) {
            return "Qualcomm";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.iphone_device))) {
            return "TSMC";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.vivo_device))) {
            return "Qualcomm";
        } else {
            return "";
        }
    }

    public static String getBrandGpuName(String str) {
        if (str.equals(AppConfig.getContext().getString(StringIds.huawei_device))) {
            return "Mali-G78";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.oppo_device))) {
            return "Adreno（TM）660";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.xiaomi_device))) {
            return "Adreno（TM）660";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.iphone_device))) {
            return "A15";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.vivo_device))) {
            return "Adreno（TM）650";
        } else {
            return "";
        }
    }

    public static String getBrandDisplayName(String str) {
        if (str.equals(AppConfig.getContext().getString(StringIds.huawei_device))) {
            return "HUAWEI";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.oppo_device))) {
            return "oppo";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.xiaomi_device))) {
            return "小米";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.iphone_device))) {
            return "Apple";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.vivo_device))) {
            return "vivo";
        } else {
            return "";
        }
    }

    public static String getBrandModelName(String str) {
        if (str.equals(AppConfig.getContext().getString(StringIds.huawei_device))) {
            return "OCE-AN10";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.oppo_device))) {
            return "PFFM10";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.xiaomi_device))) {
            return "Venus-r-oss";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.iphone_device))) {
            return "iPhone14,7";
        } else if (str.equals(AppConfig.getContext().getString(StringIds.vivo_device))) {
            return "PDHM00";
        } else {
            return "";
        }
    }

    public static String randomString(int i, boolean z) {
        String str;
        int i2 = i;
        String str2 = "0123456789";
        if (z) {
            str = "abcdefghijklmnopqrstuvwxyz" + str2;
        } else {
            str = str2;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i3 = 0; i3 < i2; i3++) {
            stringBuffer.append(str.charAt((int) (Math.random() * ((double) str.length()))));
        }
        return stringBuffer.toString();
    }

    public static boolean isDefaultLocationUi() {
        String uiType = MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", 2).decodeString("getCurSetUiType", "defual_location");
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
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
            if (networkInfo == null || !networkInfo.isConnected()) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static String randomHexCode(int i) {
        int i2 = i;
        String str2 = "0123ABCDEFGHIJKL0123";
        String str3 = str2 + "0123MNOPQR456789STUVWXYZ0123";
        StringBuffer stringBuffer = new StringBuffer();
        for (int i3 = 0; i3 < i2; i3++) {
            int random = (int) (Math.random() * ((double) str3.length()));
            if (i3 % 2 == 1 && i3 != i2 - 1) {
                stringBuffer.append(str3.charAt(random) + ":");
            } else {
                stringBuffer.append(str3.charAt(random));
            }
        }
        return stringBuffer.toString();
    }
}
