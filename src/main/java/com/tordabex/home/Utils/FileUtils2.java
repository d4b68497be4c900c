/*
 * Copies, deletes, lists and sorts files on local storage, and checks file extensions, all through
 * static methods. copyFile checks the source and pre-creates the target before handing off to
 * copyRecursively. copyRecursively streams single files through copy and recurses into
 * directories. delete and deleteRecursively walk a tree depth-first, removing each entry with
 * deleteFile's rename-then-delete step. listSortedFiles gathers the plain files of one directory,
 * optionally filtered by a regex, and orders them with one of the four nested comparators chosen
 * by a numeric code. Most failures come back as a false result or an empty array rather than an
 * exception.
 */
package com.tordabex.home.Utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

public final class FileUtils2 {
    /**
     * Log tag shared by every Log.e call in the class, including the source and target paths
     * logged on each copyFile call.
     */
    private static final String TAG = "s";

    /**
     * 将source的文件或文件夹（包括内部内容）复制到target
     *
     * @param source 源文件或文件夹
     * @param target 目标文件或文件夹
     * @return boolean
     */
    public static boolean copyRecursively(File source, File target) {
        // An exception in either branch, such as an unwritable target or a null list from an
        // unreadable directory, is logged and turned into false. A source that is neither an
        // existing file nor a directory copies nothing yet returns true.
        try {
            // 如果是文件
            if (source.isFile()) {
                // Closing bufOut before the block ends is what flushes its buffered bytes to the
                // file; the try block then closes the underlying streams again.
                try (FileInputStream in = new FileInputStream(source);
                     FileOutputStream out = new FileOutputStream(target)) {
                    BufferedInputStream bufIn = new BufferedInputStream(in);
                    BufferedOutputStream bufOut = new BufferedOutputStream(out);

                    copy(bufIn, bufOut);
                    bufIn.close();
                    bufOut.close();
                }
            }
            // 如果是文件夹
            else if (source.isDirectory()) {
                File[] list = source.listFiles();
                // Creates the target directory, and any missing parents, before the children are
                // copied into it.
                target.mkdirs();
                for (File item : list) {
                    // Each child keeps its name under target, so copying dir/a.txt into out gives
                    // out/a.txt. The child's boolean result is discarded, so the outer call
                    // returns true once the loop finishes without throwing.
                    copyRecursively(item.getAbsoluteFile(), new File(target.getAbsoluteFile(), item.getName()));
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "copy error: " + e.getMessage());
            return false;
        }
    }

    /**
     * @param sourceFilePath 源文件位置
     * @param targetFilePath 目标文件路径
     * @return 复制结果
     */
    public static boolean copyFile(String sourceFilePath, String targetFilePath) {
        Log.e(TAG, "src: " + sourceFilePath);
        Log.e(TAG, "tar: " + targetFilePath);
        File sourceFile = new File(sourceFilePath);
        // 源文件不存在直接返回false
        if (!sourceFile.exists()) {
            // A missing source stops here, before any target directories or file are created.
            return false;
        }

        File targetFile = new File(targetFilePath);
        // 目标文件不存在创建文件
        boolean isCreate = true;
        // Parent directories and an empty file are created only when the target does not exist
        // yet; an existing target is opened again and overwritten.
        if (!targetFile.exists()) {
            File parentFile = targetFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            try {
                // createNewFile returns false if the file already exists by now, and that false
                // also stops the copy.
                isCreate = targetFile.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "tarFile create error: " + e.getMessage());
                isCreate = false;
            }
        }

        // 循环复制 文件夹和文件
        return isCreate && (FileUtils2.copyRecursively(sourceFile, targetFile));
    }

    /**
     * 把输入流写入输出流，直到读完（两个流都不关闭）
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads chunks of up to 8192 bytes and writes exactly n bytes each time, so a short final
        // read of 100 bytes writes only those 100. The loop ends when read returns -1 at end of
        // stream.
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }

    /**
     * 删除文件，或删除文件夹中的内容（保留文件夹本身）
     */
    public static boolean delete(File file) {
        // Passing false keeps the top-level directory: deleting dir that holds a.txt removes a.txt
        // but leaves dir. For a plain file the flag makes no difference.
        return deleteRecursively(file, false);
    }

    /**
     * 删除文件
     *
     * @param file      目录或文件
     * @param deleteDir 是否同时删除目录本身
     * @return 文件删除是否成功
     */
    public static boolean deleteRecursively(File file, boolean deleteDir) {
        // result is overwritten at each step, so the value returned is the last deletion
        // attempted. For a non-empty directory with deleteDir true that is the directory itself;
        // otherwise it is its last child.
        boolean result = false;
        // 如果是文件
        if (file.isFile()) {
            result = deleteFile(file);
        }
        // 如果是文件夹
        else {
            // listFiles gives null for a path that does not exist or cannot be read, so such a
            // path returns false without deleting anything.
            File[] files = file.listFiles();
            if (files == null) {
                return false;
            }
            //删除一个空文件夹
            if (files.length == 0) {
                // An empty directory with deleteDir false leaves result false, even though nothing
                // was left to remove.
                if (deleteDir) {
                    result = deleteFile(file);
                }
            }
            //删除文件夹下面的所有文件
            else {
                // Children are always deleted with deleteDir true, so nested directories go
                // entirely; only the top level follows the caller's flag.
                for (File f : files) {
                    result = deleteRecursively(f, true);
                }
            }
            //是否删除文件夹本身（空文件夹上面已删除）
            if (deleteDir && files.length > 0) {
                result = deleteFile(file);
            }
        }
        return result;
    }

    /* 删除单个文件 */
    private static boolean deleteFile(File file) {
        // 先重命名，再删除重命名后的文件
        File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
        // The new name is the absolute path with the digits of currentTimeMillis appended. The
        // rename result is not checked: if the rename fails, to does not exist, delete returns
        // false and the original file stays in place.
        file.renameTo(to);
        return to.delete();
    }

    /**
     * 获取文件扩展名
     *
     * @param filePath 文件路径
     * @return 文件扩展名
     */
    public static String getFileExtension(String filePath) {
        // Returns everything after the last dot, so photo.JPG gives JPG and a trailing dot gives
        // an empty string. With no dot, lastIndexOf is -1 and the whole path comes back; a dot in
        // a directory name, as in dir.v2/file, gives v2/file.
        return filePath.substring(filePath.lastIndexOf(".") + 1);
    }

    /**
     * 检查文件是否是图片
     *
     * @param filePath 文件路径
     * @return 是否是图片
     */
    public static boolean isImageFile(String filePath) {
        // 获取扩展名
        String extension = getFileExtension(filePath);
        // The extension is lowercased before comparing, so PNG and Jpg match while webp does not.
        String[] allow_extensions = {"jpeg", "jpg", "bmp", "png"};
        for (String allow_extension : allow_extensions) {
            // 检查是否包含
            if (extension.toLowerCase().equals(allow_extension)) {
                return true;
            }
        }
        return false;
    }

    public static File[] listFiles(String dir) {
        // Code 0 lists the files of dir sorted by name, with no filter.
        return listSortedFiles(dir, null, 0);
    }

    /**
     * sort picks the order: 0/1 by name ascending/descending, 2/3 newest/oldest first, 4/5
     * smallest/largest first, 6/7 by name ignoring case ascending/descending. Any other value
     * keeps the order listFiles returned. A path that is not a directory, or cannot be listed,
     * gives an empty array.
     */
    public static File[] listSortedFiles(String dir, final Pattern includeFilePattern, int sort) {
        ArrayList<File> list = new ArrayList<>();

        File file = new File(dir);

        if (!file.isDirectory()) {
            return new File[0];
        }

        File[] fileList = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname == null) {
                    return false;
                }
                // Directories are filtered out, so the result holds plain files only and the
                // comparators' directory-first rule never applies here.
                if (pathname.isDirectory()) {
                    return false;
                }
                if (includeFilePattern == null) {
                    return true;
                }
                // find matches anywhere in the name, so a pattern png also accepts png_notes.txt.
                return includeFilePattern.matcher(pathname.getName()).find();
            }
        });

        if (fileList == null) {
            return new File[0];
        }
        for (File which : fileList) {
            list.add(which.getAbsoluteFile());
        }

        if (sort == 0) {
            Collections.sort(list, new FileNameComparator());
        } else if (sort == 1) {
            Collections.sort(list, new FileNameComparator());
            Collections.reverse(list);
        } else if (sort == 2) {
            Collections.sort(list, new LastModifiedComparator());
        } else if (sort == 3) {
            Collections.sort(list, new LastModifiedComparator());
            Collections.reverse(list);
        } else if (sort == 4) {
            Collections.sort(list, new FileSizeComparator());
        } else if (sort == 5) {
            Collections.sort(list, new FileSizeComparator());
            Collections.reverse(list);
        } else if (sort == 6) {
            Collections.sort(list, new FileNameIgnoreCaseComparator());
        } else if (sort == 7) {
            Collections.sort(list, new FileNameIgnoreCaseComparator());
            Collections.reverse(list);
        }

        return list.toArray(new File[list.size()]);
    }

    /**
     * Orders null first, then directories before files, then by modification time, newest first
     * because next is compared against prev. For example, times 100 and 200 sort as 200, 100.
     */
    public static class LastModifiedComparator implements Comparator<File> {
        @Override
        public int compare(File prev, File next) {
            if (prev == null || next == null) {
                if (prev == null) {
                    return -1;
                } else {
                    return 1;
                }
            }

            if (prev.isDirectory()) {
                if (next.isFile()) {
                    return -1;
                }
            }
            if (prev.isFile()) {
                if (next.isDirectory()) {
                    return 1;
                }
            }

            return Long.compare(next.lastModified(), prev.lastModified());
        }
    }

    /**
     * Uses the same null and directory-first rules, then ascending length, e.g. 10, 500, 2048
     * bytes.
     */
    public static class FileSizeComparator implements Comparator<File> {
        @Override
        public int compare(File prev, File next) {
            if (prev == null || next == null) {
                if (prev == null) {
                    return -1;
                } else {
                    return 1;
                }
            }

            if (prev.isDirectory()) {
                if (next.isFile()) {
                    return -1;
                }
            }
            if (prev.isFile()) {
                if (next.isDirectory()) {
                    return 1;
                }
            }

            return Long.compare(prev.length(), next.length());
        }
    }

    public static class FileNameComparator implements Comparator<File> {
        /**
         * caseSensitive is false and nothing in the class changes it, so names are compared
         * ignoring case, giving the same order as FileNameIgnoreCaseComparator.
         */
        private boolean caseSensitive = false;

        @Override
        public int compare(File prev, File next) {
            if (prev == null || next == null) {
                if (prev == null) {
                    return -1;
                } else {
                    return 1;
                }
            }

            if (prev.isDirectory()) {
                if (next.isFile()) {
                    return -1;
                }
            }
            if (prev.isFile()) {
                if (next.isDirectory()) {
                    return 1;
                }
            }

            String prevName = prev.getName();
            String nextName = next.getName();

            return (caseSensitive) ? prevName.compareTo(nextName) : prevName.compareToIgnoreCase(nextName);
        }
    }

    /**
     * Puts null first and directories before files, then compares with compareToIgnoreCase, so
     * b.txt sorts before C.txt.
     */
    public static class FileNameIgnoreCaseComparator implements Comparator<File> {
        @Override
        public int compare(File prev, File next) {
            if (prev == null || next == null) {
                if (prev == null) {
                    return -1;
                } else {
                    return 1;
                }
            }

            if (prev.isDirectory()) {
                if (next.isFile()) {
                    return -1;
                }
            }
            if (prev.isFile()) {
                if (next.isDirectory()) {
                    return 1;
                }
            }

            String prevName = prev.getName();
            String nextName = next.getName();

            return prevName.compareToIgnoreCase(nextName);
        }
    }

}
