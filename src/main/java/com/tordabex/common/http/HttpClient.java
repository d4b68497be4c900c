/*
 * Runs each request on a pool of daemon threads, then posts the status and text to the main
 * thread. There the Callback subclass turns them into Listener calls. All the POST aliases funnel
 * into execute with a JSON body. get passes a null body, which skips the output stream and the
 * Content-Type header. HTTP error statuses still deliver their error body, and only I/O failures
 * become status -1.
 */
package com.tordabex.common.http;

import android.os.Handler;
import android.os.Looper;

import com.tordabex.home.Utils.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：在后台线程里发出，结果回到主线程。
 * post/request/submit/postJson/sendRequest/postData 都是 POST 一段 JSON 文本（没有内容时为 ""），get 是 GET 一个地址。
 * 系统属性 {@link #BACKEND_PROPERTY}（例如 http://127.0.0.1:8080）设置时，地址的协议和主机换成它，路径和参数不变。
 */
public class HttpClient {
    public static final String BACKEND_PROPERTY = "app.backend.url";
    /**
     * Created on the main looper at class load, so every delivery runs on the UI thread whatever
     * thread made the call.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A cached pool creates threads as needed and reuses idle ones, with no upper limit. The
     * threads are daemons, so idle workers never keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "HttpClient");
        thread.setDaemon(true);
        return thread;
    });

    /** 在主线程收到的结果 */
    public interface Listener<T> {
        void onSuccess(T result);

        void onError(int code, String message);
    }

    /** 把 HTTP 状态码和正文（连不上时为 -1 和错误说明）换成 listener 的结果 */
    abstract static class Callback<T> {
        final Listener<T> listener;

        Callback(Listener<T> listener) {
            this.listener = listener;
        }

        /**
         * Always called on the main thread, and only when both the callback and its listener are
         * non-null.
         */
        abstract void deliver(int status, String body);
    }

    public static void post(String url, String json, JsonCallback callback) {
        execute("POST", url, json, callback);
    }

    public static void request(String url, String json, JsonCallback callback) {
        post(url, json, callback);
    }

    public static void submit(String url, String json, JsonCallback callback) {
        post(url, json, callback);
    }

    public static void postJson(String url, String json, JsonCallback callback) {
        post(url, json, callback);
    }

    public static void sendRequest(String url, String json, JsonCallback callback) {
        post(url, json, callback);
    }

    public static void postData(String url, String json, JsonCallback callback) {
        post(url, json, callback);
    }

    public static void get(String url, StringCallback callback) {
        execute("GET", url, null, callback);
    }

    /**
     * The null check on the callback happens only at delivery, so the request is still sent with a
     * null callback.
     */
    private static void execute(String method, String url, String body, Callback<?> callback) {
        EXECUTOR.execute(() -> {
            int status;
            String text;
            try {
                // A malformed URL throws MalformedURLException, an IOException, so it is delivered
                // as -1 like a network failure.
                HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
                // 15 seconds each for connecting and for reading. A timeout is an IOException and
                // is delivered as -1.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod(method);
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        // The stream is closed by try-with-resources before getResponseCode, which
                        // completes the request body.
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                status = conn.getResponseCode();
                // For status 400 and up the text comes from getErrorStream, because getInputStream
                // throws for those codes. The error stream can be null, which read turns into an
                // empty string.
                text = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
                conn.disconnect();
            } catch (IOException e) {
                status = -1;
                text = "网络错误: " + e.getMessage();
            }
            // Copied into final locals because the lambda below cannot capture the reassigned
            // status and text.
            int resultStatus = status;
            String resultText = text;
            MAIN.post(() -> {
                if (callback != null && callback.listener != null) {
                    callback.deliver(resultStatus, resultText);
                }
            });
        });
    }

    private static String resolve(String url) throws IOException {
        String base = System.getProperty(BACKEND_PROPERTY);
        return base == null || base.isEmpty() ? url : base + new URL(url).getFile();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileUtils2.copy(in, out);
        in.close();
        // The body is always decoded as UTF-8, whatever charset the server declares.
        return out.toString("UTF-8");
    }
}
