/*
 * Stand-in for Downloader's ResourceRequest (see DownloadImpl): one download's options and enqueue().
 * The file goes to the app's external Download folder (files/Download when there is none); a failed
 * attempt is retried setRetry times; setBlockMaxTime is the longest wait for data; quickProgress reports
 * every chunk instead of once a second; autoOpenIgnoreMD5 opens the finished file unless onResult dealt
 * with it. It shows no progress notification.
 */
package com.download.library;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String url;
    private boolean quickProgress, autoOpen;
    private int retry;
    private long blockMaxTime = 10 * 60 * 1000L;

    ResourceRequest(Context context) {
        this.context = context;
    }

    public ResourceRequest url(String url) {
        this.url = url;
        return this;
    }

    public ResourceRequest quickProgress() {
        quickProgress = true;
        return this;
    }

    /** A header with an empty name is not sent. */
    public ResourceRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** The notification with the progress: this stand-in shows none. */
    public ResourceRequest setEnableIndicator(boolean enableIndicator) {
        return this;
    }

    public ResourceRequest autoOpenIgnoreMD5() {
        autoOpen = true;
        return this;
    }

    public ResourceRequest setRetry(int retry) {
        this.retry = retry;
        return this;
    }

    public ResourceRequest setBlockMaxTime(long blockMaxTime) {
        this.blockMaxTime = blockMaxTime;
        return this;
    }

    public void enqueue(DownloadListenerAdapter listener) {
        DownloadTask task = new DownloadTask(url);
        EXECUTOR.execute(() -> {
            Throwable error = null;
            for (int attempt = 0; attempt <= retry; attempt++) {
                try {
                    fetch(task, listener);
                    error = null;
                    break;
                } catch (IOException e) {
                    error = e;
                }
            }
            Throwable result = error;
            MAIN.post(() -> {
                Uri path = result == null ? Uri.fromFile(task.file) : null;
                if (!listener.onResult(result, path, url, task) && result == null && autoOpen) {
                    open(task.file);
                }
            });
        });
    }

    private void fetch(DownloadTask task, DownloadListenerAdapter listener) throws IOException {
        long started = SystemClock.elapsedRealtime();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout((int) Math.min(blockMaxTime, Integer.MAX_VALUE));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (!TextUtils.isEmpty(header.getKey())) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try {
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            String disposition = conn.getHeaderField("Content-Disposition");
            String mimetype = conn.getContentType();
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            task.file = new File(dir, URLUtil.guessFileName(url, disposition, mimetype));
            task.length = conn.getContentLengthLong();
            MAIN.post(() -> listener.onStart(url, headers.get("User-Agent"), disposition, mimetype, task.length, task));
            long loaded = 0, reported = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(task.file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    loaded += n;
                    long now = SystemClock.elapsedRealtime();
                    if (quickProgress || now - reported >= 1000) {
                        reported = now;
                        long done = loaded, used = now - started;
                        MAIN.post(() -> listener.onProgress(url, done, task.length, used));
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    private void open(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type != null ? type : "*/*")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // nothing on this device opens this type of file
        }
    }
}
