/*
 * Extracts an APK's zip entries into a folder, then walks that folder in a fixed order to list
 * matching files.
 */
package util;

import com.tordabex.home.Utils.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks an APK and lists the files in it.
 */
public class ApkUtils {

    /**
     * Extracts every entry of the APK under destDir, keeping the entry paths. Entries whose path would leave
     * destDir are skipped; existing files are replaced only when overwrite is set.
     */
    public static void unzip(File apk, String destDir, boolean overwrite) throws IOException {
        // Canonical, so it compares like for like with each canonical entry target.
        File root = new File(destDir).getCanonicalFile();
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(root, entry.getName()).getCanonicalFile();
                // Path.startsWith compares whole name parts: with root /data/x, entry "../evil.so"
                // resolves to /data/evil.so and is skipped, and /data/xy would not pass either.
                if (!out.toPath().startsWith(root.toPath()) || entry.isDirectory()
                        || (out.exists() && !overwrite)) {
                    continue;
                }
                // Directory entries are skipped above, so parent folders are made here.
                out.getParentFile().mkdirs();
                // Both streams close after each entry, even on failure.
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    FileUtils2.copy(in, os);
                }
            }
        }
    }

    /**
     * Every file under dir that the filter accepts, walking sub-directories; names are sorted at each level, so
     * the same tree always gives the same list (ImageActivity finds a file in it again by its index).
     */
    public static List<File> listFiles(String dir, java.io.FileFilter filter) {
        List<File> result = new ArrayList<>();
        collect(new File(dir), filter, result);
        return result;
    }

    private static void collect(File dir, java.io.FileFilter filter, List<File> result) {
        File[] children = dir.listFiles();
        // Null when dir is missing, not a folder or not readable; this adds nothing, so a missing
        // dir gives an empty list.
        if (children == null) {
            return;
        }
        // Order is by path name; for a/c.png and b.png, "a" sorts first and its folder is walked
        // at once, so a/c.png comes before b.png.
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, filter, result);
            } else if (filter.accept(child)) {
                result.add(child);
            }
        }
    }

    public static byte[] readBytes(File file) throws IOException {
        // Reads the whole file into memory.
        return Files.readAllBytes(file.toPath());
    }
}
