/*
 * Groups the payment configuration into four lists. Three hold RechargeItemBean entries: the
 * regular items and the two activity sets. One holds PayModeBean entries. Each list is a plain
 * reference with a getter and a setter and stays null until it is set. Callers therefore have to
 * handle a missing list before they iterate over it.
 */
package com.tordabex.home.bean;

import java.util.List;

/**
 * config/getpayment 的数据：会员充值项、两个活动页的充值项、支付方式。
 */
public class PaymentBean {
    private List<RechargeItemBean> rechargeItem;
    private List<RechargeItemBean> activity1List;
    private List<RechargeItemBean> activity2List;
    private List<PayModeBean> paymentList;

    public List<RechargeItemBean> getRechargeItem() {
        return rechargeItem;
    }

    public void setRechargeItem(List<RechargeItemBean> rechargeItem) {
        this.rechargeItem = rechargeItem;
    }

    public List<RechargeItemBean> getActivity1List() {
        return activity1List;
    }

    public void setActivity1List(List<RechargeItemBean> activity1List) {
        this.activity1List = activity1List;
    }

    public List<RechargeItemBean> getActivity2List() {
        return activity2List;
    }

    public void setActivity2List(List<RechargeItemBean> activity2List) {
        this.activity2List = activity2List;
    }

    public List<PayModeBean> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<PayModeBean> paymentList) {
        this.paymentList = paymentList;
    }
}
