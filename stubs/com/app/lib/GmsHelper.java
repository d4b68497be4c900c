/*
 * Stand-in for the virtual-machine engine's Google services switch (com.app.lib, the app's own engine,
 * not rebuilt here). It installs nothing: it remembers, per engine user id, whether it was told to
 * install or uninstall Google services. Supported means the host itself has Google Play services.
 */
package com.app.lib;

import android.content.pm.PackageManager;

import com.app.lib.client.core.HostContextHolder;

import java.util.HashSet;
import java.util.Set;

public class GmsHelper {
    public static final String GMS_PACKAGE = "com.google.android.gms";

    private static final Set<Integer> installedUsers = new HashSet<>();

    public static boolean isSupported() {
        try {
            HostContextHolder.getInstance().getContext().getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static synchronized void install(int userId) {
        installedUsers.add(userId);
    }

    public static synchronized void uninstall(int userId) {
        installedUsers.remove(userId);
    }

    public static synchronized boolean isInstalled(int userId) {
        return installedUsers.contains(userId);
    }
}
