/*
 * One resolution option: a text value with a chosen flag. It is Serializable so it can travel
 * inside DeviceinforMationBean through intents as well as JSON.
 */
package com.tordabex.home.bean;

import java.io.Serializable;

/**
 * 分辨率选项；设备信息中保存当前所选的一项。
 */
public class ChoosePhoneSizeSetBean implements Serializable {
    /**
     * Null until it is set; the default instance held by DeviceinforMationBean starts with a null
     * value and is not chosen.
     */
    private String contentValue;
    private boolean choosed;

    public String getContentValue() {
        return contentValue;
    }

    public void setContentValue(String contentValue) {
        this.contentValue = contentValue;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
