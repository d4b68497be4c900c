/*
 * Writes statistics and ad events to the log under the EventReporter tag. reportTalkingData goes
 * through onEvent, and the context arguments are never read.
 */
package com.tordabex.home.Utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * 统计事件上报（如 302004 微信支付成功）。统计服务的 SDK 不在本工程里，事件只写进日志。
 */
public class EventReporter {
    private static final String TAG = "EventReporter";

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, eventId + " " + label);
    }

    public static void reportTalkingData(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void reportAdEvent(String eventId, String label, Map<String, String> params) {
        // A null map is left out; otherwise its toString follows, for example "ad 1 show {k=v}".
        Log.i(TAG, "ad " + eventId + " " + label + (params == null ? "" : " " + params));
    }
}
