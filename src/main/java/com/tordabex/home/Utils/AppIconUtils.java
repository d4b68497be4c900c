/*
 * Gets an app's display label and loads its icon into an ImageView. Each method first asks
 * HostContextHolder whether the package is installed. If it is, it uses the package itself. If
 * not, it uses the APK path recorded in HostContextHolder's app info. Icons go through Glide with
 * string models that carry either the package name or the APK file path.
 */
package com.tordabex.home.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.app.lib.client.core.HostContextHolder;
import com.tordabex.glide.GlideHelper;

public class AppIconUtils {


    /**
     * Returns an empty string when any step throws, such as an unknown package or an archive that
     * cannot be parsed, because every exception is swallowed. The class-level lock makes
     * concurrent callers run one at a time.
     */
    public synchronized static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String appName = "";
        try {
            ApplicationInfo appInfo;
            boolean isInstall = HostContextHolder.getInstance().isAppInstalled(packageName);
            if (isInstall) {
                appInfo = pm.getApplicationInfo(packageName, 0);
            } else {
                // For a package not reported as installed, the label comes from parsing the
                // archive at the recorded APK path rather than from the package manager.
                String apkPath = HostContextHolder.getInstance().getInstalledAppInfo(packageName, 0).apkPath;
                appInfo = pm.getPackageArchiveInfo(apkPath, 0).applicationInfo;
            }
            appName = pm.getApplicationLabel(appInfo).toString();
        } catch (Exception e) {
        }
        return appName;
    }

    public static void loadAppIcon(Context context, String packageName, ImageView imageView, int defResId) {
        boolean isInstall = HostContextHolder.getInstance().isAppInstalled(packageName);
        if (isInstall) {
            // The placeholder shows defResId until the image loads, and DiskCacheStrategy.ALL
            // keeps both the source and the decoded image in Glide's disk cache.
            GlideHelper.getRequestManager(context)
                    .load("data:packageName/" + packageName)
                    .placeholder(defResId)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            // Unlike getAppName, this lookup is not wrapped in a try, so a failure here reaches
            // the caller.
            String apkPath = HostContextHolder.getInstance().getInstalledAppInfo(packageName, 0).apkPath;
            loadApkIcon(context, apkPath, imageView, defResId);
        }
    }


    /**
     * Builds the Glide model from the file path, so the disk cache key changes whenever the APK
     * path changes.
     */
    public static void loadApkIcon(Context context, String apkPath, ImageView imageView, int defResId) {
        GlideHelper.getRequestManager(context)
                .load("data:packageFilePath/" + apkPath)
                .placeholder(defResId)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

}
