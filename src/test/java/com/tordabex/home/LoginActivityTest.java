package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ptxnj.qx.android.R;

import backend.BackendRule;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static final String PHONE = "13812345678";

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void toastAfterClick(LoginActivity activity, int id, String toast) throws InterruptedException {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        BackendRule.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void codeCountsDownThenSignsInWithIt() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView getCode = activity.findViewById(R.id.login_button_code);
        TextView countdown = activity.findViewById(R.id.login_text_time);

        type(activity, R.id.input_phone, PHONE);
        toastAfterClick(activity, R.id.login_button_code, "验证码已发送");
        clock.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60秒后重新获取", countdown.getText().toString());
        assertEquals(View.GONE, getCode.getVisibility());
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1秒后重新获取", countdown.getText().toString());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, getCode.getVisibility());
        assertEquals(View.GONE, countdown.getVisibility());

        type(activity, R.id.login_input_code, backend.server.smsCode(PHONE));
        activity.findViewById(R.id.login_layout_agree).performClick();
        activity.findViewById(R.id.login_button).performClick();
        BackendRule.idleUntil(activity::isFinishing);
        assertTrue(SPUtils.getInstance().getBoolean("sms_login"));
        assertEquals(PHONE, SPUtils.getInstance().getString(""));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksTheFormAndShowsServerErrors() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        toastAfterClick(activity, R.id.login_button_code, "请输入手机号");
        type(activity, R.id.input_phone, "1381234");
        toastAfterClick(activity, R.id.login_button, "请输入正确的11位手机号");
        type(activity, R.id.input_phone, PHONE);
        toastAfterClick(activity, R.id.login_button, "请输入验证码");
        type(activity, R.id.login_input_code, "000000");
        toastAfterClick(activity, R.id.login_button, "请先阅读并同意《用户协议》和《隐私政策》");
        activity.findViewById(R.id.login_layout_agree).performClick();
        toastAfterClick(activity, R.id.login_button, "验证码错误");
        assertFalse(activity.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("sms_login"));
    }

    @Test
    public void theCountdownStopsWhenTheScreenCloses() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        TextView countdown = activity.findViewById(R.id.login_text_time);
        type(activity, R.id.input_phone, PHONE);
        toastAfterClick(activity, R.id.login_button_code, "验证码已发送");
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50秒后重新获取", countdown.getText().toString());

        // the user leaves before the minute is up: the timer no longer ticks into the closed screen
        controller.pause().stop().destroy();
        clock.advanceTimeBy(50, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50秒后重新获取", countdown.getText().toString());
        assertEquals(View.VISIBLE, countdown.getVisibility());
    }
}
