/*
 * Two cross-cutting checks against the server. With the server stopped, an account deletion must
 * fail into a network-error toast without clearing the login flag or closing the screen. Opening
 * SetMineCenterActivity must replace a stale VIP flag with what the server's user info reports.
 * The first test walks the same tick, delete and confirm steps as the account deletion test.
 */
package com.tordabex.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.blankj.utilcode.util.SPUtils;
import com.ptxnj.qx.android.R;
import com.tordabex.bean.UserBean;
import com.tordabex.core.AppConfig2;
import com.tordabex.home.AccountDeleteActivity;
import com.tordabex.home.SetMineCenterActivity;
import com.tordabex.home.Utils.UserStatusUtils;

import backend.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules many screens rest on: request failures reach the caller's onError, and the one VIP flag follows user/info. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void unreachableServerReachesOnErrorWithItsMessageAndNothingIsCleared() throws Exception {
        SPUtils.getInstance().put("sms_login", true);
        AccountDeleteActivity activity = Robolectric.buildActivity(AccountDeleteActivity.class).setup().get();
        // Stopped after the screen is built, so only the delete request meets the closed server.
        backend.server.stop();
        activity.findViewById(R.id.login_layout_agree).performClick();
        activity.findViewById(R.id.delete_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        // The toast text is passed as the failure message, so an unexpected error shows in the
        // report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
        assertTrue(SPUtils.getInstance().getBoolean("sms_login"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void userInfoOverridesALeftoverVipFlag() throws Exception {
        UserStatusUtils.setVipState(1); // left from an earlier session; the server knows no payment
        UserBean stored = AppConfig2.getUserInfo();
        Robolectric.buildActivity(SetMineCenterActivity.class).setup();
        // Compares by identity: any newly stored UserBean, even an equal one, ends the wait and
        // shows the user info reply arrived.
        BackendRule.idleUntil(() -> AppConfig2.getUserInfo() != stored);
        assertEquals(0, UserStatusUtils.getVipStatus());
    }
}
