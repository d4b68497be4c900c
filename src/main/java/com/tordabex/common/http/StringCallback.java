package com.tordabex.common.http;

/**
 * 原样交出响应正文：HTTP 2xx 时 onSuccess(正文)，否则 onError(状态码, 正文)。
 */
public class StringCallback extends HttpClient.Callback<String> {

    public interface StringCallbackListener extends HttpClient.Listener<String> {
    }

    public StringCallback(StringCallbackListener listener) {
        super(listener);
    }

    @Override
    void deliver(int status, String body) {
        if (status >= 200 && status < 300) {
            listener.onSuccess(body);
        } else {
            listener.onError(status, body);
        }
    }
}
