package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AndroidGeocoder;
import com.app.lib.core.location.LocationCache;
import com.app.lib.sandxposed.hook.model.LocationModel;
import com.ptxnj.qx.android.R;
import com.tencent.mmkv.MMKV;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.home.bean.DeviceinforMationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocationServiceActivity screen;

    /** Opens the location screen of device dev1 (switch on, in the given mode) and lets the real fix arrive. */
    private void openScreen(String type) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", 2).encode("getCurUniqueName", "dev1");
        DeviceinforMationBean bean = new DeviceinforMationBean();
        bean.setUniqueName("dev1");
        bean.getLocationServiceInfoBeans().setOpen(true);
        bean.getLocationServiceInfoBeans().setLocationType(type);
        answer(address("福州市鼓楼区五四路", 26.08, 119.30));
        screen = Robolectric.buildActivity(LocationServiceActivity.class,
                new Intent(app, LocationServiceActivity.class).putExtra("DEVICE_INFOR_MATION_BEAN", bean)).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.08);
        fix.setLongitude(119.30);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    private String snippet() {
        return ((TextView) screen.findViewById(R.id.snippet_tv)).getText().toString();
    }

    @Test
    public void offsetModeSavesThePickedPlaceReverseGeocodedForTheDevice() {
        openScreen("定位偏移");
        assertEquals("福州市鼓楼区五四路", snippet());
        screen.findViewById(R.id.full_screen_iv).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(10101, toSearch.requestCode);

        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, toSearch.intent).setup().get();
        EditText input = search.findViewById(R.id.input_edittext);
        input.setText("五一广场");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowActivity.IntentForResult toList = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(10102, toList.requestCode);
        answer(address("福州市鼓楼区五一广场", 26.07, 119.31));
        shadowOf(search).receiveResult(toList.intent, Activity.RESULT_OK,
                new Intent().putExtra("getLatitude", 26.07).putExtra("getLongitude", 119.31));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("福州市鼓楼区五一广场", PrefsHelper.getOffsetPosition());

        // the screen moves to the saved place and geocodes it again itself
        answer(address("五一广场(鼓楼区)", 26.07, 119.31));
        shadowOf(screen).receiveResult(toSearch.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        LatLng target = ((MapView) screen.findViewById(R.id.map)).getMap().getCameraPosition().target;
        assertEquals(26.07, target.latitude, 1e-9);
        assertEquals(119.31, target.longitude, 1e-9);
        LocationModel saved = LocationCache.getLocation();
        assertEquals("五一广场(鼓楼区)", saved.address);
        assertEquals("福州市", saved.city);
        assertTrue(saved.isOpen);
        assertEquals("五一广场(鼓楼区)", snippet());
    }

    @Test
    public void theMapKeepsItsPlaceWhenTheScreenIsRecreated() {
        openScreen("定位偏移");
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state);
        LocationServiceActivity again = Robolectric.buildActivity(LocationServiceActivity.class, screen.getIntent()).setup(state).get();
        LatLng target = ((MapView) again.findViewById(R.id.map)).getMap().getCameraPosition().target;
        assertEquals(26.08, target.latitude, 1e-9);
        assertEquals(119.30, target.longitude, 1e-9);
    }

    @Test
    public void preciseModeTurnsTheDeviceLocationOff() {
        PrefsHelper.saveOffsetPosition("福州市鼓楼区五一广场");
        openScreen("定位偏移");
        screen.findViewById(R.id.location_precision_view).performClick();
        assertFalse(LocationCache.getLocation().isOpen);
        assertEquals("", PrefsHelper.getOffsetPosition());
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
