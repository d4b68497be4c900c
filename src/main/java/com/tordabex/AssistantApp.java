/*
 * Publishes itself as a static singleton in attachBaseContext, the earliest hook, so getApp
 * already works during HostContextHolder startup. onCreate then starts MMKV and the utility and
 * dialog libraries, and requests the OAID.
 */
package com.tordabex;

import android.app.Application;
import android.content.Context;

import com.app.lib.client.core.HostContextHolder;
import com.blankj.utilcode.util.Utils;
import com.kongzue.dialogx.DialogX;
import com.tencent.mmkv.MMKV;
import com.tordabex.home.Utils.OaidHelper;

public class AssistantApp extends Application {
    private static AssistantApp app;

    public static Application getApp() {
        return app;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        app = this;
        HostContextHolder.getInstance().startup(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MMKV must be initialised before any mmkvWithID call, such as the one on the WeChat login
        // page.
        MMKV.initialize(this);
        Utils.init(this);
        DialogX.init(this);
        OaidHelper.requestOaid();
    }
}
