/*
 * Holds the album path as a static field built when the class first loads, so the application must
 * already be attached.
 */
package com.android.launcher3.tool.filemanager.ui.fragments;

import com.android.launcher3.tool.filemanager.application.AppConfig;

public class TabFragment {
    /** The album: the folder the watermark camera saves its photos to, shown by the gallery and the image viewer. */
    public static String IMPORT_PATH = AppConfig.getContext().getFilesDir() + "/def/Picture";
}
