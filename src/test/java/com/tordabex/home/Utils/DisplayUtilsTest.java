package com.tordabex.home.Utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {
    @Test
    @Config(qualifiers = "xhdpi")
    public void dpFollowsTheDensityBucketNotThePhysicalDpi() {
        Context ctx = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        metrics.xdpi = 403.4f; // the panel's own dpi, as a real 2x phone reports it
        assertEquals(20, DisplayUtils.dpToPx(ctx, 10));
    }
}
