/*
 * Drives the device settings screens against one saved device, dev1, whose details
 * DeviceConfigStore keeps as JSON. The tests cover choosing a refresh rate, choosing and rereading
 * a region, picking a brand through SelectDeviceActivity, and setting a lock password. stored()
 * reads dev1 back after each step, so checks are made on persisted data. The password tests go
 * through SetPassWordActivity.launch and run the started intent as SetPasswordDefalutActivity.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.maning.pswedittextlibrary.MNPasswordEditText;
import com.ptxnj.qx.android.R;
import com.tordabex.helper.CryptoUtils;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.home.Utils.StringProvider;
import com.tordabex.home.adapter.RefreshRateSetAdapter;
import com.tordabex.home.bean.DeviceinforMationBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh bean per test, saved by saveDevice before each one; screens receive it through
     * intent extras.
     */
    private final DeviceinforMationBean device = new DeviceinforMationBean();

    @Before
    public void saveDevice() {
        device.setUniqueName("dev1");
        // Starts with the huawei device name, so the brand test can see it change to the vivo one.
        device.setFunName(app.getString(R.string.huawei_device));
        DeviceConfigStore.saveDeviceDetails("dev1", device);
    }

    /**
     * Parses the stored JSON anew on each call, so it reflects the latest save.
     */
    private static DeviceinforMationBean stored() {
        return JSON.parseObject(DeviceConfigStore.getDeviceDetails("dev1"), DeviceinforMationBean.class);
    }

    /**
     * Idles first so the adapter has laid out its rows; getChildAt then counts visible rows from
     * the top.
     */
    private static RecyclerView list(android.app.Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    @Test
    public void refreshRateAndRegionAreChosenAndReadBack() {
        Intent intent = new Intent(app, RefreshRateSetActivity.class).putExtra("LOCATION_SERVICE_INFO_BEANS", device);
        RefreshRateSetActivity rate = Robolectric.buildActivity(RefreshRateSetActivity.class, intent).setup().get();
        // The second row is the 30 Hz choice, and picking it saves to dev1 at once.
        list(rate, R.id.refresh_rate_settings_rl).getChildAt(1).performClick();
        assertEquals("30HZ", stored().getRefreshRateSettings());

        RegionSettingActivity region = Robolectric.buildActivity(RegionSettingActivity.class).setup().get();
        // Row 3 saves the region through PrefsHelper, not in the device entry.
        list(region, R.id.location_ip_rv).getChildAt(3).performClick();
        assertEquals("美国", PrefsHelper.getLocationIpType());
        // A new screen must restore the choice from storage: row 3 selected, row 0 not.
        region = Robolectric.buildActivity(RegionSettingActivity.class).setup().get();
        RefreshRateSetAdapter adapter = (RefreshRateSetAdapter) list(region, R.id.location_ip_rv).getAdapter();
        assertTrue(adapter.getData().get(3).isSelect());
        assertFalse(adapter.getData().get(0).isSelect());
    }

    @Test
    public void deviceBrandIsPickedThroughSelectDevice() {
        Intent intent = new Intent(app, ModifyInfoActivity.class).putExtra("DEVICE_INFOR_MATION_BEAN", device);
        ModifyInfoActivity info = Robolectric.buildActivity(ModifyInfoActivity.class, intent).setup().get();
        info.findViewById(R.id.brand_view).performClick();
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(666666, request.requestCode);
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class, request.intent).setup().get();
        // Row 2 is picked and confirmed. Its result is handed back to ModifyInfoActivity by hand,
        // since Robolectric does not pass results between built activities.
        list(select, R.id.device_list_rly).getChildAt(2).performClick();
        select.findViewById(R.id.yes_tv).performClick();
        shadowOf(info).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The returned model shows on the info screen, and the stored brand name becomes the vivo
        // one.
        assertEquals("型号：PDHM00", ((TextView) info.findViewById(R.id.model_tv)).getText().toString());
        assertEquals(app.getString(R.string.vivo_device), stored().getFunName());
    }

    /**
     * Types a whole code and advances the looper 200 ms so any delayed handling of the entry runs.
     */
    private static void enter(MNPasswordEditText edit, String code) {
        edit.setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void passwordMismatchShowsTheTipThenAMatchIsStoredEncrypted() throws Exception {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        SetPassWordActivity.launch(host, device);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SetPassWordActivity screen = Robolectric.buildActivity(SetPasswordDefalutActivity.class, intent).setup().get();
        // Turns the password switch on so the entry field can be used.
        screen.findViewById(R.id.switch_password_iv).performClick();
        MNPasswordEditText edit = screen.findViewById(R.id.mnPasswordEditText);
        TextView tip = screen.findViewById(R.id.reverse_password_content3_tv);
        // Two different codes: the tip shows the mismatch text in red and nothing is saved.
        enter(edit, "1234");
        enter(edit, "5678");
        assertEquals(app.getString(R.string.reverse_password_content_4), tip.getText().toString());
        assertEquals(Color.parseColor("#FF4F4F"), tip.getCurrentTextColor());
        assertFalse(stored().getPasswordInfoBeans().isOPenPassword());

        // Two equal codes enable the password. The expected value below uses the same CryptoUtils
        // steps and StringProvider key, so the check is on the stored encrypted form, not the
        // plain code.
        enter(edit, "1234");
        enter(edit, "1234");
        assertTrue(stored().getPasswordInfoBeans().isOPenPassword());
        assertEquals(CryptoUtils.encode(CryptoUtils.encrypt("1234", StringProvider.getValue())),
                stored().getPasswordInfoBeans().getPasswordNum());
        ImageView switchIcon = screen.findViewById(R.id.switch_password_iv);
        // After saving, the switch shows the on icon and the entry view is hidden.
        assertEquals(R.drawable.yes_switch_icon, shadowOf(switchIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, screen.findViewById(R.id.password_view_1).getVisibility());
    }

    @Test
    public void thePasswordScreenWithoutADeviceClosesAtOnce() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // A null device still yields a launch intent, and the screen it starts must finish during
        // setup.
        SetPassWordActivity.launch(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SetPassWordActivity screen = Robolectric.buildActivity(SetPasswordDefalutActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        // the saved device is untouched
        assertFalse(stored().getPasswordInfoBeans().isOPenPassword());
    }
}
