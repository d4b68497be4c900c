/*
 * Builds folder paths under the app's download folder and time-stamped file names for photos and
 * videos.
 */
package util;

import android.content.Context;
import android.os.Environment;

import com.tordabex.AssistantApp;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The downloader's folders and file names. Every folder path ends with "/" and exists once asked
 * for.
 */
public class FileUtils {
    /**
     * Shared by photo and video names; atomic, so calls from several threads in the same
     * millisecond still get different numbers.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    /** The app's download folder: Download/ in the app's external files dir (internal if none). */
    public static String getDownloadDir() {
        Context context = AssistantApp.getApp();
        File root = context.getExternalFilesDir(null);
        // Null when shared storage is not available.
        if (root == null) {
            root = context.getFilesDir();
        }
        // Environment.DIRECTORY_DOWNLOADS is the standard "Download" folder name.
        return dir(new File(root, Environment.DIRECTORY_DOWNLOADS));
    }

    /** Photos. */
    public static String getBaseDir() {
        return dir(new File(getDownloadDir(), "photo"));
    }

    /** Videos. */
    public static String getFileDir() {
        return dir(new File(getDownloadDir(), "video"));
    }

    /** A new photo file name; unique within the run even when asked for many at once. */
    public static String generateFileName() {
        // The third name asked for in the run gives "IMG_" + millis + "_3.jpg".
        return "IMG_" + System.currentTimeMillis() + "_" + SEQUENCE.incrementAndGet() + ".jpg";
    }

    public static String generateVideoName() {
        return "VID_" + System.currentTimeMillis() + "_" + SEQUENCE.incrementAndGet() + ".mp4";
    }

    private static String dir(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
