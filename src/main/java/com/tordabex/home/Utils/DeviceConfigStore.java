/*
 * Reads and writes virtual-device data in one multi-process MMKV store, keeping lists and device
 * records as fastjson strings. Per-device keys are a prefix followed directly by the uniqueName,
 * so for a device named A the full app list lives under getAllApps_A. Several methods are aliases
 * that share a key, so data written through one is read back through the other. List readers all
 * go through readList and never return null. The last-run time comes from the engine's launch
 * history, and the battery level comes from the host phone.
 */
package com.tordabex.home.Utils;

import android.content.Context;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.lib.client.core.HostContextHolder;
import com.tencent.mmkv.MMKV;
import com.tordabex.AssistantApp;
import com.tordabex.home.bean.DeviceNameBean;
import com.tordabex.home.bean.DeviceinforMationBean;
import com.tordabex.home.bean.ImportApplicationBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 虚拟机设备的存储：设备列表（DeviceNameBean 的 JSON）、每台设备的信息（DeviceinforMationBean 的 JSON）、
 * 每台设备的应用与快捷应用，以及用户 VIP 状态和设备列表变动标记。
 * 全部保存在 MMKV "mmkv_get_xuniji_sp_info"（与当前设备 getCurUniqueName 同一处），按设备的 uniqueName 区分。
 */
public class DeviceConfigStore {
    /**
     * StartingUpActivity reads getCurPackageName from this same id, so changing it here alone
     * would split the data.
     */
    private static final String KV_ID = "mmkv_get_xuniji_sp_info";
    private static final String KEY_NAME_LIST = "getDeviceNameList";
    /**
     * The uniqueName is appended with no separator, so each prefix plus name must stay unique
     * across devices.
     */
    private static final String KEY_DETAILS = "getDeviceDetails_";
    private static final String KEY_FAST_START_APPS = "getFastStartApps_";
    private static final String KEY_ALL_APPS = "getAllApps_";
    private static final String KEY_USER_IS_VIP = "getUserIsVip";
    private static final String KEY_LIST_CHANGED = "setDeviceListChanged";

    /**
     * Every accessor goes through this method, so all keys live in the same multi-process
     * instance.
     */
    private static MMKV kv() {
        return MMKV.mmkvWithID(KV_ID, MMKV.MULTI_PROCESS_MODE);
    }

    /**
     * 设备列表，顺序即首页卡片顺序；每次返回新的可修改列表。
     */
    public static List<DeviceNameBean> getDeviceNameList() {
        return readList(KEY_NAME_LIST, DeviceNameBean.class);
    }

    /**
     * Unlike the other savers, this takes JSON the caller has already serialized. It must be an
     * array of DeviceNameBean objects for getDeviceNameList to parse it.
     */
    public static void saveDeviceNameList(String json) {
        kv().encode(KEY_NAME_LIST, json);
    }

    /**
     * 设备信息的 JSON；未保存过的设备为 null。
     */
    public static String getDeviceDetails(String uniqueName) {
        return kv().decodeString(KEY_DETAILS + uniqueName, null);
    }

    /**
     * Alias that reads the same key as getDeviceDetails.
     */
    public static String getDeviceConfig(String uniqueName) {
        return getDeviceDetails(uniqueName);
    }

    public static void saveDeviceDetails(String uniqueName, DeviceinforMationBean bean) {
        // Replaces the whole stored record for this uniqueName; nothing is merged with the earlier
        // value.
        kv().encode(KEY_DETAILS + uniqueName, JSON.toJSONString(bean));
    }

    public static void saveDeviceConfig(String uniqueName, DeviceinforMationBean bean) {
        saveDeviceDetails(uniqueName, bean);
    }

    public static void saveDevice(String uniqueName, DeviceinforMationBean bean) {
        saveDeviceDetails(uniqueName, bean);
    }

    /**
     * 设备的快捷应用（首页卡片的应用格子）；每次返回新的可修改列表。
     */
    public static List<ImportApplicationBean> getShortcutApps(String uniqueName) {
        return readList(KEY_FAST_START_APPS + uniqueName, ImportApplicationBean.class);
    }

    public static List<ImportApplicationBean> getFastStartApps(String uniqueName) {
        return getShortcutApps(uniqueName);
    }

    /**
     * The list comes first and the uniqueName second, the reverse order from saveDeviceDetails.
     */
    public static void saveShortcutApps(List<ImportApplicationBean> apps, String uniqueName) {
        kv().encode(KEY_FAST_START_APPS + uniqueName, JSON.toJSONString(apps));
    }

    /**
     * 设备中的全部应用（新建设备时导入）；每次返回新的可修改列表。
     */
    public static List<ImportApplicationBean> getAllApps(String uniqueName) {
        return readList(KEY_ALL_APPS + uniqueName, ImportApplicationBean.class);
    }

    public static List<ImportApplicationBean> getInstallApps(String uniqueName) {
        return getAllApps(uniqueName);
    }

    public static void saveAllApps(List<ImportApplicationBean> apps, String uniqueName) {
        kv().encode(KEY_ALL_APPS + uniqueName, JSON.toJSONString(apps));
    }

    public static int getUserIsVip() {
        // Returns 0 when the flag has never been written.
        return kv().decodeInt(KEY_USER_IS_VIP, 0);
    }

    /**
     * 唯一的会员标记（UserStatusUtils 读写的也是它）。
     */
    public static void setUserIsVip(int isVip) {
        kv().encode(KEY_USER_IS_VIP, isVip);
    }

    /**
     * 审核模式状态，1 为审核中（即远程配置的 auditMode）。
     */
    public static int getAuditModelState() {
        // Read through UserStatusUtils, not from this class's store.
        return UserStatusUtils.getAuditState();
    }

    /**
     * 删除设备后标记设备列表已变动（待清理被删设备的文件）。
     */
    public static void setDeviceListChanged(boolean changed) {
        // Stored as the int 1 or 0 rather than as a boolean.
        kv().encode(KEY_LIST_CHANGED, changed ? 1 : 0);
    }

    public static void setDeleteAllFilesFlag(boolean deleteAll) {
        // Alias that writes the same flag as setDeviceListChanged.
        setDeviceListChanged(deleteAll);
    }

    /**
     * 上次运行（引擎最近一次启动设备）的时间，未运行过为 "暂无"。
     */
    public static String getFormattedRunTime() {
        List<HostContextHolder.Launch> launches = HostContextHolder.getInstance().getLaunches();
        if (launches.isEmpty()) {
            return "暂无";
        }
        // The last entry of getLaunches is taken as the most recent launch, formatted to the
        // minute in the default locale.
        long time = launches.get(launches.size() - 1).time;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(time);
    }

    /**
     * 续航：本机剩余电量。
     */
    public static String getPowerConsumption() {
        BatteryManager battery = (BatteryManager) AssistantApp.getApp().getSystemService(Context.BATTERY_SERVICE);
        // CAPACITY is a percentage from 0 to 100, so a value of 85 becomes "85%"; it describes the
        // host phone, not the virtual device.
        return battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "%";
    }

    private static <T> List<T> readList(String key, Class<T> type) {
        String json = kv().decodeString(key, null);
        List<T> list = new ArrayList<>();
        // A missing key or an empty string yields an empty list. Otherwise the parsed items are
        // copied into a new ArrayList, so callers may modify the result.
        if (!TextUtils.isEmpty(json)) {
            list.addAll(JSON.parseArray(json, type));
        }
        return list;
    }
}
