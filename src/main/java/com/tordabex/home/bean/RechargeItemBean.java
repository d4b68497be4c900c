/*
 * A mutable record of one recharge option, with a getter and a setter for every field. isSelect is
 * also public, so list views can read the selection state directly.
 */
package com.tordabex.home.bean;

/**
 * 充值项（config/getpayment 的 rechargeItem / activity1List / activity2List 一项）；
 * isSelect 为界面上的选中状态。
 */
public class RechargeItemBean {
    private int id;
    private String name;
    /**
     * The cost is kept as a String, so any arithmetic on it needs parsing by the caller, and that
     * parsing can fail on text that is not a number.
     */
    private String cost;
    private String remark;
    private String imageSrc;
    private String discRemark;
    /**
     * This is a boxed Integer rather than an int, so it is null when the value was never set.
     * Unboxing it without a null check throws NullPointerException.
     */
    private Integer enableWxpay;
    public boolean isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getDiscRemark() {
        return discRemark;
    }

    public void setDiscRemark(String discRemark) {
        this.discRemark = discRemark;
    }

    public Integer getEnableWxpay() {
        return enableWxpay;
    }

    public void setEnableWxpay(Integer enableWxpay) {
        this.enableWxpay = enableWxpay;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
