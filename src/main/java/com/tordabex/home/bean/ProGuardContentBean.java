/*
 * An immutable pair of a display text and an icon resource id, set in the constructor and only
 * read afterwards.
 */
package com.tordabex.home.bean;

/**
 * 会员页的一项权益或评价：文字与图标。
 */
public class ProGuardContentBean {
    private String funName;
    private int iconRid;

    public ProGuardContentBean(String funName, int iconRid) {
        this.funName = funName;
        this.iconRid = iconRid;
    }

    public String getFunName() {
        return funName;
    }

    public int getIconRid() {
        return iconRid;
    }
}
