/*
 * Two mutable static strings shared across the app. Any class can overwrite them at run time.
 */
package com.tordabex.home.wechat;

/**
 * 微信开放平台的应用信息。appId 在下单时按服务器返回的 appid 更新；appSecret 用于微信登录换取 access_token。
 */
public class WeChatConfig {
    public static String appId = "wx5c1d2e3f4a5b6c7d";
    // 开放平台申请的 AppSecret（占位）
    public static String appSecret = "WECHAT_APP_SECRET";
}
