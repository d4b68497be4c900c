/*
 * Checks SouGouWebActivity given a title and URL as extras. Outside audit mode it shows the title,
 * loads the URL into the AgentWeb WebView, and its VIP button opens RechargeActivity. In audit
 * mode it finishes at once and opens LocationBrowserActivity instead. auditMode lives on the
 * shared AppConfig2 config, so the audit test puts it back to 0 in finally.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ptxnj.qx.android.R;
import com.tordabex.AssistantApp;
import com.tordabex.core.AppConfig2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SouGouWebActivityTest {
    private static ActivityController<SouGouWebActivity> open() {
        Intent intent = new Intent(AssistantApp.getApp(), SouGouWebActivity.class)
                .putExtra("TITLE", "搜狗").putExtra("URL", "https://m.sogou.com/");
        return Robolectric.buildActivity(SouGouWebActivity.class, intent).setup();
    }

    @Test
    public void loadsThePageAndGoesToTheRechargeScreen() {
        // Set explicitly because the config object is shared between tests.
        AppConfig2.getConfig().auditMode = 0;
        SouGouWebActivity activity = open().get();
        assertEquals("搜狗", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView web = activity.agentWeb.getWebCreator().getWebView();
        // The WebView shadow records the last URL passed to it.
        assertEquals("https://m.sogou.com/", shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.go_to_vip).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void auditModeOpensTheLocationBrowserInstead() {
        AppConfig2.getConfig().auditMode = 1;
        try {
            SouGouWebActivity activity = open().get();
            // Finishing right after setup shows the redirect happens while the screen is created.
            assertTrue(activity.isFinishing());
            assertEquals(LocationBrowserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppConfig2.getConfig().auditMode = 0;
        }
    }
}
