package com.tordabex.home.wechat;

/**
 * 微信开放平台的应用信息。appId 不是常量：下单时服务器返回的 appid 会覆盖它。
 */
public class WeChatConfig {
    public static String appId = "wx5c1d2e3f4a5b6c7d";
    public static String appSecret = "";
}
