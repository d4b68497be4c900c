/*
 * Robolectric tests drive PromotionOneActivity against a BackendRule server whose remote config is
 * loaded before each test. Each test opens the screen through open() with an absolute end time and
 * waits for its two payment modes. The tests then exercise the countdown, the login choice before
 * a WeChat order, the Alipay payment call, and server answers that lack the offer or any payment
 * mode. A payment callback flag alone never makes the user VIP; only a paid order on the server
 * could.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.ptxnj.qx.android.R;
import com.tordabex.AssistantApp;
import com.tordabex.core.AppConfig2;
import com.tordabex.home.Utils.AppConstants;
import com.tordabex.home.Utils.ConfigPrefs;
import com.tordabex.home.Utils.UserStatusUtils;

import backend.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromotionOneActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void loadTheRemoteConfig() {
        // Runs before every test, so each test starts from the served remote config; tests that
        // change AppConfig2 fields do so after this has run.
        backend.loadConfig();
    }

    private static ActivityController<PromotionOneActivity> open(long secondsLeft) {
        // The extra is an absolute end time in epoch seconds, now plus secondsLeft: at 1,000,000 s
        // with secondsLeft 125 it is 1,000,125. setup() then takes the activity through create,
        // start and resume.
        Intent intent = new Intent(AssistantApp.getApp(), PromotionOneActivity.class)
                .putExtra(PromotionOneActivity.EXTRA_ENTER_PROMOTION_ONE, System.currentTimeMillis() / 1000 + secondsLeft);
        return Robolectric.buildActivity(PromotionOneActivity.class, intent).setup();
    }

    private static void awaitPayModes(PromotionOneActivity activity) throws InterruptedException {
        RecyclerView modes = activity.findViewById(R.id.pay_mode);
        // Waits until the pay_mode list has laid out exactly two rows; tests click row 1 as
        // Alipay, so both rows must exist first.
        BackendRule.idleUntil(() -> modes.getChildCount() == 2);
    }

    private static String clock(PromotionOneActivity activity) {
        StringBuilder out = new StringBuilder();
        // Reads the digit views in the order minute tens, minute ones, second tens, second ones,
        // so 2:05 left reads "0205".
        for (int id : new int[]{R.id.tv_minute_tens, R.id.tv_minute_ones, R.id.tv_second_tens, R.id.tv_second_ones}) {
            out.append(((TextView) activity.findViewById(id)).getText());
        }
        return out.toString();
    }

    private static String mmss(long seconds) {
        // Builds the same four digits clock() reads: 125 s is 2 min 5 s, "0205". Minutes are not
        // capped at two digits, so 6000 s gives "10000".
        return String.format("%02d%02d", seconds / 60, seconds % 60);
    }

    @Test
    public void countsDownToTheEndTimeThenMarksThePromotionEnded() throws Exception {
        // ConfigPrefs keeps the preferences of the first application it saw; each test has its own
        java.lang.reflect.Field cached = ConfigPrefs.class.getDeclaredField("configPrefs");
        cached.setAccessible(true);
        // A null target is ignored for a static field, so this clears the cached preferences for
        // the whole class.
        cached.set(null, null);
        // Taken just before open(125), so the activity's end time is this second or one later.
        long end = System.currentTimeMillis() / 1000 + 125;
        PromotionOneActivity activity = open(125).get();
        awaitPayModes(activity);
        assertEquals("9.9", ((TextView) activity.findViewById(R.id.tvPrice)).getText().toString());
        // the clock shows the minutes and seconds left on the wall clock, once a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long left = end - System.currentTimeMillis() / 1000;
        String shown = clock(activity);
        // Either value passes because a second boundary can fall between the activity's last tick
        // and this read: with 2 s gone, left is 123, and the clock may show "0203" or "0204".
        assertTrue(shown, shown.equals(mmss(left)) || shown.equals(mmss(left + 1)));

        // A second screen with 2 s left; the loop advances the main looper one second per pass
        // until its clock reads "0000".
        PromotionOneActivity ending = open(2).get();
        BackendRule.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return clock(ending).equals("0000");
        });
        SharedPreferences prefs = AssistantApp.getApp().getSharedPreferences("config", 0);
        // The -1 default tells a missing key apart from an end time reset to 0 when the count
        // finished.
        assertTrue(prefs.getBoolean("PROMOTION_ACTIVITY_ENDED", false));
        assertEquals(0L, prefs.getLong(AppConstants.PROMOTION_END_TIME, -1L));
    }

    @Test
    public void paysAfterTheLoginChoiceAndOnlyTheServerMakesTheUserVip() throws Exception {
        // WeChat login on with neither SMS nor WeChat login recorded, so tapping pay shows the
        // login choice first.
        AppConfig2.getConfig().weixinLogin = 1;
        SPUtils.getInstance().put("sms_login", false);
        SPUtils.getInstance().put("weixin_login_state", false);
        ActivityController<PromotionOneActivity> controller = open(600);
        PromotionOneActivity activity = controller.get();
        awaitPayModes(activity);
        activity.findViewById(R.id.pay_btn).performClick();
        // not signed in: the login choice comes first; "pay without signing in" goes on to the order
        activity.findViewById(R.id.cancel).performClick();
        BackendRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("当前设备未安装微信，请更换其他支付方式", ShadowToast.getTextOfLatestToast());
        // A non-null order id shows the order was created on the server before WeChat Pay failed
        // for lack of the app.
        assertNotNull(backend.server.lastOrderId());

        // WeChat's callback reports success, but the server has no paid order: VIP stays 0
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("wepay_result_code", 1).apply();
        // Pause then resume makes the activity read wepay_result_code on resume; it finishes, yet
        // VIP stays 0 since the order was never marked paid.
        controller.pause().resume();
        BackendRule.idleUntil(activity::isFinishing);
        assertEquals(0, UserStatusUtils.getVipStatus());
    }

    @Test
    public void aSignInStepThatFailsIsReported() throws Exception {
        // Left paused so the sign-in helper can resume it with its answer; on this screen the
        // broken step is the access-token request.
        ActivityController<PromotionOneActivity> controller = open(600).pause();
        WeChatSignIn.breakStepAndExpectFailure(backend.server, "/sns/oauth2/access_token", controller);
    }

    @Test
    public void aSignInCodeWeChatRefusesIsReported() throws Exception {
        ActivityController<PromotionOneActivity> controller = open(600).pause();
        // WeChat's token answer is an error body ({"errcode":40029,...}) without the token fields
        WeChatSignIn.answerAndExpectFailure(controller, "not-a-code-wechat-issued");
    }

    @Test
    public void alipayPaysThroughThePaymentCallAndItsUnpaidAnswerIsAFailedPayment() throws Exception {
        PromotionOneActivity activity = open(600).get();
        awaitPayModes(activity);
        ((RecyclerView) activity.findViewById(R.id.pay_mode)).getChildAt(1).performClick();
        // Pays with row 1 selected, the Alipay mode.
        activity.findViewById(R.id.pay_btn).performClick();
        BackendRule.idleUntil(() -> ShadowLog.getLogsForTag("EventReporter").toString().contains("302007"));
        List<String> paid = PayTask.orders();
        // The last order handed to PayTask must begin with the server's latest order id as
        // out_trade_no, so the server's order, not another, reached the payment call.
        assertTrue(paid.toString(), paid.get(paid.size() - 1).startsWith("out_trade_no=" + backend.server.lastOrderId() + "&"));
        assertEquals(0, UserStatusUtils.getVipStatus());
        // An unpaid answer keeps the screen open and the user non-VIP.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void payingWhenTheServerNoLongerHasTheOfferOrAnyModeDoesNotCrash() throws Exception {
        PromotionOneActivity activity = open(600).get();
        awaitPayModes(activity);
        // at pay time the answer has no activity1List: nothing is ordered
        backend.server.register("/config/getpayment", r -> "{\"code\":200,\"message\":\"success\",\"data\":{\"rechargeItem\":[],\"paymentList\":[]}}");
        activity.findViewById(R.id.pay_btn).performClick();
        // Lets pending requests finish so the null order check below is not read too early.
        WeChatSignIn.awaitAnswers();
        assertNull(backend.server.lastOrderId());
        // then the offer is back but no payment mode is
        backend.server.register("/config/getpayment", r -> "{\"code\":200,\"message\":\"success\",\"data\":{\"rechargeItem\":[],"
                + "\"activity1List\":[{\"id\":11,\"enableWxpay\":1}],\"paymentList\":[]}}");
        activity.findViewById(R.id.pay_btn).performClick();
        BackendRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        // With the offer present but an empty paymentList, the toast says no payment mode is
        // available and still no order is made.
        assertEquals("暂无可用的支付方式", ShadowToast.getTextOfLatestToast());
        assertNull(backend.server.lastOrderId());
    }
}
