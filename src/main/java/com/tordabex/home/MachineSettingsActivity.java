/*
 * Shows and edits the settings of the currently selected virtual machine. Each onResume reads the
 * selected unique name from MMKV, loads that machine's JSON config into deviceInfo, redraws the
 * switch icons and shows or hides the audit-sensitive rows. onClick routes each row tap. Most
 * switches go through showToggleConfirm, which on confirmation changes deviceInfo, redraws the
 * icons and saves the config under the machine's unique name. Rows gated on VIP status open
 * RechargeActivity when the status is not 1. Camera and background anti-cleaning also depend on
 * the camera permission and the battery-optimization exemption, whose system request comes back
 * through onActivityResult.
 */
package com.tordabex.home;

import android.Manifest;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.launcher3.event.ItemOpenEvent;
import com.app.lib.GmsHelper;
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
import com.alibaba.fastjson.JSON;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MachineSettingsActivity extends AppCompatActivity implements View.OnClickListener {
    private View locationServiceView;
    private View resolutionView;
    private View refreshRateView;
    private View setPasswordView;
    private TextView resolutionTipText;
    private TextView refreshRateText;
    private View backgroundCleaningView;
    private ImageView backgroundCleaningIcon;
    private View vmInfoView;
    private ImageView superuserIcon;
    private ImageView xposedIcon;
    private ImageView googleServicesIcon;
    private ImageView cameraIcon;
    private TextView locationServiceText;
    /**
     * Shared by every handler and replaced on each onResume. Changes are persisted only by
     * explicit saveDeviceConfig calls keyed by getUniqueName.
     */
    private DeviceinforMationBean deviceInfo;

    /**
     * Runs on every onResume, so values saved while another screen was on top are re-read from the
     * store on return.
     */
    private void loadDeviceInfo() {
        // If no current machine name is stored, there is no machine to set and the screen closes.
        String uniqueName = MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", MMKV.MULTI_PROCESS_MODE).decodeString("getCurUniqueName", "");
        if (!TextUtils.isEmpty(uniqueName)) {
            String configJson = DeviceConfigStore.getDeviceConfig(uniqueName);
            // Fills the resolution and refresh-rate labels from the parsed bean.
            deviceInfo = JSON.parseObject(configJson, DeviceinforMationBean.class);
            resolutionTipText.setText(deviceInfo.getChoosePhoneSizeSetBeans().getContentValue());
            refreshRateText.setText(deviceInfo.getRefreshRateSettings());
        } else {
            // After finish, onResume still calls refreshSwitchIcons, which returns early if
            // deviceInfo is null.
            finish();
        }
    }

    private void updateHiddenFeatureViews() {
        // In audit mode the superuser, Xposed, Google services and camera rows are hidden;
        // otherwise they are shown. This is re-evaluated on every resume.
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
     * Sets each icon from its flag. Background anti-cleaning and camera are also checked against
     * the system. If the battery exemption or the camera permission is missing, the flag is
     * cleared in memory only and the icon shows off. Example: camera flag true but permission
     * revoked in system settings gives an off icon and a false flag, stored only at the next save.
     */
    private void refreshSwitchIcons() {
        if (deviceInfo == null) {
            return;
        }
        if (deviceInfo.isBackgroundAntiCleaning()) {
            backgroundCleaningIcon.setImageResource(R.drawable.yes_switch_icon);
            // isIgnoringBatteryOptimizations needs API 23 (M), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isIgnoringBatteryOptimizations()) {
                deviceInfo.setBackgroundAntiCleaning(false);
                backgroundCleaningIcon.setImageResource(R.drawable.no_switch_icon);
            }
        } else {
            backgroundCleaningIcon.setImageResource(R.drawable.no_switch_icon);
        }
        if (deviceInfo.isSuperuser()) {
            superuserIcon.setImageResource(R.drawable.yes_switch_icon);
        } else {
            superuserIcon.setImageResource(R.drawable.no_switch_icon);
        }
        if (deviceInfo.isXposed()) {
            xposedIcon.setImageResource(R.drawable.yes_switch_icon);
        } else {
            xposedIcon.setImageResource(R.drawable.no_switch_icon);
        }
        if (deviceInfo.isGoogleServices()) {
            googleServicesIcon.setImageResource(R.drawable.yes_switch_icon);
        } else {
            googleServicesIcon.setImageResource(R.drawable.no_switch_icon);
        }
        if (deviceInfo.isCameraFunction()) {
            cameraIcon.setImageResource(R.drawable.yes_switch_icon);
            if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                deviceInfo.setCameraFunction(false);
                cameraIcon.setImageResource(R.drawable.no_switch_icon);
            }
        } else {
            cameraIcon.setImageResource(R.drawable.no_switch_icon);
        }
    }

    /**
     * Below API 23 the tap does nothing. With the exemption, a confirm dialog with code 10505
     * toggles the flag. Without it, the dialog's first button opens the system exemption request,
     * whose result is handled in onActivityResult.
     */
    private void toggleBackgroundAntiCleaning() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isIgnoringBatteryOptimizations()) {
                boolean current = deviceInfo.isBackgroundAntiCleaning();
                String message = current ? "是否关闭后台防清功能？" : "是否开启后台防清功能？";
                showToggleConfirm(message, 10505, current);
            } else {
                SameDialog dialog = new SameDialog(this, getString(R.string.you_need_to_enable_background), "去设置", "取消");
                dialog.setListener(new SameDialog.SameListener() {
                    @Override
                    public void onYes() {
                        requestIgnoreBatteryOptimization();
                    }

                    @Override
                    public void onNo() {
                    }
                });
                dialog.show();
            }
        }
    }

    // Codes: 10101 superuser, 10202 Xposed, 10303 Google services, 10404 camera, 10505 background anti-cleaning
    private void showToggleConfirm(String title, int requestCode, boolean current) {
        SameDialog dialog = new SameDialog(this, title, "是", "否");
        dialog.setListener(new SameDialog.SameListener() {
            @Override
            public void onYes() {
                // current was captured when the dialog was built, so the new value is its inverse
                // regardless of later changes.
                boolean newValue = !current;
                if (requestCode != 10101) {
                    if (requestCode != 10202) {
                        if (requestCode != 10303) {
                            if (requestCode != 10404) {
                                if (requestCode == 10505) {
                                    deviceInfo.setBackgroundAntiCleaning(newValue);
                                }
                            } else {
                                deviceInfo.setCameraFunction(newValue);
                            }
                        } else {
                            // For Google services, the GmsHelper install or uninstall call runs
                            // before the flag is stored.
                            if (newValue) {
                                GmsHelper.install(0);
                            } else {
                                GmsHelper.uninstall(0);
                            }
                            deviceInfo.setGoogleServices(newValue);
                        }
                    } else {
                        deviceInfo.setXposed(newValue);
                    }
                } else {
                    deviceInfo.setSuperuser(newValue);
                }
                // Any other code changes no flag but still redraws and saves.
                refreshSwitchIcons();
                DeviceConfigStore.saveDeviceConfig(deviceInfo.getUniqueName(), deviceInfo);
            }

            @Override
            public void onNo() {
            }
        });
        dialog.show();
    }

    /**
     * Without camera permission, the first dialog button requests it, and a grant turns the camera
     * flag on and saves it with no further confirmation. A denial only shows a toast. With the
     * permission already granted, the usual confirm dialog with code 10404 toggles the flag.
     */
    private void toggleCamera() {
        if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            SameDialog dialog = new SameDialog(this, getString(R.string.camera_permission_1), "去设置", "取消");
            dialog.setListener(new SameDialog.SameListener() {
                @Override
                public void onYes() {
                    XXPermissions request = XXPermissions.with(MachineSettingsActivity.this);
                    request.permission(Manifest.permission.CAMERA);
                    request.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.showMessage("请开启照相机权限");
                        }

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            deviceInfo.setCameraFunction(true);
                            refreshSwitchIcons();
                            DeviceConfigStore.saveDeviceConfig(deviceInfo.getUniqueName(), deviceInfo);
                        }
                    });
                }

                @Override
                public void onNo() {
                }
            });
            dialog.show();
        } else {
            boolean current = deviceInfo.isCameraFunction();
            String message = current ? "是否关闭拍照功能？" : "是否开启拍照功能？";
            showToggleConfirm(message, 10404, current);
        }
    }

    /**
     * Uses the application context. A null PowerManager yields false, which callers treat the same
     * as having no exemption.
     */
    private boolean isIgnoringBatteryOptimizations() {
        PowerManager powerManager = (PowerManager) AssistantApp.getApp().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isIgnoringBatteryOptimizations(AssistantApp.getApp().getPackageName());
        }
        return false;
    }

    /**
     * Starts the system request only if some activity can handle the intent. Any exception is
     * printed and the switch stays as it was.
     */
    private void requestIgnoreBatteryOptimization() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 1001001001, new Bundle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, MachineSettingsActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored. The exemption is re-queried instead, so the switch turns on
        // only if the user actually granted it. The deviceInfo check covers a screen that finished
        // for lack of a machine.
        if (requestCode == 1001001001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isIgnoringBatteryOptimizations() && deviceInfo != null) {
            deviceInfo.setBackgroundAntiCleaning(true);
            DeviceConfigStore.saveDeviceConfig(deviceInfo.getUniqueName(), deviceInfo);
            refreshSwitchIcons();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Taps on ids not handled below hit the default and do nothing. Where the default label
        // sits in the switch does not affect matching.
        switch (view.getId()) {
            case R.id.background_anti_cleaning_view:
                toggleBackgroundAntiCleaning();
                return;
            case R.id.camera_view:
                toggleCamera();
                return;
            case R.id.delete_emulator_view:
                SameDialog deleteDialog = new SameDialog(this, getString(R.string.current_emulator_delete), "确定", "取消");
                deleteDialog.setListener(new SameDialog.SameListener() {
                    @Override
                    public void onYes() {
                        // Removes the entry whose device name equals this machine's unique name.
                        // It then saves the list as JSON, posts ItemOpenEvent(3), marks the list
                        // as changed and closes the screen.
                        List<DeviceNameBean> list = DeviceConfigStore.getDeviceNameList();
                        for (int i = 0; i < list.size(); i++) {
                            if (deviceInfo.getUniqueName().equals(list.get(i).getDeviceName())) {
                                list.remove(i);
                                DeviceConfigStore.saveDeviceNameList(JSON.toJSONString(list));
                                EventBus.getDefault().post(new ItemOpenEvent(3));
                                DeviceConfigStore.setDeviceListChanged(true);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onNo() {
                    }
                });
                deleteDialog.show();
                return;
            case R.id.google_services_view:
                // Google services requires VIP status 1. If the device is not supported by
                // GmsHelper, only an information dialog is shown.
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(this);
                    return;
                } else if (!GmsHelper.isSupported()) {
                    new AlertDialog.Builder(this).setMessage(getString(R.string.gms_error)).setPositiveButton(getString(R.string.i_know_the), (dialog, which) -> dialog.dismiss()).create().show();
                    return;
                } else {
                    String message = deviceInfo.isGoogleServices() ? "是否关闭谷歌服务权限？" : "是否开启谷歌服务权限？";
                    showToggleConfirm(message, 10303, deviceInfo.isGoogleServices());
                    return;
                }
            case R.id.location_service_view:
                // Does nothing if no config was loaded.
                if (deviceInfo != null) {
                    if (UserStatusUtils.getVipStatus() != 1) {
                        RechargeActivity.startForResult(this);
                        return;
                    } else {
                        LocationServiceActivity.start(this, deviceInfo);
                    }
                }
                break;
            case R.id.network_acceleration_view:
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(this);
                    return;
                } else if (!NetworkInfoUtils.isWifiConnected(this)) {
                    ToastUtils.showMessage("此功能需要wifi功能,请先打开WiFi");
                    return;
                } else {
                    WifiAccelerator.start(this);
                    return;
                }
            case R.id.refresh_rate_view:
                // The refresh-rate, resolution, password and info screens receive the current
                // deviceInfo.
                RefreshRateSetActivity.start(this, deviceInfo);
                return;
            case R.id.resolution_view:
                ResolutionSettingActivity.start(this, deviceInfo);
                return;
            case R.id.set_the_vm_startup_password_view:
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(this);
                    return;
                } else {
                    SetPassWordActivity.launch(this, deviceInfo);
                    return;
                }
            case R.id.superuser_view:
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(this);
                    return;
                } else {
                    String title = deviceInfo.isSuperuser() ? "是否关闭超级用户权限？" : "是否开启超级用户权限？";
                    showToggleConfirm(title, 10101, deviceInfo.isSuperuser());
                    return;
                }
            case R.id.virtual_machine_information_view:
                ModifyInfoActivity.start(this, deviceInfo);
                break;
            default:
                return;
            case R.id.xposed_view:
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(this);
                    return;
                } else {
                    String message = deviceInfo.isXposed() ? "是否关闭Xposed权限？" : "是否开启Xposed权限？";
                    showToggleConfirm(message, 10202, deviceInfo.isXposed());
                    return;
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_settings);
        this.locationServiceView = findViewById(R.id.location_service_view);
        this.resolutionView = findViewById(R.id.resolution_view);
        this.refreshRateView = findViewById(R.id.refresh_rate_view);
        this.setPasswordView = findViewById(R.id.set_the_vm_startup_password_view);
        this.refreshRateText = findViewById(R.id.refresh_rate_context);
        this.resolutionTipText = findViewById(R.id.resolution_tip_conntext);
        this.backgroundCleaningView = findViewById(R.id.background_anti_cleaning_view);
        this.backgroundCleaningIcon = findViewById(R.id.background_cleaning_iv);
        this.vmInfoView = findViewById(R.id.virtual_machine_information_view);
        this.superuserIcon = findViewById(R.id.superuser_right_iv);
        this.xposedIcon = findViewById(R.id.xposed_right_iv);
        this.googleServicesIcon = findViewById(R.id.google_services_right_iv);
        this.cameraIcon = findViewById(R.id.camera_right_iv);
        this.locationServiceText = findViewById(R.id.location_service_tv);
        this.locationServiceText.setText(getString(R.string.location_service_title_marke));
        this.locationServiceView.setOnClickListener(this);
        this.resolutionView.setOnClickListener(this);
        this.refreshRateView.setOnClickListener(this);
        this.setPasswordView.setOnClickListener(this);
        this.backgroundCleaningView.setOnClickListener(this);
        this.vmInfoView.setOnClickListener(this);
        findViewById(R.id.delete_emulator_view).setOnClickListener(this);
        findViewById(R.id.superuser_view).setOnClickListener(this);
        findViewById(R.id.xposed_view).setOnClickListener(this);
        findViewById(R.id.google_services_view).setOnClickListener(this);
        findViewById(R.id.camera_view).setOnClickListener(this);
        // A method reference to onClick behaves the same as passing this.
        findViewById(R.id.network_acceleration_view).setOnClickListener(this::onClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading must come before refreshSwitchIcons so the icons reflect the stored config
        // rather than the previous instance.
        loadDeviceInfo();
        refreshSwitchIcons();
        VirtualMachineFragment.getInstance();
        VirtualMachineFragment.fetchUserInfo();
        updateHiddenFeatureViews();
    }
}
