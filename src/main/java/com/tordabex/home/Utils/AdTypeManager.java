/*
 * Keeps one lazily created instance whose only job is to store the ad type in ConfigPrefs under
 * "ad_type", using the app-wide context.
 */
package com.tordabex.home.Utils;

import com.tordabex.AssistantApp;

public class AdTypeManager {
    private static AdTypeManager instance;

    public static AdTypeManager getInstance() {
        if (instance == null) {
            // Checks the field again under the class lock so two threads that both saw null create
            // only one instance.
            synchronized (AdTypeManager.class) {
                if (instance == null) {
                    instance = new AdTypeManager();
                }
            }
        }
        return instance;
    }

    // 未配置（0）时保存默认类型 2
    public void saveAdType(int adType) {
        int adTypeTemp = adType;
        if (adType == 0) {
            adTypeTemp = 2;
        }
        ConfigPrefs.putConfigInt(AssistantApp.getApp(), "ad_type", adTypeTemp);
    }
}
