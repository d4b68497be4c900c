package com.tordabex.home.bean;

/**
 * 网络详情的一行：图标、标题、内容。
 */
public class LocalIpBean {
    private int drawableId;
    private String title;
    private String context;

    public LocalIpBean(int drawableId, String title, String context) {
        this.drawableId = drawableId;
        this.title = title;
        this.context = context;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }
}
