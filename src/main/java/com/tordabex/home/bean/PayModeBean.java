/*
 * A plain mutable record of one payment method. id and paymentName are public and also have
 * accessors. paymentCode is reached only through its getter and setter. isSelect starts false for
 * every new instance.
 */
package com.tordabex.home.bean;

/**
 * 支付方式（config/getpayment 的 paymentList 一项）；isSelect 为界面上的选中状态。
 */
public class PayModeBean {
    public int id;
    public String paymentName;
    private String paymentCode;
    public boolean isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
