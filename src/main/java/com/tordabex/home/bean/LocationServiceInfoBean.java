/*
 * A serializable holder of the location service state. A new instance is off and its type is
 * already set, so a caller that never sets the type still reads a value.
 */
package com.tordabex.home.bean;

import java.io.Serializable;

/**
 * 设备的定位服务：是否开启，以及方式 "精准定位" 或 "定位偏移"。
 */
public class LocationServiceInfoBean implements Serializable {
    private boolean open;
    private String locationType = "精准定位";

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }
}
