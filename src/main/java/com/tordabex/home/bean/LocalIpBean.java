/*
 * An immutable row of a network-details list. The constructor sets the icon resource id, the title
 * and the content once, and afterwards they are only read.
 */
package com.tordabex.home.bean;

/**
 * 网络详情的一行：图标、标题、内容。
 */
public class LocalIpBean {
    private int drawableId;
    private String title;
    private String content;

    public LocalIpBean(int drawableId, String title, String content) {
        this.drawableId = drawableId;
        this.title = title;
        this.content = content;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
