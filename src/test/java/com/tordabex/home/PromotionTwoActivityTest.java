package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import event.RechargeSuccessEvent;

@RunWith(RobolectricTestRunner.class)
public class PromotionTwoActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private int successEvents;

    @Subscribe
    public void onRechargeSuccess(RechargeSuccessEvent event) {
        successEvents++;
    }

    @Test
    public void paysUnpaidThenAPaidOrderTakesTheDiscountAndReturnsToTheMainScreen() throws Exception {
        backend.loadConfig();
        ActivityController<PromotionTwoActivity> controller = Robolectric.buildActivity(PromotionTwoActivity.class).setup();
        PromotionTwoActivity activity = controller.get();
        RecyclerView modes = activity.findViewById(R.id.pay_mode);
        BackendRule.idleUntil(() -> modes.getChildCount() > 0);
        // the offer does not take WeChat Pay (enableWxpay 0)
        assertEquals(1, modes.getChildCount());
        assertEquals("支付宝支付", ((TextView) modes.getChildAt(0).findViewById(R.id.pay_mode_text)).getText().toString());

        activity.findViewById(R.id.pay_btn).performClick();
        BackendRule.idleUntil(() -> ShadowLog.getLogsForTag("EventReporter").toString().contains("302007"));
        assertFalse(activity.isFinishing());
        assertEquals(0, UserStatusUtils.getVipStatus());

        // the order is paid and the pay callback says so: the discount is taken, then the main screen
        EventBus.getDefault().register(this);
        try {
            backend.server.markOrderPaid(backend.server.lastOrderId());
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("wepay_result_code", 1).apply();
            controller.pause().resume();
            BackendRule.idleUntil(() -> successEvents == 1);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        assertTrue(activity.isFinishing());
    }
}
