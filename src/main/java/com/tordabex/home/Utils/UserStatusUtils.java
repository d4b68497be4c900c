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
        return DeviceConfigStore.getUserIsVip();
    }

    /**
     * 唯一的会员标记：支付、免费试用、user/info 都写这里（存于 DeviceConfigStore；
     * PromotionOneActivity.setUserVip 写的是同一个 MMKV 键），所有会员判断都读这里。
     */
    public static void setVipState(int isVip) {
        DeviceConfigStore.setUserIsVip(isVip);
    }

    public static int getAuditState() {
        return AppConfig2.getConfig().getAuditMode();
    }

    /** 审核模式下不显示选点地图（LocationServiceActivity） */
    public static boolean hasAccess() {
        return isAuditMode();
    }

    public static String getUserName() {
        return AppConfig2.getUserInfo().getUserName();
    }

    public static String getDisplayName() {
        String watermarkName = PrefsHelper.getWatermarkName();
        return TextUtils.isEmpty(watermarkName) ? getUserName() : watermarkName;
    }
}
