/*
 * A serializable holder of the boot-password state. A new instance is disabled, and passwordNum is
 * initialised, so getPasswordNum does not return null before any setPasswordNum call.
 */
package com.tordabex.home.bean;

import java.io.Serializable;

/**
 * 设备的开机密码：是否开启，以及加密后的密码。
 */
public class PasswordInfoBean implements Serializable {
    private boolean oPenPassword;
    private String passwordNum = "";

    public boolean isOPenPassword() {
        return oPenPassword;
    }

    public void setOPenPassword(boolean oPenPassword) {
        this.oPenPassword = oPenPassword;
    }

    public String getPasswordNum() {
        return passwordNum;
    }

    public void setPasswordNum(String passwordNum) {
        this.passwordNum = passwordNum;
    }
}
