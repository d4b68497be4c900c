package com.tordabex.helper;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tordabex.AssistantApp;

/**
 * 提示文字。各页面用过的写法都在这里，不在主线程调用时转到主线程显示。
 */
public class ToastUtils {

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showError(String text) {
        show(text);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showRes(int resId) {
        show(AssistantApp.getApp().getString(resId));
    }

    public static void showResource(int resId) {
        showRes(resId);
    }

    public static void showToastRes(int resId) {
        showRes(resId);
    }

    private static void show(String text, int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text, duration));
            return;
        }
        Toast.makeText(AssistantApp.getApp(), text, duration).show();
    }
}
