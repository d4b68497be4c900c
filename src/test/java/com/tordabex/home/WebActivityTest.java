package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ptxnj.qx.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void agreementLinkOpensThePageWithItsTitleAndBackWalksTheHistory() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView agreement = login.findViewById(R.id.login_text_agreement);
        Spanned text = (Spanned) agreement.getText();
        text.getSpans(13, 19, ClickableSpan.class)[0].onClick(agreement);

        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView page = web.agentWeb.getWebCreator().getWebView();
        assertSame(web.findViewById(R.id.container), page.getParent().getParent());
        assertEquals("https://www.app.example/yinsi.html", shadowOf(page).getLastLoadedUrl());

        shadowOf(page).pushEntryToHistory("https://www.app.example/yinsi.html");
        shadowOf(page).pushEntryToHistory("https://www.app.example/UserProtocol.html");
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }

}
