package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ptxnj.qx.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationBrowserActivityTest {
    @Test
    public void searchOpensTheResultsOverTheBrowserAndEmptyInputStays() {
        LocationBrowserActivity activity = Robolectric.buildActivity(LocationBrowserActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.input_edittext);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        input.setText("天气 杭州");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("https://www.baidu.com/s?wd=%E5%A4%A9%E6%B0%94%20%E6%9D%AD%E5%B7%9E", results.getStringExtra("URL"));
        // started before the results, so it stays beneath them
        assertEquals(SouGouWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
