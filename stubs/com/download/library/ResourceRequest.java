/*
 * Stand-in for Downloader's ResourceRequest (see DownloadImpl.java): downloads the URL over HTTP on a
 * background thread into the app's download folder (external files "Download", else files/download),
 * named from Content-Disposition or the URL, retrying on I/O errors, with the given headers and a read
 * timeout of setBlockMaxTime. Progress comes every second (every 100 ms with quickProgress); the
 * indicator is a progress notification; autoOpenIgnoreMD5 opens the file when onResult does not
 * handle it (no MD5 is checked).
 */
package com.download.library;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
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
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String url;
    private boolean quickProgress, enableIndicator, autoOpen;
    private int retry;
    private long blockMaxTime = 60000L;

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

    /** A header with an empty name is left out. */
    public ResourceRequest addHeader(String name, String value) {
        if (!TextUtils.isEmpty(name)) {
            headers.put(name, value);
        }
        return this;
    }

    public ResourceRequest setEnableIndicator(boolean enable) {
        enableIndicator = enable;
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

    public ResourceRequest setBlockMaxTime(long millis) {
        this.blockMaxTime = millis;
        return this;
    }

    public void enqueue(DownloadListenerAdapter listener) {
        DownloadTask task = new DownloadTask(url);
        EXECUTOR.execute(() -> {
            IOException error = null;
            String[] mime = new String[1];
            for (int attempt = 0; attempt <= retry; attempt++) {
                try {
                    download(task, listener, attempt == 0, mime);
                    error = null;
                    break;
                } catch (IOException e) {
                    error = e;
                }
            }
            Throwable result = error;
            main.post(() -> {
                boolean handled = listener.onResult(result, result == null ? Uri.fromFile(task.file) : null, url, task);
                notifyIndicator(task, result == null ? 100 : -1);
                if (!handled && result == null && autoOpen) {
                    open(task.file, mime[0]);
                }
            });
        });
    }

    private void download(DownloadTask task, DownloadListenerAdapter listener, boolean first, String[] mime) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout((int) Math.min(blockMaxTime, Integer.MAX_VALUE));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        try {
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            String disposition = conn.getHeaderField("Content-Disposition");
            mime[0] = conn.getContentType();
            long length = conn.getContentLengthLong();
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = new File(context.getFilesDir(), "download");
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            task.file = new File(dir, URLUtil.guessFileName(url, disposition, mime[0]));
            if (first) {
                String agent = conn.getRequestProperty("User-Agent");
                main.post(() -> listener.onStart(url, agent, disposition, mime[0], length, task));
            }
            long start = SystemClock.elapsedRealtime(), last = 0, loaded = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(task.file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    loaded += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - last >= (quickProgress ? 100 : 1000)) {
                        last = now;
                        long done = loaded, used = now - start;
                        main.post(() -> {
                            listener.onProgress(url, done, length, used);
                            notifyIndicator(task, length > 0 ? (int) (done * 100 / length) : 0);
                        });
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    /** percent 100 = finished, -1 = failed. */
    private void notifyIndicator(DownloadTask task, int percent) {
        if (!enableIndicator || task.file == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, "download");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(task.file.getName())
                .setSmallIcon(percent == 100 ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download);
        if (percent == 100) {
            builder.setContentText("下载完成");
        } else if (percent < 0) {
            builder.setContentText("下载失败");
        } else {
            builder.setProgress(100, percent, false).setOngoing(true);
        }
        manager.notify(url.hashCode(), builder.build());
    }

    private void open(File file, String mime) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            // 没有能打开此类文件的应用
        }
    }
}
