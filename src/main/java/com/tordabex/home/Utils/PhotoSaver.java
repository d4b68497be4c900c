package com.tordabex.home.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.app.lib.client.core.HostContextHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoSaver {
    private final Context appContext;
    private String photoDir;
    private final Handler mainHandler;

    public PhotoSaver(Context context) {
        this.appContext = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        initPhotoDir();
    }

    private File createImageFile() {
        File file = new File(this.photoDir);
        if (file.exists() || file.mkdirs()) {
            return new File(file, System.currentTimeMillis() + ".jpg");
        }
        return null;
    }

    private void initPhotoDir() {
        try {
            this.photoDir = HostContextHolder.getInstance().getHostContext().getFilesDir() + "/def/Picture";
        } catch (Exception e) {
            this.photoDir = this.appContext.getFilesDir() + "/def/Picture";
        }
    }

    private boolean saveBitmapToFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showToast(final String message) {
        this.mainHandler.post(new Runnable() {
            public void run() {
                Toast.makeText(PhotoSaver.this.appContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void saveTempImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                File file = new File(PhotoSaver.this.appContext.getFilesDir() + "/images");
                if (file.exists() || file.mkdirs()) {
                    File imageFile = new File(file, "tempImage.jpg");
                    try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(imageFile))) {
                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream)) {
                            bufferedOutputStream.flush();
                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(PhotoSaver.this.appContext).edit();
                            edit.putBoolean("photo_modify_switch", true);
                            edit.apply();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Throwable th) {
                        if (!(bitmap == null || bitmap.isRecycled())) {
                            bitmap.recycle();
                        }
                        throw th;
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        return;
                    }
                    return;
                }
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }.start();
    }

    public void takePhotoAndSave(Bitmap bitmap) {
        if (bitmap == null) {
            showToast("图片保存失败");
            return;
        }
        final Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
        new Thread() {
            @Override
            public void run() {
                final boolean saveBitmapToFile = PhotoSaver.this.saveBitmapToFile(bitmap, PhotoSaver.this.createImageFile());
                PhotoSaver.this.mainHandler.post(new Runnable() {
                    public void run() {
                        if (saveBitmapToFile) {
                            PhotoSaver.this.showToast("拍照成功");
                        } else {
                            PhotoSaver.this.showToast("图片保存失败");
                        }
                    }
                });
                PhotoSaver.this.saveTempImage(copy);
            }
        }.start();
    }
}
