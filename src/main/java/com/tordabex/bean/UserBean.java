/*
 * Public fields with one getter each. Nothing is checked or converted, so id stays text and etm
 * stays raw milliseconds.
 */
package com.tordabex.bean;

/**
 * user/info 返回的用户：id 为数字文本，isVip 1 为会员，etm 为会员到期时间（毫秒），ph 为登录的手机号。
 */
public class UserBean {
    public String id;
    public int isVip;
    public long etm;
    public String ph;
    public String userName;

    public String getId() { return id; }

    public int getIsVip() { return isVip; }

    public long getEtm() { return etm; }

    public String getPh() { return ph; }

    public String getUserName() { return userName; }
}
