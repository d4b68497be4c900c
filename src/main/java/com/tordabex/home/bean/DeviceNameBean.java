/*
 * A single-field record read from the device list JSON. The no-argument constructor and the setter
 * let fastjson build it.
 */
package com.tordabex.home.bean;

/**
 * 设备列表中的一项，deviceName 即设备的 uniqueName。
 */
public class DeviceNameBean {
    private String deviceName;

    public DeviceNameBean() {
    }

    public DeviceNameBean(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
