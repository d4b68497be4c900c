/*
 * Robolectric tests of PromotionTwoActivity against a BackendRule server, each test loading the
 * remote config itself. servePayment builds the config/getpayment answer from one offer item that
 * refuses WeChat Pay, an optional activity2List copy of it and the given modes, counting each
 * request. The mode list then shows only modes the offer allows, and paying with no offer or no
 * mode creates no order. The first test pays unpaid through Alipay, then marks the order paid and
 * expects one RechargeSuccessEvent, a NewMainActivity start and the screen finishing.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.app.PayTask;
import com.alibaba.fastjson.JSONObject;

import com.ptxnj.qx.android.R;
import com.tordabex.home.Utils.UserStatusUtils;

import backend.BackendRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import event.RechargeSuccessEvent;

@RunWith(RobolectricTestRunner.class)
public class PromotionTwoActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Counted only while this test object is registered on the default EventBus; the paid-order
     * test waits for exactly 1.
     */
    private int successEvents;

    @Subscribe
    public void onRechargeSuccess(RechargeSuccessEvent event) {
        successEvents++;
    }

    @Test
    public void paysUnpaidThenAPaidOrderTakesTheDiscountAndReturnsToTheMainScreen() throws Exception {
        backend.loadConfig();
        // Built with no intent extra, unlike PromotionOneActivity which needs an end time.
        ActivityController<PromotionTwoActivity> controller = Robolectric.buildActivity(PromotionTwoActivity.class).setup();
        PromotionTwoActivity activity = controller.get();
        RecyclerView modes = activity.findViewById(R.id.pay_mode);
        // Waits for at least one row; the assertion below then pins it to exactly one.
        BackendRule.idleUntil(() -> modes.getChildCount() > 0);
        // the offer does not take WeChat Pay (enableWxpay 0)
        assertEquals(1, modes.getChildCount());
        assertEquals("支付宝支付", ((TextView) modes.getChildAt(0).findViewById(R.id.pay_mode_text)).getText().toString());

        activity.findViewById(R.id.pay_btn).performClick();
        // Waits for the same reporter event the Alipay tests of the other screens wait for after
        // an unpaid answer.
        BackendRule.idleUntil(() -> ShadowLog.getLogsForTag("EventReporter").toString().contains("302007"));
        // the order went to Alipay's payment call (not its sign-in call), which answers unpaid
        List<String> paid = PayTask.orders();
        assertTrue(paid.toString(), paid.get(paid.size() - 1).startsWith("out_trade_no=" + backend.server.lastOrderId() + "&"));
        assertFalse(activity.isFinishing());
        assertEquals(0, UserStatusUtils.getVipStatus());

        // the order is paid and the pay callback says so: the discount is taken, then the main screen
        EventBus.getDefault().register(this);
        try {
            // The order is marked paid on the server before the callback flag is set; the flag
            // alone leaves VIP at 0, as PromotionOneActivityTest shows.
            backend.server.markOrderPaid(backend.server.lastOrderId());
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("wepay_result_code", 1).apply();
            controller.pause().resume();
            BackendRule.idleUntil(() -> successEvents == 1);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        // Compared for equality, so any extra or missing flag fails.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        assertTrue(activity.isFinishing());
    }

    private static JSONObject mode(int id, String name, String code) {
        // JSONObject(true) keeps insertion order, so fields serialize in the order they are put.
        JSONObject mode = new JSONObject(true);
        mode.put("id", id);
        mode.put("paymentName", name);
        mode.put("paymentCode", code);
        return mode;
    }

    /**
     * config/getpayment answers with these payment modes and the served offer (which does not take WeChat Pay),
     * or without the offer list (activity2List) at all; the answers are counted.
     */
    private AtomicInteger servePayment(boolean withOffer, JSONObject... modes) {
        AtomicInteger asked = new AtomicInteger();
        JSONObject item = new JSONObject(true);
        item.put("id", 12);
        item.put("name", "新人专享年度会员");
        item.put("cost", "68.00");
        item.put("remark", "68");
        // enableWxpay 0 is what makes the screen drop WeChat modes for this offer.
        item.put("enableWxpay", 0);
        JSONObject data = new JSONObject(true);
        data.put("rechargeItem", new JSONArray().fluentAdd(item));
        data.put("paymentList", new JSONArray().fluentAddAll(Arrays.asList(modes)));
        if (withOffer) {
            // a copy: fastjson writes a second mention of one object as a reference
            data.put("activity2List", new JSONArray().fluentAdd(item.clone()));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", 200);
        answer.put("message", "success");
        answer.put("data", data);
        // A later register for the same path replaces this handler; every request here serializes
        // the same answer and bumps the counter.
        backend.server.register("/config/getpayment", r -> {
            asked.incrementAndGet();
            return answer.toJSONString();
        });
        return asked;
    }

    private static PromotionTwoActivity openAfterItsOffersLoaded() throws Exception {
        PromotionTwoActivity activity = Robolectric.buildActivity(PromotionTwoActivity.class).setup().get();
        // Returns after the pending backend answers, so the open-time getpayment request has been
        // served.
        WeChatSignIn.awaitAnswers();
        return activity;
    }

    @Test
    public void anAnswerWithoutTheOfferListShowsNoOffer() throws Exception {
        backend.loadConfig();
        AtomicInteger asked = servePayment(false, mode(1, "微信", "wxpay"), mode(2, "支付宝", "alipay"));
        PromotionTwoActivity activity = openAfterItsOffersLoaded();
        // Exactly one request was made on open.
        assertEquals(1, asked.get());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.pay_mode)).getChildCount());
        // with no offer, paying asks for nothing
        activity.findViewById(R.id.pay_btn).performClick();
        WeChatSignIn.awaitAnswers();
        // Still one: with no offer, pay sends neither a new getpayment request nor an order.
        assertEquals(1, asked.get());
        assertNull(backend.server.lastOrderId());
    }

    @Test
    public void payingWhenNoPaymentModeIsLeftSaysSo() throws Exception {
        backend.loadConfig();
        // the offer does not take WeChat Pay, and WeChat Pay is all there is
        servePayment(true, mode(1, "微信", "wxpay"));
        PromotionTwoActivity activity = openAfterItsOffersLoaded();
        // The only served mode is WeChat, which the offer refuses, so no row is left.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.pay_mode)).getChildCount());
        activity.findViewById(R.id.pay_btn).performClick();
        BackendRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("暂无可用的支付方式", ShadowToast.getTextOfLatestToast());
        assertNull(backend.server.lastOrderId());
        // No mode means a toast, no order and the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatPayUnderALongerNameIsHiddenAndANamelessModeDoesNotCrash() throws Exception {
        backend.loadConfig();
        // "微信支付" is WeChat under a longer name and is dropped too; mode 3 has a null name, so 2
        // rows remain.
        servePayment(true, mode(1, "微信支付", "wxpay"), mode(2, "支付宝", "alipay"), mode(3, null, "other"));
        PromotionTwoActivity activity = Robolectric.buildActivity(PromotionTwoActivity.class).setup().get();
        RecyclerView modes = activity.findViewById(R.id.pay_mode);
        BackendRule.idleUntil(() -> modes.getChildCount() > 0);
        assertEquals(2, modes.getChildCount());
        // Alipay leads, labelled "支付宝支付" though served as "支付宝".
        assertEquals("支付宝支付", ((TextView) modes.getChildAt(0).findViewById(R.id.pay_mode_text)).getText().toString());
    }

    @Test
    public void aSignInStepThatFailsIsReported() throws Exception {
        backend.loadConfig();
        // Left paused for the sign-in helper; on this screen the broken step is /sns/auth.
        ActivityController<PromotionTwoActivity> controller = Robolectric.buildActivity(PromotionTwoActivity.class).setup().pause();
        WeChatSignIn.breakStepAndExpectFailure(backend.server, "/sns/auth", controller);
    }
}
