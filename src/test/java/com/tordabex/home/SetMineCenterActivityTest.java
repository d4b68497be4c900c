/*
 * Follows the phone row of SetMineCenterActivity through an SMS sign-in and a sign-out. The row
 * click starts LoginActivity, which is built from that exact intent, given the code the
 * BackendRule server recorded for the number, and completed. Resuming the center then shows the
 * number from the server, and a second row click confirmed with yes signs out.
 * Computation-scheduler work runs on a TestScheduler that is never advanced, and the Rx plugins
 * are reset after each test.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ptxnj.qx.android.R;

import backend.BackendRule;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SetMineCenterActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void resetRx() {
        // Resets the scheduler handler so it does not carry into other test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void rowSignsInShowsThePhoneFromTheServerAndSignsOut() throws Exception {
        // A TestScheduler never advanced means work timed on the computation scheduler does not
        // run by itself here.
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        ActivityController<SetMineCenterActivity> center = Robolectric.buildActivity(SetMineCenterActivity.class).setup();
        SetMineCenterActivity activity = center.get();
        TextView label = activity.findViewById(R.id.phone_number_logged_tv);
        TextView phone = activity.findViewById(R.id.phone_num_tv);
        assertEquals("手机号登录", label.getText().toString());

        activity.findViewById(R.id.phone_enter).performClick();
        // The row click's intent is reused so LoginActivity gets the same extras the center sent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.input_phone)).setText("13912345678");
        login.findViewById(R.id.login_button_code).performClick();
        // The server records the code when asked, so the test reads it back instead of knowing it.
        BackendRule.idleUntil(() -> backend.server.smsCode("13912345678") != null);
        ((EditText) login.findViewById(R.id.login_input_code)).setText(backend.server.smsCode("13912345678"));
        // The agreement must be ticked before the login button is accepted.
        login.findViewById(R.id.login_layout_agree).performClick();
        login.findViewById(R.id.login_button).performClick();
        BackendRule.idleUntil(login::isFinishing);

        SPUtils.getInstance().remove("");
        // Resuming makes the center reload the sign-in state and fetch the phone from the server.
        center.pause().resume();
        BackendRule.idleUntil(() -> phone.getText().toString().equals("13912345678"));
        assertEquals("已登录手机号", label.getText().toString());

        activity.findViewById(R.id.phone_enter).performClick();
        // Confirms the sign-out prompt opened by the second row click.
        activity.getWindow().getDecorView().findViewById(R.id.yes).performClick();
        assertEquals("手机号登录", label.getText().toString());
        assertEquals("", phone.getText().toString());
        // Sign-out clears the sms_login flag along with the row text.
        assertFalse(SPUtils.getInstance().getBoolean("sms_login"));
    }
}
