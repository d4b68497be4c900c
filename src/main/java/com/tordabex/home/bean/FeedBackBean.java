/*
 * Holds one feedback option. Its text is fixed when it is built, and its selected flag starts
 * false until setSelect changes it.
 */
package com.tordabex.home.bean;

/**
 * 反馈弹窗中可多选的一项。
 */
public class FeedBackBean {
    private String text;
    private boolean select;

    public FeedBackBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
