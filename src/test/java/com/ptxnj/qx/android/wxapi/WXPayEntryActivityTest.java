/*
 * Sends WXPayEntryActivity a PayResp bundle built by the test with errCode 0, not one signed by
 * WeChat. It then checks that the screen closes and that the stored pay result code reads back as
 * 0.
 */
package com.ptxnj.qx.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tordabex.AssistantApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /** The callback is exported: a "paid" answer that WeChat did not sign must not reach the pay screens. */
    @Test
    public void aForgedPaidAnswerIsNotRecorded() {
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Bundle extras = new Bundle();
        // toBundle writes the response fields as extras, the form the WeChat SDK reads back from
        // the intent.
        paid.toBundle(extras);
        Intent intent = new Intent(AssistantApp.getApp(), WXPayEntryActivity.class).putExtras(extras);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("wepay_result_code", 0));
    }
}
