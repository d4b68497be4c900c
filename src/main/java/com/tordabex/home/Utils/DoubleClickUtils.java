package com.tordabex.home.Utils;

import android.util.Log;

public class DoubleClickUtils {
    private static long doubleClickInterval = 2000;
    private static long lastClickTime;

    private static int lastClickId = -1;

    /**
     * 检查是否快速点击
     * @return 如果是快速点击则返回<code>true</code>
     */
    public static boolean isFastClick() {
        return isFastClickWithin(-1, doubleClickInterval);
    }

    /**
     * 检查是否快速点击
     *
     * @param clickId             点击事件标识Id，可根据需要自定义
     * @param doubleClickInterval 定义时间间隔
     * @return 如果是快速点击则返回<code>true</code>
     */
    public static boolean isFastClickWithin(int clickId, long doubleClickInterval) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;

        if (lastClickId == clickId && lastClickTime > 0 && timeInterval < doubleClickInterval) {
            Log.v("onClick", "isFastDoubleClick短时间内按钮多次触发");
            return true; // 判定为快速点击
        } else {
            lastClickTime = currentTime;
            lastClickId = clickId;
        }
        return false;

    }
}
