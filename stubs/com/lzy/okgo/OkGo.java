/*
 * Stand-in for OkGo 3 (com.lzy.net:okgo, refused by the registry): the members the app calls to download a
 * file, a GET request that writes the body to a file through Android's HttpURLConnection and reports to a
 * FileCallback on the main thread, as OkGo does.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
