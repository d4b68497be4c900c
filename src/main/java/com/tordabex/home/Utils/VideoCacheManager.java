package com.tordabex.home.Utils;

import android.text.TextUtils;
import android.util.Log;

import com.tordabex.AssistantApp;
import com.blankj.utilcode.util.SPUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VideoCacheManager {
    private static volatile VideoCacheManager instance;
    private final String logTag = VideoCacheManager.class.getSimpleName();

    public static String md5(String string) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(string.getBytes());
            return bytesToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        for (int i = 0; i < bytes.length; i++) {
            md5str.append(String.format("%02x", bytes[i]));
        }
        return md5str.toString();
    }

    private VideoCacheManager() {

    }

    public static VideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    private File getVideoFile(String url) {
        String videoName = md5(url) + ".mp4";
        String saveDir = VideoDirectory.getVideoDir(AssistantApp.getApp());
        return new File(saveDir + videoName);
    }

    public void downloadVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File videoFile = getVideoFile(url);
        if (videoFile.exists()) {
            Log.e(logTag, "cur file exit and play");
        } else {
            String preUrl = SPUtils.getInstance().getString("pref_key_play_http_url", "");
            if (!TextUtils.isEmpty(preUrl)) {
                File preFile = getVideoFile(preUrl);
                if (preFile.exists()) {
                    Log.e(logTag, "preFile exits and play");
                } else {
                    Log.e(logTag, "preFile not exits");
                }
            } else {
                Log.e(logTag, "showPreDownloadLoading");
            }
            // 正式下载
            final String downloadTempFileName = md5(url) + ".temp"; // 设置文件下载后的保存路径和名字
            String saveDir = VideoDirectory.getVideoDir(AssistantApp.getApp()); // 设置文件保存的文件夹
            File tempFile = new File(saveDir + downloadTempFileName);
            tempFile.deleteOnExit();
            Request request = OkGo.get(url);
            request.tag("tag_download");
            request.execute(new FileCallback(saveDir, downloadTempFileName) {

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(Response<File> response) {
                    if (response != null && response.body() != null) {
                        File file = new File(response.body().getAbsolutePath());
                        boolean result = file.renameTo(videoFile);
                        Log.e(logTag, "download video success:" + response.body().getAbsolutePath() + " rename:" + result);
                        if (TextUtils.isEmpty(SPUtils.getInstance().getString("pref_key_play_http_url", "")) &&
                                result) {
                            SPUtils.getInstance().put("pref_key_play_http_url", url);
                        }
                    }
                }

                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    if (response != null && response.body() != null) {
                        Log.e(logTag, "temp file error:" + response.body().getAbsolutePath());
                    } else {
                        Log.e(logTag, "temp file error: no response");
                    }
                }

                @Override
                public void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                }

                @Override
                public void onStart(Request<File, ? extends Request> request) {
                    super.onStart(request);
                }
            });
        }
    }
}
