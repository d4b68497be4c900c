/*
 * Stand-in for OkGo 3's base Request (see com.lzy.okgo.OkGo): execute() reports the start, then GETs the URL
 * on a background thread through HttpURLConnection, writes the body to the callback's file and reports the
 * progress, the success (an HTTP 2xx) or the error, and the finish on the main thread.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class Request<T, R extends Request> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String url;
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /**
     * The tag is only stored in this stub and nothing reads it, whereas OkGo uses a request's tag
     * to cancel requests together.
     */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public void execute(FileCallback callback) {
        callback.onStart((Request<File, ? extends Request>) this);
        new Thread(() -> {
            Response<File> response;
            try {
                response = new Response<>(download(callback), null);
            } catch (IOException e) {
                response = new Response<>(null, e);
            }
            Response<File> result = response;
            MAIN.post(() -> {
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            });
        }).start();
    }

    private File download(FileCallback callback) throws IOException {
        // like the app's HttpClient: with app.backend.url set (tests, the start command) the host is that one
        String base = System.getProperty("app.backend.url");
        URL target = base == null || base.isEmpty() ? new URL(url) : new URL(base + new URL(url).getFile());
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = connection.getContentLengthLong();
            File file = callback.getDestFile();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        Progress progress = new Progress();
                        progress.fraction = (float) done / total;
                        MAIN.post(() -> callback.downloadProgress(progress));
                    }
                }
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }
}
