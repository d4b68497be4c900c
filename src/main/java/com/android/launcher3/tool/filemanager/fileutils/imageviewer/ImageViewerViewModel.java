/*
 * Builds the image list the viewer pages through by walking TabFragment.IMPORT_PATH recursively
 * and publishing the result through imagesLiveData. processImageModel scans, sorts and posts;
 * getAllFiles collects image files, and getUriForFile turns each path into a URI.
 */
package com.android.launcher3.tool.filemanager.fileutils.imageviewer;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.launcher3.custom.utils.ContextUtils;
import com.android.launcher3.tool.filemanager.ui.fragments.TabFragment;
import com.android.launcher3.tool.filemanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageViewerViewModel extends ViewModel {
    public MutableLiveData<List<LocalImageModel>> imagesLiveData = new MutableLiveData<>();

    private List<LocalImageModel> getAllFiles(String dirPath) {
        List<LocalImageModel> imageModels = new ArrayList<>();
        File dir = new File(dirPath);
        // A missing directory or unreadable listing gives an empty list, which the activity treats
        // as nothing to show.
        if (!dir.exists()) return imageModels;
        File[] files = dir.listFiles();
        if (files == null) return imageModels;
        for (File file : files) {
            if (file.isFile()) {
                // An exception for one file, such as FileProvider rejecting a path outside its
                // configured roots, skips only that file.
                try {
                    if (FileUtils.getFileType(file.getName()) == FileUtils.FileType.IMAGE) {
                        imageModels.add(new LocalImageModel(getUriForFile(file.getAbsolutePath()),file.getAbsolutePath(), "image/*", file.lastModified()));
                    }
                } catch (Exception ignored) {
                }
            } else if (file.isDirectory()) {
                imageModels.addAll(getAllFiles(file.getAbsolutePath()));
            }
        }
        return imageModels;
    }

    private Uri getUriForFile(String imagePath) {
        // From API 24 a content URI under the authority packageName + ".fileProvider" is returned;
        // older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(
                    ContextUtils.getApplicationContext(),
                    ContextUtils.getApplicationContext().getPackageName() + ".fileProvider",
                    new File(imagePath));
        } else {
            return Uri.fromFile(new File(imagePath));
        }
    }

    public void processImageModel() {
        // When both posts happen before the main thread dispatches, LiveData delivers only the
        // last value, so observers then see just the new list.
        this.imagesLiveData.postValue(null);
        List<LocalImageModel> files = getAllFiles(TabFragment.IMPORT_PATH);
        // newest first
        Collections.sort(files, (o1, o2) -> -1 * ((Long)o1.date).compareTo((Long)o2.date));
        this.imagesLiveData.postValue(files);
    }
}
