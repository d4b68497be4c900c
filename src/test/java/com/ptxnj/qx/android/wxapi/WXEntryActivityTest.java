package com.ptxnj.qx.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mmkv.MMKV;
import com.tordabex.home.AppRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat answers the sign-in request through the SDK's own channel, as it does on a phone. */
    private static WXEntryActivity answer(int errCode, String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    @Test
    public void storesTheCodeOrTheFailureForTheScreenThatAsked() {
        WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_OK, "code-from-wechat");
        assertTrue(activity.isFinishing());
        assertEquals(1, SPUtils.getInstance().getInt("WXENTRY_RESULT_CODE"));
        assertEquals("code-from-wechat", MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE).decodeString("wx_code_result", ""));

        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals(-1, SPUtils.getInstance().getInt("WXENTRY_RESULT_CODE"));
    }

    @Test
    public void wechatsRefreshBroadcastReachesAppRegister() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AppRegister.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
    }
}
