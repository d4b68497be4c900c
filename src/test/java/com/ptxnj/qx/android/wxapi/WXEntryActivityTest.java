package com.ptxnj.qx.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tordabex.home.AppRegister;
import com.tordabex.home.RechargeActivity;

import backend.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<RechargeActivity> asking;

    @Before
    public void openTheScreenThatAsks() {
        backend.loadConfig();
        asking = Robolectric.buildActivity(RechargeActivity.class).setup().pause();
    }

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
    public void signInCodeGetsTheWeChatUserAndAvatarOnReturn() throws Exception {
        assertTrue(answer(BaseResp.ErrCode.ERR_OK, backend.server.wechat.issueCode()).isFinishing());
        asking.resume();
        BackendRule.idleUntil(() -> SPUtils.getInstance().getBoolean("weixin_login_state"));
        assertTrue(SPUtils.getInstance().getString("weixin_head_img_url").startsWith("data:image/png;base64,"));
        assertEquals("微信登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledSignInIsReportedOnReturn() {
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        asking.resume();
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.getInstance().getBoolean("weixin_login_state"));
    }

    @Test
    public void wechatsRefreshBroadcastReachesAppRegister() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AppRegister.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
    }
}
