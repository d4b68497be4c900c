/*
 * Checks WeChat's sign-in return path. RechargeActivity is opened and paused as the screen that
 * asked, WeChatSignIn.answer delivers WeChat's reply, and the result is applied once that screen
 * resumes. A valid code leads, through the server, to the stored login flag, a data-URL avatar and
 * a toast, while a cancel only shows a toast. The last test checks that the manifest routes
 * WeChat's refresh broadcast to AppRegister.
 */
package com.ptxnj.qx.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tordabex.home.AppRegister;
import com.tordabex.home.RechargeActivity;
import com.tordabex.home.WeChatSignIn;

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
        // pause() leaves the screen as it would be while WeChat is in front; each test resumes it
        // to trigger the handling.
        asking = Robolectric.buildActivity(RechargeActivity.class).setup().pause();
    }

    @Test
    public void signInCodeGetsTheWeChatUserAndAvatarOnReturn() throws Exception {
        // The code is issued by the server's WeChat side, so the server can later exchange it for
        // a user. The reply activity itself finishes at once.
        assertTrue(WeChatSignIn.answer(BaseResp.ErrCode.ERR_OK, backend.server.wechat.issueCode()).isFinishing());
        asking.resume();
        // The login state is saved after a background request, so the test polls until the flag
        // turns true.
        BackendRule.idleUntil(() -> SPUtils.getInstance().getBoolean("weixin_login_state"));
        assertTrue(SPUtils.getInstance().getString("weixin_head_img_url").startsWith("data:image/png;base64,"));
        assertEquals("微信登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledSignInIsReportedOnReturn() {
        assertTrue(WeChatSignIn.answer(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        asking.resume();
        // No idling here: the cancel result is already shown once resume returns.
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.getInstance().getBoolean("weixin_login_state"));
    }

    @Test
    public void wechatsRefreshBroadcastReachesAppRegister() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first matching receiver is checked, and it must be AppRegister.
        assertEquals(AppRegister.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
    }
}
