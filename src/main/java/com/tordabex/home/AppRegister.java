/*
 * Broadcast receiver that creates a WeChat API object for each broadcast it gets, then registers
 * the app id from WeChatConfig with it.
 */
package com.tordabex.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordabex.home.wechat.WeChatConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(WeChatConfig.appId);
    }
}
