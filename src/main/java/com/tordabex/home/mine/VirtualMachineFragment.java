/*
 * Shows the user's virtual devices as cards in a horizontal gallery and sends each card button
 * either to a screen or to a confirmed setting change. onResume refreshes user info and remote
 * config over HTTP, then rebuilds the card list from DeviceConfigStore, one JSON record per stored
 * device name. Most click handlers first store the chosen device's unique name in a shared
 * multi-process MMKV store, and many send users whose VIP status is not 1 to RechargeActivity
 * instead. Toggles change the bean, update its row through the adapter, and save the whole bean
 * under its unique name.
 */
package com.tordabex.home.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.launcher3.custom.utils.FileUtils;
import com.app.lib.GmsHelper;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.UserBean;
import com.tordabex.core.AppConfig2;
import com.tordabex.common.http.ApiResponse;
import com.tordabex.common.http.HttpClient;
import com.tordabex.common.http.JsonCallback;
import com.tordabex.helper.StringUtils;
import com.tordabex.home.AddFastApplicationActivity;
import com.tordabex.home.AddMachineActivity;
import com.tordabex.home.LocationServiceActivity;
import com.tordabex.home.MachineSettingsActivity;
import com.tordabex.home.MobilePhoneCardActivity;
import com.tordabex.home.ModifyInfoActivity;
import com.tordabex.home.NetworkDetailsActivity;
import com.tordabex.home.PresetPhotoActivity;
import com.tordabex.home.RechargeActivity;
import com.tordabex.home.RegionSettingActivity;
import com.tordabex.home.SetPassWordActivity;
import com.tordabex.home.SportsHealthActivity;
import com.tordabex.home.SportsSetingActivity;
import com.tordabex.home.StartingUpActivity;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.IpLocationUtils;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.Utils.VersionCheckUtils;
import com.tordabex.home.View.RvGallery;
import com.tordabex.home.WatermarkCameraActivity;
import com.tordabex.home.adapter.HomeMihexunjiAdapter;
import com.tordabex.home.bean.DeviceNameBean;
import com.tordabex.home.bean.DeviceinforMationBean;
import com.tordabex.home.dialog.SameDialog;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;
import com.tencent.mmkv.MMKV;

import lib.json.core.JsonUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 *  虚拟机
 */
public class VirtualMachineFragment extends Fragment {
    /**
     * Shared instance returned by getInstance; the static fetchConfig also uses it to refresh the
     * warning banner once the fragment has a view.
     */
    private static VirtualMachineFragment instance;
    private RvGallery galleryView;
    private HomeMihexunjiAdapter adapter;
    private List<DeviceinforMationBean> deviceInfoList;
    /**
     * Starts empty so the empty-view click handler can read its size before loadDevices has run;
     * loadDevices then replaces it with the store's list.
     */
    List<DeviceNameBean> deviceNameList = new ArrayList<>();
    /**
     * Device count seen by the previous loadDevices call; 0 means no earlier load or no devices,
     * and in that case the scroll to the newest card is skipped.
     */
    private int lastDeviceCount = 0;    //最后的设备数量
    /**
     * Written by the gallery selection listener and read when the adapter is built, so the gallery
     * scrolls back to the last chosen card.
     */
    private int selectedPosition = 0;
    /**
     * Device that the last toggle click was made on; confirmToggle and onActivityResult change and
     * save this bean, so it must be set before either of them runs.
     */
    private DeviceinforMationBean selectedDevice;
    /**
     * Row holder paired with selectedDevice, so onActivityResult can update the right row when the
     * battery settings screen returns.
     */
    private BaseViewHolder selectedHolder;
    private View warningPromptView;
    private TextView warningPromptText;
    /**
     * Filled in later by requestIpLocation; stays null until a lookup succeeds.
     */
    private IpLocationUtils.IpLocation locationInfo;

    /**
     * 打開網絡詳情
     */
    private void openNetworkDetails() {
        // Passes whatever locationInfo holds at click time, which is null if the IP lookup has not
        // finished or has failed.
        NetworkDetailsActivity.start(getActivity(),locationInfo);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {

        //适配器
        adapter = new HomeMihexunjiAdapter(R.layout.mihexiniji_item_layout, getActivity());
        /**
         * 按钮事件监听
         */
        adapter.setListener(new HomeMihexunjiAdapter.DeviceActionListener() {
            // Each handler receives the bean of the card whose button was tapped. Most call
            // rememberDevice first, so the screen they open can read the current device from the
            // shared MMKV store. Many then return early to RechargeActivity unless getVipStatus()
            // equals 1.
            @Override
            public void onSettingClick(DeviceinforMationBean item) {
                selectedDevice = item;
                rememberDevice(item);
                MachineSettingsActivity.launch(getContext());
            }

            @Override
            public void onLocationTitleClick(DeviceinforMationBean item) {
                selectedDevice = item;
                rememberDevice(item);

                // Only a status of exactly 1 passes; any other value goes to recharge. The device
                // has already been remembered before this check.
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(getActivity());
                    return;
                }
                LocationServiceActivity.start(getContext(), item);
            }

            @Override
            public void onPresetPhotoClick(DeviceinforMationBean item) {
                PresetPhotoActivity.start(getContext());
            }

            @Override
            public void onPasswordClick(DeviceinforMationBean item) {
                rememberDevice(item);
                //判断vip
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(getActivity());
                    return;
                }
                SetPassWordActivity.launch(getContext(), item);
            }

            @Override
            public void onGoogleServicesClick(DeviceinforMationBean item, BaseViewHolder holder) {
                selectedDevice = item;
                rememberDevice(item);
                //判断vip
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(getActivity());
                    return;
                }
                // When GmsHelper reports no support, only an information dialog is shown and the
                // toggle dialog is never opened.
                if (!GmsHelper.isSupported()) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.gms_error))
                            .setPositiveButton(getString(R.string.i_know_the), (dialog, which) -> {
                                dialog.dismiss();
                            }).create().show();
                    return;
                }
                // The current flag picks the message and is passed on unchanged; confirmToggle
                // inverts it only after the user confirms.
                String msg = item.isGoogleServices() ? "是否关闭谷歌服务权限？" : "是否开启谷歌服务权限？";
                // Code 10303 selects the GmsHelper branch in confirmToggle.
                confirmToggle(msg, 10303, item.isGoogleServices(), holder);
            }

            @Override
            public void onSuperuserClick(DeviceinforMationBean item, BaseViewHolder holder) {
                selectedDevice = item;
                selectedHolder = holder;
                rememberDevice(item);

                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(getActivity());
                    return;
                }
                String msg = item.isSuperuser() ? "是否关闭超级用户权限？" : "是否开启超级用户权限？";
                // Code 10101 selects the superuser branch in confirmToggle.
                confirmToggle(msg, 10101, item.isSuperuser(), holder);
            }

            @Override
            public void onCleaningDemoClick(DeviceinforMationBean item, BaseViewHolder holder) {
                selectedDevice = item;
                // The device and holder stored here are what onActivityResult turns on if the
                // battery-settings route is taken.
                selectedHolder = holder;
                rememberDevice(item);

                //判断vip
                if (UserStatusUtils.getVipStatus() != 1 && UserStatusUtils.isPaymentModel()) {
                    RechargeActivity.startForResult(getActivity());
                    return;
                }
                // Reached by VIP users, and by every user when isPaymentModel() is false.
                toggleAntiCleaning(item, holder);  //防清理
            }

            @Override
            public void onMobileCardClick(DeviceinforMationBean item) {
                rememberDevice(item);
                MobilePhoneCardActivity.start(getContext());
            }

            @Override
            public void onRegionSettingClick(DeviceinforMationBean item) {
                rememberDevice(item);
                RegionSettingActivity.start(getContext());
            }

            @Override
            public void onAppAddClick(DeviceinforMationBean item) {
                rememberDevice(item);
                //判断vip
                if (UserStatusUtils.getVipStatus() != 1 && UserStatusUtils.isPaymentModel()) {
                    RechargeActivity.startForResult(getActivity());
                    return;
                }
                AddFastApplicationActivity.launch(getContext());
            }

            @Override
            public void onAppItemClick(DeviceinforMationBean item, String packageName) {
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(getActivity());
                    return;
                }
                // Uses the same store as rememberDevice, but writes the package name instead of
                // the UI type key; StartingUpActivity gets an entry tag for the fast-app path.
                MMKV mmkv = MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", MMKV.MULTI_PROCESS_MODE);
                mmkv.encode("getCurPackageName", packageName);
                mmkv.encode("getCurUniqueName", item.getUniqueName());
                StartingUpActivity.start(getContext(), item, "applicationFastEnter");
            }

            @Override
            public void onAppDeleteClick(DeviceinforMationBean item) {

            }

            @Override
            public void onAppRemoveClick(DeviceinforMationBean item) {

            }

            @Override
            public void onAppShowClick(DeviceinforMationBean item) {

            }

            @Override
            public void onWatermarkCameraClick(DeviceinforMationBean item) {
                rememberDevice(item);
                WatermarkCameraActivity.start(getContext());
            }

            @Override
            public void onAppLaunchClick(DeviceinforMationBean item) {
                SportsHealthActivity.start(getContext());
            }

            @Override
            public void onRunClick(DeviceinforMationBean item) {
                rememberDevice(item);
                StartingUpActivity.start(getContext(), item, "fastRunDesktopEnter");
            }

            @Override
            public void onAppCloseClick(DeviceinforMationBean item) {
                // Only fine location is checked. If it is already granted, the details screen
                // opens at once; otherwise requestPermissions explains why, asks, and opens the
                // screen only after a full grant.
                String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION};

                if (PermissionUtils.isGranted(permission)) {    //判断定位 已经授权才打开网络信息
                    openNetworkDetails();
                    return;
                }
                requestPermissions(getString(R.string.wifi_request), permission);   //请求定位权限
            }

            @Override
            public void onMaskingViewClick(DeviceinforMationBean item) {
                RechargeActivity.startForResult(getActivity());
            }

            @Override
            public void onSportsDataClick(DeviceinforMationBean item) {
                SportsSetingActivity.start(getContext());
            }

            @Override
            public void onInformationClick(DeviceinforMationBean item) {
                rememberDevice(item);
                //判断vip
                if (UserStatusUtils.getVipStatus() != 1) {
                    RechargeActivity.startForResult(getActivity());
                    return;
                }
                //信息设置
                ModifyInfoActivity.start(getContext(), item);
            }

            @Override
            public void onClearSpaceClick(DeviceinforMationBean item) {
                rememberDevice(item);
                //判断vip
                if (UserStatusUtils.getVipStatus() != 1 && UserStatusUtils.isPaymentModel()) {
                    RechargeActivity.startForResult(getActivity());
                    return;
                }
                // The message is filled with the current cache size from
                // FileUtils.getAppCacheSpace(), read once when the dialog is built.
                String title = getContext().getString(R.string.clean_storage_content, FileUtils.getAppCacheSpace());
                SameDialog dialog = new SameDialog(getContext(), title, getString(R.string.clean_title), getString(R.string.no));
                dialog.setListener(new SameDialog.SameListener() {
                    @Override
                    public void onYes() {
                        FileUtils.clearAppCache();
                        Toast.makeText(getContext(), R.string.clean_storage_success, Toast.LENGTH_SHORT).show();
                        // Rebinds every card after the cache has been cleared.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNo() {

                    }
                });
                dialog.show();
            }

        });

        // Inflated each time the adapter is built and used as the list's empty view; its demo_view
        // acts as the add-device button when there are no devices.
        View view = View.inflate(getContext(), R.layout.xunji_empty_layout, null);
        LinearLayout demoView = view.findViewById(R.id.demo_view);

        demoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStatusUtils.getVipStatus() == 1) {
                    AddMachineActivity.launch(getContext());
                } else {
                    // A non-VIP user opens AddMachineActivity only when payment model is off and
                    // no device names are stored. For example, with payment model off and one
                    // stored device the tap goes to recharge; with none stored it opens
                    // AddMachineActivity.
                    if (UserStatusUtils.isPaymentModel() || (deviceNameList.size() > 0)) {
                        RechargeActivity.startForResult(getActivity());
                    } else {
                        AddMachineActivity.launch(getContext());
                    }
                }
            }
        });
        adapter.setEmptyView(view);
        galleryView.setAdapter(adapter);

        /**
         * 选中监听
         */
        galleryView.setOnItemSelectedListener(new RvGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Only the index is kept; swiping does not change selectedDevice.
                selectedPosition = position;
            }
        });

        // 初始化回滚到上次的位置
        galleryView.postDelayed(() -> galleryView.smoothScrollToPosition(selectedPosition), 30);
    }

    /**
     * 记录当前的设备数据
     */
    private void rememberDevice(DeviceinforMationBean item) {
        // Both keys are overwritten on every call, and getCurSetUiType is always reset to the same
        // fixed value, so any screen reading it sees that value after any remembered click.
        MMKV mmkv = MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", MMKV.MULTI_PROCESS_MODE);
        mmkv.encode("getCurUniqueName", item.getUniqueName());
        mmkv.encode("getCurSetUiType", "defual_location");
    }

    /**
     * 初始化
     */
    private void initWarningPrompt(View view) {
        warningPromptView = view.findViewById(R.id.warning_prompt_view);
        warningPromptText = view.findViewById(R.id.warning_prompt_tv);
        String hacktipsstring;
        // The banner text and the allowed-version list both come from AppConfig2's current config,
        // which fetchConfig replaces; before the first fetch this reads whatever config AppConfig2
        // already holds.
        hacktipsstring = AppConfig2.getConfig().getHacktipsstring();
        warningPromptText.setText(hacktipsstring);

        String versions = AppConfig2.getConfig().getHacktipsversion();
        // The banner is shown only when VersionCheckUtils accepts the running app against the
        // configured versions; otherwise GONE removes it from the layout.
        boolean isContained = VersionCheckUtils.isVersionAllowed(getContext(), versions);
        if (isContained) {
            warningPromptView.setVisibility(View.VISIBLE);
        } else {
            warningPromptView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载我的所有设备
     */
    private void loadDevices() {
        // A new list is built on each call and handed to the adapter, so the displayed data is
        // replaced, not merged.
        deviceInfoList = new ArrayList<>();
        deviceNameList = DeviceConfigStore.getDeviceNameList();
        if (deviceNameList.size() < 0) {
            return;
        }
        for (int i = 0; i < deviceNameList.size(); i++) {
            // Each stored name keys a JSON detail record. Records are parsed in store order, so
            // card positions follow deviceNameList.
            String deviceJson = DeviceConfigStore.getDeviceDetails(deviceNameList.get(i).getDeviceName());
            DeviceinforMationBean device = JsonUtils.parseObject(deviceJson, DeviceinforMationBean.class);
            deviceInfoList.add(device);
        }
        adapter.setNewData(deviceInfoList);

        // 新增设备后滚动到最后一个
        if (lastDeviceCount != 0 && lastDeviceCount < deviceNameList.size()) {
            // Scrolls to the newest card only when a previous load saw at least one device and the
            // count has grown. For example, 2 then 3 scrolls to index 2, while 0 then 1 does not.
            galleryView.postDelayed(() -> galleryView.smoothScrollToPosition(deviceNameList.size() - 1), 10);
        }
        // Stored after the comparison so that the next resume compares against this load.
        lastDeviceCount = deviceNameList.size();
    }

    //requestPermissions
    private void requestPermissions(String message, String[] permissions) {
        // The positive button starts the real system permission request; declining this dialog
        // does nothing.
        final SameDialog dialog = new SameDialog(getContext(), message, getString(R.string.grant), getString(R.string.no));
        dialog.setListener(new SameDialog.SameListener() {
            @Override
            public void onYes() {
                XXPermissions request = XXPermissions.with(getContext());
                request.permission(permissions);
                request.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedPermissions, boolean isAllGranted) {
                        // Partial grants are ignored; the details screen opens only when every
                        // requested permission is granted.
                        if (!isAllGranted) {
                            return;
                        }
                        openNetworkDetails();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean hasAlwaysDeniedPermission) {
                        // When the system will no longer show its prompt, the app's permission
                        // settings screen is opened so the user can grant access there.
                        if (hasAlwaysDeniedPermission) {
                            XXPermissions.startPermissionActivity(getActivity(), deniedPermissions);
                        }
                    }
                });
            }

            @Override
            public void onNo() {

            }
        });
        dialog.show();
    }

    /**
     * 提示用户是否关闭或开启服务
     */
    private void confirmToggle(String msg, int code, boolean enabled, BaseViewHolder holder) {
        // The button label follows the current state: a close label when the feature is enabled,
        // an open label otherwise.
        String positiveText = enabled ? "关闭" : "开启";
        String negativeText = "取消";

        SameDialog dialog = new SameDialog(getContext(), msg, positiveText, negativeText);
        dialog.setListener(new SameDialog.SameListener() {
            @Override
            public void onYes() {
                // Computed from the flag captured when the dialog was built, not read again from
                // the bean.
                boolean newEnabled = !enabled;

                // The codes here must match the ones the click handlers pass in and the ones
                // adapter.updateSuperuserState expects. An unmatched code changes nothing but is
                // still saved.
                switch (code) {
                    case 10101:
                        // Writes to selectedDevice, which the click handler set to the same item
                        // just before opening this dialog.
                        selectedDevice.setSuperuser(newEnabled);
                        adapter.updateSuperuserState(newEnabled, holder, code);
                        break;
                    case 10303:
                        selectedDevice.setGoogleServices(newEnabled);
                        if (newEnabled) {
                            // Both directions pass 0 to GmsHelper, and the row is updated after
                            // the call returns.
                            GmsHelper.install(0);
                        } else {
                            GmsHelper.uninstall(0);
                        }
                        adapter.updateSuperuserState(newEnabled, holder, code);
                        break;
                }
                // Saves the whole bean under its unique name, overwriting the stored JSON record
                // even when the code matched no case.
                DeviceConfigStore.saveDeviceDetails(selectedDevice.getUniqueName(), selectedDevice);
            }

            @Override
            public void onNo() {
            }
        });
        dialog.show();
    }

    /**
     * 获取 IP 地址位置
     */
    private void requestIpLocation() {
        // 调用封装方法
        IpLocationUtils.fetchLocation(new IpLocationUtils.LocationCallback() {
            @Override
            public void onSuccess(IpLocationUtils.IpLocation loc) {
                Log.d("IPLocation", "地理位置信息:\n" + loc.toString());
                // Only a successful lookup changes locationInfo; on failure the error is logged
                // and the previous value stays.
                locationInfo = loc;
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e("IPLocation", errorMsg);
            }
        });
    }

    public static VirtualMachineFragment getInstance() {
        // Created lazily on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new VirtualMachineFragment();
        }
        return instance;
    }

    /**
     * 用戶信息
     */
    public static void fetchUserInfo() {
        HttpClient.sendRequest("https://api.vmhost.example/app/user/info", "", new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                // Empty data leaves the stored user untouched; otherwise the parsed UserBean
                // replaces AppConfig2's user, and its VIP flag is copied into DeviceConfigStore.
                if (StringUtils.isNotEmpty(response.getData())) {
                    UserBean info = JsonUtils.parseObject(response.getData(), UserBean.class);
                    AppConfig2.setUserInfo(info);
                    DeviceConfigStore.setUserIsVip(info.getIsVip());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        }));
    }

    /**
     * 远程配置：取回后放进 AppConfig2，并刷新首页的风险提示
     */
    public static void fetchConfig() {
        // Same request, with nothing to run afterwards.
        fetchConfig(null);
    }

    /** then（可为 null）在应答之后运行，无论成败 */
    public static void fetchConfig(Runnable then) {
        HttpClient.sendRequest("https://api.vmhost.example/app/config/getconfig", "", new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The config is replaced only when data is non-empty. The banner is refreshed only
                // if the instance exists and currently has a view, because initWarningPrompt looks
                // up its views in that view.
                if (StringUtils.isNotEmpty(response.getData())) {
                    AppConfig2.setConfig(JsonUtils.parseObject(response.getData(), ConfigBean.class));
                    if (instance != null && instance.getView() != null) {
                        instance.initWarningPrompt(instance.getView());
                    }
                }
                // then runs after the config and banner update on success, and from onError on
                // failure, so a caller gets one call per response either way.
                if (then != null) {
                    then.run();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (then != null) {
                    then.run();
                }
            }
        }));
    }

    /**
     * 开启后台防清理
     */
    private void toggleAntiCleaning(DeviceinforMationBean item, BaseViewHolder holder) {

        // Below API 23 the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The toggle dialog appears only when the app is already exempt from battery
            // optimization; otherwise the user is first asked to grant the exemption, and the
            // result is handled in onActivityResult.
            if (adapter.isBatteryOptimizationIgnored()) {
                String msg = item.isBackgroundAntiCleaning() ? "是否关闭后台防清功能？" : "是否开启后台防清功能？";
                SameDialog dialog = new SameDialog(getContext(), msg, "是", "否");
                dialog.setListener(new SameDialog.SameListener() {
                    @Override
                    public void onYes() {
                        // Reads the bean's flag at confirm time and stores the inverse, then
                        // updates the row and saves.
                        boolean newBackgroundAntiCleaning = !item.isBackgroundAntiCleaning();
                        item.setBackgroundAntiCleaning(newBackgroundAntiCleaning);
                        adapter.updateAntiCleaningState(newBackgroundAntiCleaning, holder);
                        DeviceConfigStore.saveDeviceDetails(item.getUniqueName(), item);
                    }

                    @Override
                    public void onNo() {

                    }
                });
                dialog.show();
            } else {
                final SameDialog dialog = new SameDialog(getContext(), getString(R.string.you_need_to_enable_background), "加入", "取消");
                dialog.setListener(new SameDialog.SameListener() {
                    @Override
                    public void onYes() {
                        // Opens the system exemption request; when it returns, onActivityResult
                        // checks the exemption and turns anti-cleaning on for selectedDevice.
                        VirtualMachineFragment.this.requestIgnoreBatteryOptimization();
                    }

                    @Override
                    public void onNo() {
                    }
                });
                dialog.show();
            }

        }

    }

    /**
     * 允许后台运行
     */
    public void requestIgnoreBatteryOptimization() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // Targets this app by its package name; the request is launched only if some activity
            // resolves the intent, otherwise nothing happens.
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                // This request code must equal the one checked in onActivityResult.
                startActivityForResult(intent, 1001001001, new Bundle());
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, and no dialog or message follows.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001001001) {
            // resultCode is not used; the exemption is checked again directly through the adapter.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;


            if (adapter.isBatteryOptimizationIgnored()) {
                // Sets anti-cleaning to on instead of toggling it, and only when
                // onCleaningDemoClick has recorded both a device and a holder.
                if (selectedDevice != null && selectedHolder != null) {
                    selectedDevice.setBackgroundAntiCleaning(true);
                    adapter.updateAntiCleaningState(true, selectedHolder);
                    DeviceConfigStore.saveDeviceDetails(selectedDevice.getUniqueName(), selectedDevice);
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // galleryView must be looked up before initAdapter, which attaches the adapter and
        // selection listener to it.
        View view = inflater.inflate(R.layout.fragment_xnj_main, container, false);
        galleryView = view.findViewById(R.id.xuniji_rvgallery);

        initAdapter();
        requestIpLocation();
        // Uses whatever config AppConfig2 holds now; fetchConfig refreshes the banner again once a
        // response arrives.
        initWarningPrompt(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only user info is refreshed when the fragment is shown again; config and the device list
        // reload in onResume.
        if (!hidden) {
            fetchUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are asynchronous, so loadDevices reads the local store at once without
        // waiting for their responses.
        fetchUserInfo();
        fetchConfig();
        loadDevices();
    }

}
