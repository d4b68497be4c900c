/*
 * Gives the app cache's video subfolder as a path ending in "/", ready to have a file name
 * appended.
 */
package com.tordabex.home.Utils;

import android.content.Context;

import java.io.File;

/** Where VideoCacheManager keeps downloaded videos. */
public class VideoDirectory {
    /** The video cache folder, made if missing; the path ends with "/". */
    public static String getVideoDir(Context context) {
        File dir = new File(context.getCacheDir(), "video");
        // An existing folder is left as it is, and its contents are kept.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
