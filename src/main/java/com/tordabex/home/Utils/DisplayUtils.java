package com.tordabex.home.Utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 显示相关工具类
 * 用于dp转像素、密度计算等
 */
public class DisplayUtils {

    /**
     * 获取屏幕密度比率
     */
    public static float getDensityRatio(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 将dp值转换为像素值
     * @param context 上下文
     * @param dp dp值
     * @return 对应的像素值
     */
    public static int dpToPx(Context context, final int dp) {
        return Math.round(dp * getDensityRatio(context));
    }

    /**
     * 获取状态栏高度
     * @param context 上下文
     * @return 状态栏高度（像素），获取失败返回-1
     */
    public static int getStatusBarHeight(Context context) {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object instance = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(instance).toString());
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
