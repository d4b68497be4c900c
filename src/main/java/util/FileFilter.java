/*
 * Accepts files that have an extension: images as judged by the launcher file manager's FileUtils
 * type, and audio or video by a fixed set of lowercase extensions.
 */
package util;

import com.android.launcher3.tool.filemanager.utils.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Picks files by extension: type 0 = images, type 1 = audio and video.
 */
public class FileFilter implements java.io.FileFilter {
    private static final Set<String> MEDIA = new HashSet<>(Arrays.asList(
            "mp3", "ogg", "wav", "m4a", "aac", "flac", "amr", "mid", "midi", "mp4", "3gp", "mkv", "webm", "avi", "mov"));
    private final int type;

    public FileFilter(int type) {
        this.type = type;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Folders and names with no dot never match.
        if (!file.isFile() || dot < 0) {
            return false;
        }
        if (type == 0) {
            return FileUtils.getFileType(name) == FileUtils.FileType.IMAGE;
        }
        // Any type other than 0 uses this set; "Clip.MP4" matches after lowercasing, while a name
        // ending in "." does not.
        return MEDIA.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
