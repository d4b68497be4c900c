package com.tordabex.helper;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * 网络加速：持有 Wi-Fi 的低延迟锁（Android 10 以下为高性能锁），让 Wi-Fi 不进入省电模式，直到应用退出。
 */
public class WifiAccelerator {
    private static WifiManager.WifiLock wifiLock;

    public static void start(Activity activity) {
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? WifiManager.WIFI_MODE_FULL_LOW_LATENCY : WifiManager.WIFI_MODE_FULL_HIGH_PERF;
            wifiLock = wifiManager.createWifiLock(mode, "WifiAccelerator");
            wifiLock.setReferenceCounted(false);
        }
        wifiLock.acquire();
        ToastUtils.show("网络加速已开启");
    }
}
