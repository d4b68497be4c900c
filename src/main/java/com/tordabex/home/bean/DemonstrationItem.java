/*
 * A banner entry that cannot change: every field is set in the constructor and there are no
 * setters, so changing a switch state means building a new item.
 */
package com.tordabex.home.bean;

/**
 * 运营横幅的一项：背景、图标、标题、内容，以及原声/配音两个开关的状态。
 */
public class DemonstrationItem {
    /**
     * The background and icon are resource ids, while the title and content are plain strings.
     */
    private int backgroundId;
    private int iconId;
    private String titleString;
    private String titleContent;
    /**
     * originalSelect and voiceSelect are independent of each other, and both may be true.
     */
    private boolean originalSelect;
    private boolean voiceSelect;

    public DemonstrationItem(int backgroundId, int iconId, String titleString, String titleContent,
                             boolean originalSelect, boolean voiceSelect) {
        this.backgroundId = backgroundId;
        this.iconId = iconId;
        this.titleString = titleString;
        this.titleContent = titleContent;
        this.originalSelect = originalSelect;
        this.voiceSelect = voiceSelect;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitleString() {
        return titleString;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public boolean isOriginalSelect() {
        return originalSelect;
    }

    public boolean isVoiceSelect() {
        return voiceSelect;
    }
}
