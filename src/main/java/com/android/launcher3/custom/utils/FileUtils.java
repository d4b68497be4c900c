/*
 * Measures the app's data and cache folders by walking them recursively, and formats the sizes for
 * display. It also empties the internal and external caches. All of it goes through the
 * application context, so it needs the app attached first.
 */
package com.android.launcher3.custom.utils;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;

import com.tordabex.home.Utils.FileUtils2;

import java.io.File;

/** Storage figures of the app shown on the device cards, and the cache cleaning. */
public class FileUtils {

    /** The size of the app's data folder, as text ("12 MB"). */
    public static String getAppStorageSpace() {
        Context context = ContextUtils.getApplicationContext();
        return Formatter.formatShortFileSize(context, sizeOf(new File(context.getApplicationInfo().dataDir)));
    }

    /** The app's data as a share (0-100) of the storage it lives on. */
    public static int getAppStorageSpacePercent() {
        File dataDir = new File(ContextUtils.getApplicationContext().getApplicationInfo().dataDir);
        long total = new StatFs(dataDir.getPath()).getTotalBytes();
        // Multiplying before dividing keeps precision, and integer division floors: 999 bytes of
        // 1000 gives 99. A total of 0 or less gives 0 instead of dividing by zero, and the result
        // is capped at 100.
        return total <= 0 ? 0 : (int) Math.min(100, sizeOf(dataDir) * 100 / total);
    }

    /** The size of the app's caches, as text. */
    public static String getAppCacheSpace() {
        Context context = ContextUtils.getApplicationContext();
        // getExternalCacheDir may return null when shared storage is unavailable; sizeOf counts
        // null as 0.
        return Formatter.formatShortFileSize(context, sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir()));
    }

    /** Deletes what the app's caches hold. */
    public static void clearAppCache() {
        Context context = ContextUtils.getApplicationContext();
        FileUtils2.delete(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            FileUtils2.delete(context.getExternalCacheDir());
        }
    }

    /**
     * listFiles returns null for a plain file, which then counts as its length. A directory counts
     * as the sum of its children, so an empty folder gives 0.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
