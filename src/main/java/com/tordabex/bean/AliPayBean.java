/*
 * A plain holder for the single order string, read and written through its getter and setter.
 */
package com.tordabex.bean;

/**
 * order/createorder 对支付宝订单的回答：body 为交给支付宝 SDK 的订单串。
 */
public class AliPayBean {
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
