/*
 * A mutable holder of the remote configuration, with public fields and one matching getter each.
 * Every int defaults to 0, which reads as off, except paymentModel. Strings stay null until
 * filled, so readers must allow for null.
 */
package com.tordabex.bean;

/**
 * 远程配置（VirtualMachineFragment.fetchConfig() 取回后放进 AppConfig2）。开关项 1 为开。
 */
public class ConfigBean {
    /**
     * Like the other switches, 0 both before fetching and from the server means off.
     */
    public int auditMode;
    public int freeTime;
    public int paymentModel = 1; // 付费模式：未取到配置前也按付费处理
    public int payAgreeSate;
    public int weixinLogin;
    public int showPurchaseFail;
    public int freeTrialEntry;
    public String joinQQKey;
    public String feedbackCenterUrl;
    public String hacktipsstring;
    public String hacktipsversion;
    public String oaidCert;

    public int getAuditMode() { return auditMode; }

    public int getFreeTime() { return freeTime; }

    public int getPaymentModel() { return paymentModel; }

    public int getPayAgreeSate() { return payAgreeSate; }

    public int getWeixinLogin() { return weixinLogin; }

    public int getShowPurchaseFail() { return showPurchaseFail; }

    public int getFreeTrialEntry() { return freeTrialEntry; }

    public String getJoinQQKey() { return joinQQKey; }

    public String getFeedbackCenterUrl() { return feedbackCenterUrl; }

    public String getHacktipsstring() { return hacktipsstring; }

    public String getHacktipsversion() { return hacktipsversion; }

    public String getOaidCert() { return oaidCert; }
}
