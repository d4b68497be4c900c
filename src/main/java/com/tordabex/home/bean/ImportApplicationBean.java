/*
 * Pairs a package name with a selection flag. The flag is a public field, so views can read it
 * directly, while setSelect writes that same field.
 */
package com.tordabex.home.bean;

/**
 * 设备中的应用（快捷应用、可导入应用），按包名区分；固定入口以其标题作包名。
 */
public class ImportApplicationBean {
    private String packageName;
    public boolean isSelect;

    /**
     * The no-argument form leaves packageName null and isSelect false until setPackageName is
     * called.
     */
    public ImportApplicationBean() {
    }

    public ImportApplicationBean(String packageName) {
        this.packageName = packageName;
    }

    public ImportApplicationBean(String packageName, boolean isSelect) {
        this.packageName = packageName;
        this.isSelect = isSelect;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
