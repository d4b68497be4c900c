/*
 * Wraps a photo File that cannot be replaced after construction, together with two independent
 * flags, select and setPresent. Both flags start false, and changing one never touches the other.
 */
package com.tordabex.home.bean;

import java.io.File;

/**
 * 预设照片
 */
public class PresetPhotoBean {
    private final File file;
    private boolean select;
    private boolean setPresent;

    public PresetPhotoBean(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSetPresent() {
        return setPresent;
    }

    public void setSetPresent(boolean setPresent) {
        this.setPresent = setPresent;
    }
}
