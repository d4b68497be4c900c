/*
 * A lazily created singleton built from the application context. The synchronized getter keeps it
 * to one instance even when several threads make the first call at once. The version fields are
 * read once in the constructor, and OAID is a public field for other code to fill.
 */
package com.tordabex.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.core.content.pm.PackageInfoCompat;

import com.tordabex.AssistantApp;

/**
 * 本应用的信息：版本号（读不到时 -1）、版本名，以及 OaidHelper 取到后写入的 OAID。
 */
public class AppInfo {
    private static AppInfo instance;

    public String OAID = "";
    public long VersionCode = -1L;
    public String AppVersionName = "";

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo(AssistantApp.getApp());
        }
        return instance;
    }

    private AppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            VersionCode = PackageInfoCompat.getLongVersionCode(info);
            AppVersionName = info.versionName;
        } catch (Exception e) {
            // 读不到时保持 -1 和 ""
        }
    }
}
