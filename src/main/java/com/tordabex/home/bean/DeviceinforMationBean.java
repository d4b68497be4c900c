/*
 * The mutable settings record for one virtual device: feature switches, brand, refresh rate, and
 * three nested option objects. It travels by Java serialization in intents and by fastjson in
 * DeviceConfigStore, so every field type must be Serializable for putExtra to succeed.
 */
package com.tordabex.home.bean;

import java.io.Serializable;

/**
 * 虚拟机设备信息：DeviceConfigStore 按 uniqueName 以 JSON 保存，并经 Intent 在各设置页之间传递。
 * 子对象与刷新率在新建时即有值，各页面直接取用。
 */
public class DeviceinforMationBean implements Serializable {
    /**
     * The key for every per-device entry in DeviceConfigStore and the name passed to launch; it is
     * null until set.
     */
    private String uniqueName;
    /** 机型品牌（*_device 字符串，DeviceInfoUtils 的品牌表以它查询） */
    private String funName = "";
    /**
     * The feature switches default to false, so a new device starts with all of them off.
     */
    private boolean superuser;
    private boolean googleServices;
    private boolean xposed;
    private boolean cameraFunction;
    private boolean backgroundAntiCleaning;
    /**
     * Stored as a string that includes its unit, such as "60HZ".
     */
    private String refreshRateSettings = "60HZ";
    /**
     * Set at construction, so a new bean's getters return objects rather than null.
     */
    private ChoosePhoneSizeSetBean choosePhoneSizeSetBeans = new ChoosePhoneSizeSetBean();
    private LocationServiceInfoBean locationServiceInfoBeans = new LocationServiceInfoBean();
    private PasswordInfoBean passwordInfoBeans = new PasswordInfoBean();

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public boolean isSuperuser() {
        return superuser;
    }

    public void setSuperuser(boolean superuser) {
        this.superuser = superuser;
    }

    public boolean isGoogleServices() {
        return googleServices;
    }

    public void setGoogleServices(boolean googleServices) {
        this.googleServices = googleServices;
    }

    public boolean isXposed() {
        return xposed;
    }

    public void setXposed(boolean xposed) {
        this.xposed = xposed;
    }

    public boolean isCameraFunction() {
        return cameraFunction;
    }

    public void setCameraFunction(boolean cameraFunction) {
        this.cameraFunction = cameraFunction;
    }

    public boolean isBackgroundAntiCleaning() {
        return backgroundAntiCleaning;
    }

    public void setBackgroundAntiCleaning(boolean backgroundAntiCleaning) {
        this.backgroundAntiCleaning = backgroundAntiCleaning;
    }

    public String getRefreshRateSettings() {
        return refreshRateSettings;
    }

    public void setRefreshRateSettings(String refreshRateSettings) {
        this.refreshRateSettings = refreshRateSettings;
    }

    public ChoosePhoneSizeSetBean getChoosePhoneSizeSetBeans() {
        return choosePhoneSizeSetBeans;
    }

    public void setChoosePhoneSizeSetBeans(ChoosePhoneSizeSetBean choosePhoneSizeSetBeans) {
        // Replaces the whole nested object; later changes made to the previous object no longer
        // affect this bean.
        this.choosePhoneSizeSetBeans = choosePhoneSizeSetBeans;
    }

    public LocationServiceInfoBean getLocationServiceInfoBeans() {
        return locationServiceInfoBeans;
    }

    public void setLocationServiceInfoBeans(LocationServiceInfoBean locationServiceInfoBeans) {
        this.locationServiceInfoBeans = locationServiceInfoBeans;
    }

    public PasswordInfoBean getPasswordInfoBeans() {
        return passwordInfoBeans;
    }

    public void setPasswordInfoBeans(PasswordInfoBean passwordInfoBeans) {
        this.passwordInfoBeans = passwordInfoBeans;
    }
}
