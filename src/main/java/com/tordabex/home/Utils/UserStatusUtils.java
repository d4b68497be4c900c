package com.tordabex.home.Utils;

import android.text.TextUtils;

import com.tordabex.core.AppConfig2;

public class UserStatusUtils {
    public static boolean isAuditMode() {
        return AppConfig2.getConfig().getAuditMode() == 1;
    }

    public static int getFreeTime2() {
        return AppConfig2.getConfig().getFreeTime();
    }

    public static boolean isPaymentModel() {
        return AppConfig2.getConfig().getPaymentModel() == 1;
    }

    public static int getVipStatus() {
        if (isAuditMode()) {
            return 1;
        }
        return AppConfig2.getUserInfo().getIsVip();
    }

    public static String getUserName2() {
        return AppConfig2.getUserInfo().getUserName();
    }

    public static String getDisplayName() {
        String watermarkName = PrefsHelper.getWatermarkName();
        return TextUtils.isEmpty(watermarkName) ? getUserName2() : watermarkName;
    }
}
