package com.tordabex.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ptxnj.qx.android.R;
import com.tordabex.home.bean.RefreshRateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshRateSetAdapterTest {
    @Test
    public void bindsTheListShowsTheEmptyViewAndReportsTheTappedItem() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        RefreshRateSetAdapter adapter = new RefreshRateSetAdapter(R.layout.resolution_setting_item);
        List<RefreshRateBean> tapped = new ArrayList<>();
        adapter.setListener(tapped::add);
        list.setAdapter(adapter);
        TextView empty = new TextView(activity);
        adapter.setEmptyView(empty);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertSame(empty, ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0));

        RefreshRateBean hz90 = new RefreshRateBean("90Hz");
        adapter.setNewData(new ArrayList<>(Arrays.asList(new RefreshRateBean("60Hz"), hz90)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        TextView name = list.getChildAt(1).findViewById(R.id.item_name);
        assertEquals("90Hz", name.getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(hz90), tapped);
    }
}
