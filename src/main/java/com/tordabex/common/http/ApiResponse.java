/*
 * Turns a response body into code, message and data. parse is the only place the fields are set,
 * and callers parse the data text again themselves.
 */
package com.tordabex.common.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 服务器返回的外层：code、message，以及 data 的 JSON 文本（调用方再解析成对象）。
 */
public class ApiResponse implements Serializable {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    /**
     * Returns null for text that is not a JSON object, so callers must check before use.
     */
    static ApiResponse parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            ApiResponse response = new ApiResponse();
            // A missing or non-numeric code becomes -1.
            response.code = json.optInt("code", -1);
            response.message = json.isNull("message") ? null : json.optString("message");
            // data of any JSON type becomes its JSON text: 5 becomes "5", and an object stays as
            // its JSON string. An absent or JSON null value gives null.
            response.data = json.isNull("data") ? null : String.valueOf(json.get("data"));
            return response;
        } catch (JSONException e) {
            return null;
        }
    }
}
