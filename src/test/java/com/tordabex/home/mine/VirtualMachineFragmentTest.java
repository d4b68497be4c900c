package com.tordabex.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.lib.client.core.HostContextHolder;
import com.ptxnj.qx.android.R;
import com.tencent.mmkv.MMKV;
import com.tordabex.common.http.HttpClient;
import com.tordabex.common.http.JsonCallback;
import com.tordabex.core.AppConfig2;
import com.tordabex.home.AddFastApplicationActivity;
import com.tordabex.home.AddMachineActivity;
import com.tordabex.home.InstallEquipmentActivity;
import com.tordabex.home.MachineSettingsActivity;
import com.tordabex.home.NetworkDetailsActivity;
import com.tordabex.home.RechargeActivity;
import com.tordabex.home.StartingUpActivity;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.WatermarkCameraActivity;
import com.tordabex.home.XunijiSettingsActivity;
import com.tordabex.home.adapter.HomeMihexunjiAdapter;
import com.tordabex.home.bean.DeviceNameBean;
import com.tordabex.home.bean.DeviceinforMationBean;
import com.tordabex.home.bean.ImportApplicationBean;

import backend.BackendRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VirtualMachineFragmentTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Host> host;

    /** The main screen's place for the devices tab. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, VirtualMachineFragment.getInstance()).commitNow();
        }
    }

    @Before
    public void config() throws ReflectiveOperationException {
        FreshTabs.reset();
        backend.loadConfig();
    }

    @After
    public void closeHost() {
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    private static void saveDevice(String name, String... apps) {
        DeviceinforMationBean device = new DeviceinforMationBean();
        device.setUniqueName(name);
        DeviceConfigStore.saveDeviceDetails(name, device);
        List<DeviceNameBean> names = DeviceConfigStore.getDeviceNameList();
        names.add(new DeviceNameBean(name));
        DeviceConfigStore.saveDeviceNameList(JSON.toJSONString(names));
        List<ImportApplicationBean> all = new ArrayList<>();
        for (String pkg : apps) {
            all.add(new ImportApplicationBean(pkg));
        }
        DeviceConfigStore.saveAllApps(all, name);
    }

    private void installApp(String pkg, String label) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    private static DeviceinforMationBean stored() {
        return JSON.parseObject(DeviceConfigStore.getDeviceConfig("dev1"), DeviceinforMationBean.class);
    }

    private RecyclerView gallery() {
        if (host == null) {
            host = Robolectric.buildActivity(Host.class).setup();
        } else {
            host.pause().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return host.get().findViewById(R.id.xuniji_rvgallery);
    }

    private static View tile(View card, int position) {
        RecyclerView apps = card.findViewById(R.id.app_list_install_ry);
        return apps.getChildAt(position < 0 ? apps.getChildCount() + position : position);
    }

    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String name(View tile) {
        return ((TextView) tile.findViewById(R.id.item_app_name)).getText().toString();
    }

    @Test
    public void devicesAreListedFromTheStoreWithTheConfigBannerAndTilesOpenTheirScreens() throws Exception {
        saveDevice("HUAWEI-1");
        saveDevice("vivo-2");
        RecyclerView gallery = gallery();
        assertEquals(2, gallery.getAdapter().getItemCount());
        View card = gallery.getChildAt(0);
        assertEquals("HUAWEI-1", ((TextView) card.findViewById(R.id.item_device_tv)).getText().toString());
        assertEquals("未设置", ((TextView) card.findViewById(R.id.need_look_tv)).getText().toString());
        assertEquals(app.getString(R.string.function_watermark_camera), name(tile(card, 0)));
        assertEquals("添加", name(tile(card, -1)));

        // the warning banner shows the remote config's text when it names this version
        View banner = host.get().findViewById(R.id.warning_prompt_view);
        assertEquals(View.GONE, banner.getVisibility());
        backend.server.config().put("hacktipsversion", "1");
        gallery();
        BackendRule.idleUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(backend.server.config().getString("hacktipsstring"),
                ((TextView) host.get().findViewById(R.id.warning_prompt_tv)).getText().toString());

        tile(card, 0).performClick();
        assertEquals(WatermarkCameraActivity.class.getName(), next(host.get()).getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tile(card, 2).performClick();
        assertEquals(NetworkDetailsActivity.class.getName(), next(host.get()).getComponent().getClassName());
    }

    @Test
    public void settingsToggleIsConfirmedAndSavedAndVipRowsOpenRechargeThenTheDeviceIsDeleted() {
        saveDevice("dev1");
        MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", 2).encode("getCurUniqueName", "dev1");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the other version of the screen: an open/close choice, saved on yes
        XunijiSettingsActivity other = Robolectric.buildActivity(XunijiSettingsActivity.class).setup().get();
        other.findViewById(R.id.camera_view).performClick();
        other.getWindow().getDecorView().findViewById(R.id.open_view).performClick();
        other.getWindow().getDecorView().findViewById(R.id.yes).performClick();
        assertTrue(stored().isCameraFunction());

        MachineSettingsActivity settings = Robolectric.buildActivity(MachineSettingsActivity.class).setup().get();
        ImageView icon = settings.findViewById(R.id.camera_right_iv);
        assertEquals(R.drawable.yes_switch_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        settings.findViewById(R.id.camera_view).performClick();
        View decor = settings.getWindow().getDecorView();
        assertEquals("是否关闭拍照功能？", ((TextView) decor.findViewById(R.id.content_text)).getText().toString());
        decor.findViewById(R.id.yes).performClick();
        assertFalse(stored().isCameraFunction());
        assertEquals(R.drawable.no_switch_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // superuser needs VIP: a free user is sent to the recharge screen and nothing changes
        settings.findViewById(R.id.superuser_view).performClick();
        assertEquals(RechargeActivity.class.getName(), next(settings).getComponent().getClassName());
        assertNull(decor.findViewById(R.id.content_text));

        settings.findViewById(R.id.delete_emulator_view).performClick();
        decor.findViewById(R.id.yes).performClick();
        assertTrue(DeviceConfigStore.getDeviceNameList().isEmpty());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void withNoCurrentDeviceTheSettingsScreensCloseAndTheShortcutPickerOpensEmpty() {
        assertTrue(Robolectric.buildActivity(XunijiSettingsActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(MachineSettingsActivity.class).setup().get().isFinishing());
        AddFastApplicationActivity add = Robolectric.buildActivity(AddFastApplicationActivity.class).setup().get();
        assertEquals("已添加快捷应用 (0/8)", ((TextView) add.findViewById(R.id.has_been_added)).getText().toString());
    }

    @Test
    public void freeUserAddsOneDeviceOfABrandThenIsSentToRecharge() {
        backend.server.config().put("paymentModel", 0);
        AppConfig2.getConfig().paymentModel = 0;
        installApp("com.example.notes", "Notes");
        RecyclerView gallery = gallery();
        View empty = ((HomeMihexunjiAdapter) gallery.getAdapter()).getEmptyView();
        empty.findViewById(R.id.demo_view).performClick();
        Intent intent = next(host.get());
        assertEquals(AddMachineActivity.class.getName(), intent.getComponent().getClassName());

        AddMachineActivity add = Robolectric.buildActivity(AddMachineActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView brands = add.findViewById(R.id.add_machine_rl);
        brands.getChildAt(2).findViewById(R.id.item_add_iv).performClick();
        intent = next(add);
        assertEquals(InstallEquipmentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(add.isFinishing());

        InstallEquipmentActivity install = Robolectric.buildActivity(InstallEquipmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView apps = install.findViewById(R.id.import_app_rl);
        assertEquals(1, apps.getAdapter().getItemCount());
        apps.getChildAt(0).performClick();
        install.findViewById(R.id.install_tv).performClick();
        assertTrue(install.isFinishing());
        List<DeviceNameBean> names = DeviceConfigStore.getDeviceNameList();
        assertEquals(1, names.size());
        String device = names.get(0).getDeviceName();
        assertTrue(device.startsWith("vivo-"));
        assertEquals(app.getString(R.string.vivo_device),
                JSON.parseObject(DeviceConfigStore.getDeviceDetails(device), DeviceinforMationBean.class).getFunName());
        assertEquals("com.example.notes", DeviceConfigStore.getAllApps(device).get(0).getPackageName());

        assertEquals(1, gallery().getAdapter().getItemCount());
        empty.findViewById(R.id.demo_view).performClick();
        assertEquals(RechargeActivity.class.getName(), next(host.get()).getComponent().getClassName());
    }

    @Test
    public void shortcutAppIsAddedShownOnTheCardAndBootsInTheEngine() throws Exception {
        installApp("com.example.notes", "Notes");
        saveDevice("dev1", "com.example.notes");
        // a free user is sent to the recharge screen from the add tile
        tile(gallery().getChildAt(0), -1).performClick();
        assertEquals(RechargeActivity.class.getName(), next(host.get()).getComponent().getClassName());

        boolean[] trial = {false};
        HttpClient.post("https://api.vmhost.example/app/user/adfreeTrial", "", new JsonCallback(
                new JsonCallback.JsonCallbackListener() {
                    public void onSuccess(com.tordabex.common.http.ApiResponse r) {
                        trial[0] = true;
                    }

                    public void onError(int code, String message) {
                    }
                }));
        BackendRule.idleUntil(() -> trial[0]);
        gallery();
        BackendRule.idleUntil(() -> UserStatusUtils.getVipStatus() == 1);

        tile(gallery().getChildAt(0), -1).performClick();
        Intent intent = next(host.get());
        AddFastApplicationActivity add = Robolectric.buildActivity(AddFastApplicationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) add.findViewById(R.id.all_select_app_rl_list)).getChildAt(0).performClick();
        add.findViewById(R.id.yes_tv).performClick();
        assertTrue(add.isFinishing());

        View card = gallery().getChildAt(0);
        assertEquals("Notes", name(tile(card, 0)));
        // the first-run guide: its tip shows whole, centred on the screen below the run button, until 下一步
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View decor = host.get().getWindow().getDecorView(), nextStep = decor.findViewById(R.id.guide_next_tv);
        View tip = (View) nextStep.getParent(), run = card.findViewById(R.id.item_run_iv);
        int[] tipAt = new int[2], runAt = new int[2];
        tip.getLocationInWindow(tipAt);
        run.getLocationInWindow(runAt);
        assertTrue(tipAt[1] >= runAt[1] + run.getHeight());
        assertEquals(decor.getWidth(), 2 * tipAt[0] + tip.getWidth(), 1);
        nextStep.performClick();
        assertNull(decor.findViewById(R.id.guide_next_tv));
        tile(card, 0).performClick();
        Robolectric.buildActivity(StartingUpActivity.class, next(host.get())).setup();
        card.findViewById(R.id.item_run_iv).performClick();
        Robolectric.buildActivity(StartingUpActivity.class, next(host.get())).setup();
        List<HostContextHolder.Launch> launches = HostContextHolder.getInstance().getLaunches();
        HostContextHolder.Launch app = launches.get(launches.size() - 2), desktop = launches.get(launches.size() - 1);
        assertEquals("dev1 com.example.notes", app.uniqueName + " " + app.packageName);
        assertEquals("dev1", desktop.uniqueName);
        assertNull(desktop.packageName);
        assertFalse(DeviceConfigStore.getFormattedRunTime().equals("暂无"));
    }
}
