/*
 * Returns the application context by delegating to AppConfig, which returns the instance
 * AssistantApp stores in attachBaseContext.
 */
package com.android.launcher3.custom.utils;

import android.content.Context;

import com.android.launcher3.tool.filemanager.application.AppConfig;

public class ContextUtils {
    public static Context getApplicationContext() {
        return AppConfig.getContext();
    }
}
