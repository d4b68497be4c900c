/*
 * Sorts a file name by its extension against a fixed list, with IMAGE as the only kind.
 */
package com.android.launcher3.tool.filemanager.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtils {
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    public enum FileType {
        IMAGE
    }

    /** IMAGE for a name with an image extension, null for any other file. */
    public static FileType getFileType(String name) {
        // Lower-cases with Locale.ROOT, so PHOTO.JPG matches jpg. A name with no dot is checked as
        // a whole.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return IMAGE_EXTENSIONS.contains(extension) ? FileType.IMAGE : null;
    }
}
