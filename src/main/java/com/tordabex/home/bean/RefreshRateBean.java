/*
 * One option of a single-choice list: a name that is public and also has a getter, plus a selected
 * flag that starts false. The class itself does not enforce that only one option is selected.
 */
package com.tordabex.home.bean;

/**
 * 单选列表的一项（刷新率、地区）。
 */
public class RefreshRateBean {
    public String rsName;
    private boolean select;

    public RefreshRateBean(String rsName) {
        this.rsName = rsName;
    }

    public String getRsName() {
        return rsName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
