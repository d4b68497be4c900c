package com.tordabex.home.View;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollLayoutTest {
    @Test
    public void childrenKeepTheirMeasuredWidthRightOfALeftPadding() {
        ScrollLayout layout = new ScrollLayout(RuntimeEnvironment.getApplication());
        layout.setPadding(20, 0, 0, 0);
        View child = new View(layout.getContext());
        layout.addView(child, new ViewGroup.LayoutParams(100, 50));
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 300);
        assertEquals(20, child.getLeft());
        assertEquals(100, child.getWidth());
    }
}
