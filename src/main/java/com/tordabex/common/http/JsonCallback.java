package com.tordabex.common.http;

/**
 * 服务器统一返回 {"code":..,"message":..,"data":..}：code 为 {@link #SUCCESS} 时 onSuccess，
 * 否则（含 HTTP 错误、连不上、不是 JSON）onError(code, message)。
 */
public class JsonCallback extends HttpClient.Callback<ApiResponse> {
    public static final int SUCCESS = 200;

    public interface JsonCallbackListener extends HttpClient.Listener<ApiResponse> {
    }

    public JsonCallback(JsonCallbackListener listener) {
        super(listener);
    }

    @Override
    void deliver(int status, String body) {
        ApiResponse response = ApiResponse.parse(body);
        if (response == null) {
            listener.onError(status, status == 200 ? "数据解析错误" : body);
        } else if (status == 200 && response.getCode() == SUCCESS) {
            listener.onSuccess(response);
        } else {
            listener.onError(response.getCode(), response.getMessage());
        }
    }
}
