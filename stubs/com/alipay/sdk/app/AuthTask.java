/*
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk:alipaysdk-android). The served SDK calls Alipay's
 * gateway over the network from authV2, which no run here may reach, and no payment service stands behind
 * it: this billing stand-in answers every call at once as not paid (resultStatus 4000, the SDK's answer for
 * a failed order), in the SDK's result map (resultStatus / result / memo). Nothing here turns an order paid:
 * the backend stand-in's markOrderPaid, called by a test, is the only way. Only the members the app calls.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝服务不可用");
        return result;
    }
}
