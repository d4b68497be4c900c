/*
 * Robolectric tests of RechargeActivity, with the remote config loaded before each. open() waits
 * until both the pay modes and the user id have loaded, since later asserts and clicks read them.
 * payWithAlipay picks row 1, confirms the agreement dialog and waits for the failed-payment report
 * that an unpaid Alipay answer produces. The tests cover the listed items, prices and trial entry,
 * paying then turning VIP once the server marks the order paid, the showPurchaseFail switch, the
 * free trial, createorder answers each pay mode cannot use, and WeChat sign-in failures.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.ptxnj.qx.android.R;
import com.tordabex.core.AppConfig2;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void loadTheRemoteConfig() {
        backend.loadConfig();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // RecyclerView children are only the attached rows, so a list longer than the screen would
        // yield fewer entries.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static ActivityController<RechargeActivity> open() throws InterruptedException {
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class).setup();
        RecyclerView modes = controller.get().findViewById(R.id.pay_mode);
        TextView id = controller.get().findViewById(R.id.account_user_id);
        // Both must hold: the mode rows and the user id come from separate loads that can finish
        // in either order.
        BackendRule.idleUntil(() -> modes.getChildCount() > 0 && id.getText().length() > 0);
        return controller;
    }

    /** Picks Alipay and pays: the agreement is confirmed in its dialog, the order goes to the server. */
    private RechargeActivity payWithAlipay(ActivityController<RechargeActivity> controller) throws InterruptedException {
        RechargeActivity activity = controller.get();
        ((RecyclerView) activity.findViewById(R.id.pay_mode)).getChildAt(1).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
        // agree_pay is in the dialog pay_btn opens, so the two clicks must come in this order.
        activity.findViewById(R.id.agree_pay).performClick();
        // the Alipay stand-in's answer is reported as a failed Alipay payment
        BackendRule.idleUntil(() -> ShadowLog.getLogsForTag("EventReporter").toString().contains("302007"));
        return activity;
    }

    @Test
    public void listsTheServersItemsAndPayModes() throws Exception {
        RechargeActivity activity = open().get();
        assertEquals(List.of("月度会员", "季度会员", "年度会员"), texts(activity.findViewById(R.id.pay_recharge_view), R.id.tv_recharge_name));
        assertEquals(List.of("微信支付", "支付宝支付"), texts(activity.findViewById(R.id.pay_mode), R.id.pay_mode_text));
        assertEquals("ID: 10001", ((TextView) activity.findViewById(R.id.account_user_id)).getText().toString());
        // The price and per-day lines reflect the item selected on open, here the first of the
        // served items.
        assertEquals("确认协议并支付，仅需￥18.00", ((TextView) activity.findViewById(R.id.immediate_payment_tv)).getText().toString());
        assertEquals("每天仅需0.6元", ((TextView) activity.findViewById(R.id.tv_discount_description)).getText().toString());
        // Visible because the user is not yet VIP.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.free_entry_tv).getVisibility());
        // WeChat Pay (the first mode) needs the WeChat app, which this device lacks
        activity.findViewById(R.id.pay_btn).performClick();
        activity.findViewById(R.id.agree_pay).performClick();
        BackendRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("当前设备未安装微信，请更换其他支付方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingEndsUnpaidThenATestMarkedPaymentMakesTheUserVip() throws Exception {
        ActivityController<RechargeActivity> controller = open();
        RechargeActivity activity = payWithAlipay(controller);
        // the order went to Alipay's payment call (not its sign-in call), and its unpaid answer is a failed payment
        List<String> paid = PayTask.orders();
        assertTrue(paid.toString(), paid.get(paid.size() - 1).startsWith("out_trade_no=" + backend.server.lastOrderId() + "&"));
        // A non-null pay_again means the retry dialog was shown after the failed payment.
        assertNotNull(activity.findViewById(R.id.pay_again));
        assertEquals(0, UserStatusUtils.getVipStatus());
        assertTrue(!activity.isFinishing());

        // markOrderPaid returns true only for an order the server knows.
        assertTrue(backend.server.markOrderPaid(backend.server.lastOrderId()));
        // Resuming makes the screen check the order again; the wait then holds until VIP status
        // reads 1.
        controller.pause().resume();
        BackendRule.idleUntil(() -> UserStatusUtils.getVipStatus() == 1);
        // The VIP line starts with "到期时间：", the expiry-time label.
        assertTrue(((TextView) activity.findViewById(R.id.user_vip_state)).getText().toString().startsWith("到期时间："));
        // the free-trial entry is only for users who are not VIP
        assertEquals(View.GONE, open().get().findViewById(R.id.free_entry_tv).getVisibility());
    }

    @Test
    public void noPayAgainDialogWhenTheConfigSaysSo() throws Exception {
        // Set after the @Before config load, so it overrides the served value for this test only.
        AppConfig2.getConfig().showPurchaseFail = 0;
        RechargeActivity activity = payWithAlipay(open());
        // Null means no retry dialog, while the payment still failed and VIP stays 0.
        assertNull(activity.findViewById(R.id.pay_again));
        assertEquals(0, UserStatusUtils.getVipStatus());
    }

    @Test
    public void freeTrialMakesTheUserVip() throws Exception {
        RechargeActivity activity = open().get();
        activity.findViewById(R.id.free_entry_tv).performClick();
        // Claiming the trial finishes the screen, then the success toast and VIP 1 are checked.
        BackendRule.idleUntil(activity::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UserStatusUtils.getVipStatus());
        // A newly opened screen must read the new VIP state rather than the one seen at open.
        TextView vip = open().get().findViewById(R.id.user_vip_state);
        assertTrue(vip.getText().toString().startsWith("到期时间："));
    }

    /** The order server answers createorder with this data in its usual envelope. */
    private void ordersAnswer(String data) {
        // Wraps the given raw JSON as the data field, so tests choose malformed bodies freely.
        backend.server.register("/order/createorder", r -> "{\"code\":200,\"message\":\"下单成功\",\"data\":" + data + "}");
    }

    @Test
    public void anOrderWeChatPayCannotReadIsReported() throws Exception {
        // data is a JSON string, not an object, so the default WeChat mode has no order fields to
        // read and shows the server error toast.
        ordersAnswer("\"<html>bad gateway</html>\"");
        RechargeActivity activity = open().get();
        activity.findViewById(R.id.pay_btn).performClick();
        activity.findViewById(R.id.agree_pay).performClick();
        BackendRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("服务器异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserStatusUtils.getVipStatus());
    }

    @Test
    public void anAlipayOrderWithoutItsBodyIsReportedAndNotPaid() throws Exception {
        ordersAnswer("{\"orderId\":\"VM1\"}");
        // Counted first so only calls made by this test are compared, since the PayTask list is
        // read as accumulated.
        int before = PayTask.orders().size();
        RechargeActivity activity = open().get();
        ((RecyclerView) activity.findViewById(R.id.pay_mode)).getChildAt(1).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
        activity.findViewById(R.id.agree_pay).performClick();
        BackendRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("服务器异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Unchanged count: an order without its body never reaches the payment call.
        assertEquals(before, PayTask.orders().size());
        assertEquals(0, UserStatusUtils.getVipStatus());
    }

    @Test
    public void aSignInCodeWeChatRefusesIsReported() throws Exception {
        // Paused so the helper can resume it; WeChat returns an error body instead of the token
        // fields.
        ActivityController<RechargeActivity> controller = open().pause();
        // WeChat's token answer is an error body ({"errcode":40029,...}) without the token fields
        WeChatSignIn.answerAndExpectFailure(controller, "not-a-code-wechat-issued");
    }

    @Test
    public void aSignInStepThatFailsIsReported() throws Exception {
        ActivityController<RechargeActivity> controller = open().pause();
        // On this screen the broken step is /sns/userinfo.
        WeChatSignIn.breakStepAndExpectFailure(backend.server, "/sns/userinfo", controller);
    }
}
