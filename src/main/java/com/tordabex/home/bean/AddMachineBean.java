/*
 * Holds a brand's name string and icon resource, plus a selection flag that list screens change
 * through setSelect; only the flag can change after construction.
 */
package com.tordabex.home.bean;

/**
 * 可选的设备品牌：名称（*_device 字符串）与图标。
 */
public class AddMachineBean {
    private String funName;
    /**
     * A drawable resource id, not an image.
     */
    private int iconRid;
    private boolean select;

    public AddMachineBean(String funName, int iconRid) {
        this.funName = funName;
        this.iconRid = iconRid;
    }

    public AddMachineBean(String funName, int iconRid, boolean select) {
        this.funName = funName;
        this.iconRid = iconRid;
        this.select = select;
    }

    public String getFunName() {
        return funName;
    }

    public int getIconRid() {
        return iconRid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
