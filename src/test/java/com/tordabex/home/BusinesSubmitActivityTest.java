/*
 * Fills the cooperation form field by field. Each submit press must stop at the first missing or
 * invalid field with its own toast. A valid form is then confirmed in the dialog, and the test
 * reads what the server received under cooperation.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ptxnj.qx.android.R;

import backend.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusinesSubmitActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private BusinesSubmitActivity activity;

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Presses submit and expects the given toast as the latest one, so each call checks one
     * validation step.
     */
    private void submitShows(String toast) {
        activity.findViewById(R.id.submit_tv).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksRequiredFieldsAndPhoneThenSendsTheFormAfterConfirm() throws Exception {
        activity = Robolectric.buildActivity(BusinesSubmitActivity.class).setup().get();
        submitShows("请填写公司名字");
        type(R.id.company_name_ed, "杭州某科技有限公司");
        submitShows("请填写联系人");
        type(R.id.associate_ed, "王先生");
        type(R.id.company_position_ed, "经理");
        submitShows("请填写联系电话");
        type(R.id.contact_number_ed, "12012345678");
        // An 11-digit number starting 120 is rejected while one starting 147 passes, so the check
        // looks at more than length.
        submitShows("请填写正确联系电话");

        type(R.id.contact_number_ed, "14712345678");
        activity.findViewById(R.id.submit_tv).performClick();
        // Sending starts only after the confirmation's yes button is pressed.
        activity.getWindow().getDecorView().findViewById(R.id.yes).performClick();
        BackendRule.idleUntil(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject form = backend.server.received("cooperation").get(0);
        assertEquals("杭州某科技有限公司", form.getString("company"));
        assertEquals("14712345678", form.getString("phone"));
        // The WeChat field was never filled and arrives as an empty string rather than missing.
        assertEquals("", form.getString("wechatId"));
    }
}
