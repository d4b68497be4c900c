package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AndroidGeocoder;
import com.ptxnj.qx.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void answer(Address a) {
        shadowOf(AndroidGeocoder.get(app)).setFromLocation(Collections.singletonList(a));
    }

    private static Address address(String line, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, line);
        a.setLocality("福州市");
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    @Test
    public void searchListReturnsThePickedPlace() {
        answer(address("福州市鼓楼区五一广场", 26.07, 119.31));
        SearchListActivity list = Robolectric.buildActivity(SearchListActivity.class,
                new Intent(app, SearchListActivity.class).putExtra("search_content", "五一广场")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.list_racycle);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(26.07, shadowOf(list).getResultIntent().getDoubleExtra("getLatitude", 0), 1e-9);
        assertEquals(119.31, shadowOf(list).getResultIntent().getDoubleExtra("getLongitude", 0), 1e-9);
    }
}
