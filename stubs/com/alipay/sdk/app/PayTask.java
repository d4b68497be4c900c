/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android), the SDK's payment call. The served
 * SDK pays an order string through Alipay's app or gateway from payV2, which no run here may reach, and no
 * payment service stands behind it: this billing stand-in answers every call at once as not paid (resultStatus
 * 4000, the SDK's answer for a failed order), in the SDK's result map (resultStatus / result / memo). Nothing
 * here turns an order paid: the backend stand-in's markOrderPaid, called by a test, is the only way. It keeps
 * the order strings it was handed, so a test can see that a payment was asked for. Only the members the app
 * calls.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTask {
    private static final List<String> ORDERS = new ArrayList<>();

    /**
     * The activity is ignored here; the SDK's PayTask opens its payment screens from it.
     */
    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (ORDERS) {
            ORDERS.add(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝服务不可用");
        return result;
    }

    /** The order strings handed to payV2 so far, oldest first. */
    public static List<String> orders() {
        synchronized (ORDERS) {
            return new ArrayList<>(ORDERS);
        }
    }
}
