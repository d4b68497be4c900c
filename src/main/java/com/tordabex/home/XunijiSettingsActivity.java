/*
 * Settings screen for one virtual device whose unique name comes from a multi-process MMKV store.
 * onCreate only binds views and click listeners. Every onResume re-reads the device's JSON config
 * through DeviceConfigStore into deviceInfo, re-checks the background anti-cleaning flag against
 * the system and updates which rows are shown. On/off options open SwitchDialog, whose request
 * code picks the deviceInfo setter to call before the whole bean is saved. Most paid rows send
 * non-VIP users to RechargeActivity, and the battery-optimization exemption request comes back
 * through onActivityResult.
 */
package com.tordabex.home;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.launcher3.event.ItemOpenEvent;
import com.tordabex.AssistantApp;
import com.tordabex.helper.ToastUtils;
import com.tordabex.helper.WifiAccelerator;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.NetworkInfoUtils;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.bean.DeviceNameBean;
import com.tordabex.home.bean.DeviceinforMationBean;
import com.tordabex.home.dialog.SameDialog;
import com.tordabex.home.mine.VirtualMachineFragment;
import com.ptxnj.qx.android.R;
import com.tencent.mmkv.MMKV;

import lib.json.core.JsonUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One onClick handles every row; it dispatches on the view id that onCreate registered.
 */
public class XunijiSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private View locationServiceView;
    private TextView locationServiceText;
    private View resolutionView;
    private View refreshRateView;
    private View startupPasswordView;
    /**
     * Replaced by a freshly parsed copy on every onResume, so values stored while another screen
     * was on top show up here. Each confirmed change writes this whole object back under its
     * unique name.
     */
    private DeviceinforMationBean deviceInfo;
    private TextView refreshRateText;
    private TextView resolutionTipText;
    private View antiCleaningView;
    private ImageView antiCleaningIcon;
    private View virtualMachineInfoView;


    private void init() {
        // MULTI_PROCESS_MODE lets a value written by another process be read here, and a missing
        // key yields "".
        String uniqueName = MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", MMKV.MULTI_PROCESS_MODE).decodeString("getCurUniqueName", "");

        // An empty or missing name means there is no device to set, so the screen closes.
        if (!TextUtils.isEmpty(uniqueName)) {
            String deviceJson = DeviceConfigStore.getDeviceDetails(uniqueName);
            // deviceInfo is rebuilt from the stored JSON each time rather than kept from the last
            // resume.
            deviceInfo = JsonUtils.parseObject(deviceJson, DeviceinforMationBean.class);
            resolutionTipText.setText(deviceInfo.getChoosePhoneSizeSetBeans().getContentValue());
            refreshRateText.setText(deviceInfo.getRefreshRateSettings());
        } else {
            finish();
        }
    }

    /**
     * Runs on every resume, so when audit mode turns off the four superuser, Xposed, Google
     * services and camera rows reappear, not only when it turns on.
     */
    private void updateDeviceViewVisibility() {
        if (UserStatusUtils.isAuditMode()) {
            findViewById(R.id.superuser_view).setVisibility(View.GONE);
            findViewById(R.id.xposed_view).setVisibility(View.GONE);
            findViewById(R.id.google_services_view).setVisibility(View.GONE);
            findViewById(R.id.camera_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.superuser_view).setVisibility(View.VISIBLE);
            findViewById(R.id.xposed_view).setVisibility(View.VISIBLE);
            findViewById(R.id.google_services_view).setVisibility(View.VISIBLE);
            findViewById(R.id.camera_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 同步后台防清理设置：以系统实际状态为准，若系统已取消豁免则关闭开关
     */
    private void syncBackgroundAntiCleaning() {
        if (deviceInfo == null) return;
        if (!deviceInfo.isBackgroundAntiCleaning()) return;
        // isIgnoringBatteryOptimizations exists only from API 23 (M), so below that the stored
        // flag is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        if (!isBatteryOptimizationIgnored()) {
            // Only the in-memory bean changes here. The SwitchDialog confirm path calls this
            // before saving, so the cleared value is persisted there, while onResume leaves it
            // unsaved.
            deviceInfo.setBackgroundAntiCleaning(false);
        }
    }

    /**
     * 处理后台防清理点击：未豁免时引导开启，已豁免时打开开关弹窗
     */
    private void onBackgroundAntiCleaningClick() {
        // Below API 23 the row does nothing when tapped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        if (isBatteryOptimizationIgnored()) {
            // 已豁免，打开开关弹窗
            SwitchDialog dialog = new SwitchDialog(this, 10505, deviceInfo.isBackgroundAntiCleaning(),
                    getString(R.string.bacp));
            dialog.show();
        } else {
            // 未豁免，弹出引导窗口
            SameDialog guideDialog = new SameDialog(this,
                    getString(R.string.you_need_to_enable_background),
                    "去设置", "取消");
            guideDialog.setListener(new SameDialog.SameListener() {
                @Override
                public void onYes() {
                    // The system prompt's outcome is handled in onActivityResult under request
                    // code 1001001001.
                    requestIgnoreBatteryOptimization();
                }

                @Override
                public void onNo() {
                }
            });
            guideDialog.show();
        }
    }

    /**
     * 处理相机开关：检查 CAMERA 权限，未授权时弹窗申请
     */
    private void toggleCamera() {
        // Without CAMERA permission no switch dialog appears: a grant turns the camera on and
        // saves at once, and a denial only shows a toast.
        if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            SameDialog guideDialog = new SameDialog(this,
                    getString(R.string.camera_permission_1),
                    "申请", "取消");
            guideDialog.setListener(new SameDialog.SameListener() {
                @Override
                public void onYes() {
                    XXPermissions request = XXPermissions.with(XunijiSettingsActivity.this);
                    request.permission(Manifest.permission.CAMERA);
                    request.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> grantedList, boolean allGranted) {
                            // 权限申请成功，直接开启相机功能并保存
                            deviceInfo.setCameraFunction(true);
                            DeviceConfigStore.saveDeviceDetails(deviceInfo.getUniqueName(), deviceInfo);
                        }

                        @Override
                        public void onDenied(List<String> deniedList, boolean doNotAskAgain) {
                            ToastUtils.show("请开启照相机权限");
                        }
                    });
                }

                @Override
                public void onNo() {
                }
            });
            guideDialog.show();
        } else {
            // 已有权限，直接打开开关弹窗
            SwitchDialog dialog = new SwitchDialog(this, 10404, deviceInfo.isCameraFunction(),
                    getString(R.string.cp));
            dialog.show();
        }
    }

    /**
     * On/off chooser for one boolean option. enabled follows the user's taps, and only the yes
     * button copies it into the outer activity's deviceInfo and saves, so no discards the change.
     * It is an inner class so it can reach deviceInfo and syncBackgroundAntiCleaning.
     */
    public class SwitchDialog extends per.goweii.anylayer.DialogLayer {

        private int requestCode;
        private boolean enabled;
        private ImageView openIcon;
        private ImageView closeIcon;
        private TextView titleText;
        private String title;

        public SwitchDialog(Context context, int requestCode, boolean enabled, String title) {
            super(context);
            this.requestCode = requestCode;
            this.enabled = enabled;
            this.title = title;
            // Only the layout is set here; its child views are looked up in onAttach, once the
            // layer has created them.
            contentView(R.layout.background_clean_dialog);
        }

        /**
         * The selected side shows location_yes_icon and the other side shows location_no_icon.
         */
        private void showOpenState() {
            openIcon.setImageResource(R.drawable.location_yes_icon);
            closeIcon.setImageResource(R.drawable.location_no_icon);
        }

        private void showCloseState() {
            openIcon.setImageResource(R.drawable.location_no_icon);
            closeIcon.setImageResource(R.drawable.location_yes_icon);
        }

        @Override
        public void onAttach() {
            super.onAttach();
            TextView yesText = getView(R.id.yes);
            TextView noText = getView(R.id.no);
            openIcon = getView(R.id.open_icon);
            closeIcon = getView(R.id.close_icon);
            titleText = getView(R.id.title_text);
            titleText.setText(title);

            // 初始化显示状态
            if (enabled) {
                showOpenState();
            } else {
                showCloseState();
            }

            getView(R.id.open_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enabled = true;
                    showOpenState();
                }
            });

            getView(R.id.close_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enabled = false;
                    showCloseState();
                }
            });

            yesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击yes后，将选择结果写入deviceInfo
                    switch (requestCode) {
                        case 10101:
                            deviceInfo.setSuperuser(enabled);
                            break;
                        case 10202:
                            deviceInfo.setXposed(enabled);
                            break;
                        case 10303:
                            deviceInfo.setGoogleServices(enabled);
                            break;
                        case 10404:
                            deviceInfo.setCameraFunction(enabled);
                            break;
                        case 10505:
                            deviceInfo.setBackgroundAntiCleaning(enabled);
                            // This re-checks the system right after the set. If the user picks
                            // "open" but the app is no longer exempt from battery optimization,
                            // the flag goes back to false before the save below, so the stored
                            // value matches the system.
                            syncBackgroundAntiCleaning();
                            break;
                    }
                    // The bean is saved under its own unique name, the same key init reads with.
                    DeviceConfigStore.saveDeviceDetails(deviceInfo.getUniqueName(), deviceInfo);
                    dismiss();
                }
            });

            noText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * The system is queried through the application context each time, and false is returned when
     * no PowerManager is available. Every caller checks for API 23 first.
     */
    private boolean isBatteryOptimizationIgnored() {
        Application app = AssistantApp.getApp();
        AssistantApp.getApp();
        PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isIgnoringBatteryOptimizations(AssistantApp.getApp().getPackageName());
        }
        return false;
    }

    private void requestIgnoreBatteryOptimization() {
        try {
            // With the "package:" URI the system prompt targets this app alone.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // When nothing on the device handles the intent, nothing is launched, so no result
            // ever reaches onActivityResult.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 1001001001, new Bundle());
            }
        } catch (Exception e) {
            // Failures are only printed, and the switch state stays as it was.
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored and the exemption is queried again, because only the system
        // state decides. The flag is set to true and saved only when the app is now exempt.
        if (requestCode == 1001001001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isBatteryOptimizationIgnored()) {
                    if (deviceInfo != null) {
                        deviceInfo.setBackgroundAntiCleaning(true);
                        DeviceConfigStore.saveDeviceDetails(deviceInfo.getUniqueName(), deviceInfo);
                        syncBackgroundAntiCleaning();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_emulator_view:
                // Confirming removes the list entry whose device name equals this device's unique
                // name, saves the list, posts ItemOpenEvent(3), sets the delete-all-files flag and
                // closes the screen.
                SameDialog sameDialog = new SameDialog(this, getString(R.string.current_emulator_delete), "确定", "取消");
                sameDialog.setListener(new SameDialog.SameListener() {
                    @Override
                    public void onYes() {
                        List<DeviceNameBean> deviceNameList = DeviceConfigStore.getDeviceNameList();
                        for (int i = 0; i < deviceNameList.size(); i++) {
                            if (deviceInfo.getUniqueName().equals(deviceNameList.get(i).getDeviceName())) {
                                deviceNameList.remove(i);
                                String json = JsonUtils.toJsonString(deviceNameList);
                                DeviceConfigStore.saveDeviceNameList(json);
                                EventBus.getDefault().post(new ItemOpenEvent(3));
                                // 标记需要删除文件
                                DeviceConfigStore.setDeleteAllFilesFlag(true);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onNo() {

                    }
                });
                sameDialog.show();
                break;
            case R.id.background_anti_cleaning_view:
                onBackgroundAntiCleaningClick();
                break;
            case R.id.superuser_view:
                // VIP status other than 1 opens RechargeActivity and returns before any dialog is
                // built. The Xposed, Google services, location, startup password and network
                // acceleration rows use the same check.
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(this);
                    return;
                }
                SwitchDialog superuserDialog = new SwitchDialog(this, 10101, deviceInfo.isSuperuser(),
                        getString(R.string.sp));
                superuserDialog.show();
                break;
            case R.id.xposed_view:
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(this);
                    return;
                }
                SwitchDialog xposedDialog = new SwitchDialog(this, 10202, deviceInfo.isXposed(),
                        getString(R.string.xposed));
                xposedDialog.show();
                break;
            case R.id.google_services_view:
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(this);
                    return;
                }
                SwitchDialog googleDialog = new SwitchDialog(this, 10303, deviceInfo.isGoogleServices(),
                        getString(R.string.google));
                googleDialog.show();
                break;
            case R.id.camera_view:
                toggleCamera();
                break;
            case R.id.virtual_machine_information_view:
                // The child screens get the current bean, and on return init reads the stored
                // config again.
                ModifyInfoActivity.start(this, deviceInfo);
                break;
            case R.id.resolution_view:
                ResolutionSettingActivity.start(this, deviceInfo);
                break;
            case R.id.region_setting_view:
                RegionSettingActivity.start(this);
                break;
            case R.id.mobile_card_view:
                MobilePhoneCardActivity.start(this);
                break;
            case R.id.refresh_rate_view:
                RefreshRateSetActivity.start(this, deviceInfo);
                break;
            case R.id.sports_data_view:
                SportsSetingActivity.start(this);
                break;
            case R.id.preset_photo_view:
                PresetPhotoActivity.start(this);
                break;
            case R.id.location_service_view:
                // A null deviceInfo, which means init found no device name, makes this row do
                // nothing, before the VIP check is even reached.
                if (deviceInfo != null) {
                    if (UserStatusUtils.getVipStatus() != 1) {
                        RechargeActivity.startForResult(this);
                        return;
                    }
                    LocationServiceActivity.start(this, this.deviceInfo);
                }
                break;
            case R.id.set_the_vm_startup_password_view:
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(this);
                    return;
                }
                SetPassWordActivity.launch(this, deviceInfo);
                break;
            case R.id.network_acceleration_view:
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(this);
                    return;
                }
                // Network acceleration also requires a Wi-Fi connection; without one, only a toast
                // is shown.
                if (!NetworkInfoUtils.isWifiConnected(this)) {
                    ToastUtils.show("此功能需要wifi功能,请先打开WiFi");
                    return;
                }
                WifiAccelerator.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No device data is loaded here; init in onResume fills the text views, so onCreate only
        // binds views and listeners.
        setContentView(R.layout.activity_desktops_set);
        locationServiceView = findViewById(R.id.location_service_view);
        resolutionView = findViewById(R.id.resolution_view);
        refreshRateView = findViewById(R.id.refresh_rate_view);
        startupPasswordView = findViewById(R.id.set_the_vm_startup_password_view);
        refreshRateText = findViewById(R.id.refresh_rate_context);
        resolutionTipText = findViewById(R.id.resolution_tip_conntext);
        antiCleaningView = findViewById(R.id.background_anti_cleaning_view);
        antiCleaningIcon = findViewById(R.id.background_cleaning_iv);
        virtualMachineInfoView = findViewById(R.id.virtual_machine_information_view);
        locationServiceText = findViewById(R.id.location_service_tv);
        locationServiceText.setText(getString(R.string.location_service_title_marke));
        locationServiceView.setOnClickListener(this);
        resolutionView.setOnClickListener(this);
        refreshRateView.setOnClickListener(this);
        startupPasswordView.setOnClickListener(this);
        antiCleaningView.setOnClickListener(this);
        virtualMachineInfoView.setOnClickListener(this);
        findViewById(R.id.delete_emulator_view).setOnClickListener(this);
        findViewById(R.id.superuser_view).setOnClickListener(this);
        findViewById(R.id.xposed_view).setOnClickListener(this);
        findViewById(R.id.google_services_view).setOnClickListener(this);
        findViewById(R.id.camera_view).setOnClickListener(this);
        findViewById(R.id.region_setting_view).setOnClickListener(this);
        findViewById(R.id.mobile_card_view).setOnClickListener(this);
        findViewById(R.id.sports_data_view).setOnClickListener(this);
        findViewById(R.id.preset_photo_view).setOnClickListener(this);
        findViewById(R.id.network_acceleration_view).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init must run before syncBackgroundAntiCleaning, because the sync reads the deviceInfo
        // it has just loaded.
        init();
        syncBackgroundAntiCleaning();
        VirtualMachineFragment.fetchUserInfo();
        VirtualMachineFragment.fetchConfig();
        updateDeviceViewVisibility();
    }

}
