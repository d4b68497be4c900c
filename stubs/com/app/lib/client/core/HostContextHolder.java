/*
 * Stand-in for the core of the virtual-machine engine (com.app.lib, the app's own engine, not rebuilt
 * here). It runs no virtual phone: it holds the host context it was started with, answers app queries
 * from the host's PackageManager (the engine's apps are the host's apps, at the host's APK paths), and
 * records each launch it is told of (device, package or null for the device's desktop, time).
 */
package com.app.lib.client.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HostContextHolder {
    private static final HostContextHolder INSTANCE = new HostContextHolder();

    private Context context;
    private final List<Launch> launches = Collections.synchronizedList(new ArrayList<>());

    public static HostContextHolder getInstance() {
        return INSTANCE;
    }

    /** Called once by the host application when its context exists. */
    public void startup(Context hostContext) {
        context = hostContext.getApplicationContext() != null ? hostContext.getApplicationContext() : hostContext;
        launches.clear();
    }

    public Context getContext() {
        return context;
    }

    public Context getHostContext() {
        return context;
    }

    public boolean isAppInstalled(String packageName) {
        return hostInfo(packageName) != null;
    }

    public InstalledAppInfo getInstalledAppInfo(String packageName, int flags) {
        ApplicationInfo info = hostInfo(packageName);
        return new InstalledAppInfo(packageName, info == null ? null : info.sourceDir);
    }

    /** Boots the device {@code uniqueName} and opens {@code packageName} in it, or its desktop when null. */
    public void launch(String uniqueName, String packageName) {
        launches.add(new Launch(uniqueName, packageName, System.currentTimeMillis()));
    }

    /** The launches so far, oldest first. */
    public List<Launch> getLaunches() {
        synchronized (launches) {
            return new ArrayList<>(launches);
        }
    }

    private ApplicationInfo hostInfo(String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static class InstalledAppInfo {
        public final String packageName;
        public final String apkPath;

        InstalledAppInfo(String packageName, String apkPath) {
            this.packageName = packageName;
            this.apkPath = apkPath;
        }
    }

    public static class Launch {
        public final String uniqueName;
        public final String packageName;
        public final long time;

        Launch(String uniqueName, String packageName, long time) {
            this.uniqueName = uniqueName;
            this.packageName = packageName;
            this.time = time;
        }
    }
}
