package com.tordabex.core;

import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.UserBean;

/**
 * 远程配置和当前用户的唯一存放处。取回之前是空配置（全部关闭）和未登录的空用户，不会是 null。
 * 会员标记另存一处，见 UserStatusUtils.setVipState。
 */
public class AppConfig2 {
    private static ConfigBean config = new ConfigBean();
    private static UserBean userInfo = new UserBean();

    public static ConfigBean getConfig() {
        return config;
    }

    public static void setConfig(ConfigBean configBean) {
        if (configBean != null) {
            config = configBean;
        }
    }

    public static UserBean getUserInfo() {
        return userInfo;
    }

    public static void setUser(UserBean user) {
        if (user != null) {
            userInfo = user;
        }
    }

    public static void setUserInfo(UserBean user) {
        setUser(user);
    }

    public static void saveUser(UserBean user) {
        setUser(user);
    }
}
