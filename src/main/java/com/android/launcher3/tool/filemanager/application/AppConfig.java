/*
 * Returns AssistantApp's static instance, so calls made before its attachBaseContext get null.
 */
package com.android.launcher3.tool.filemanager.application;

import android.content.Context;

import com.tordabex.AssistantApp;

/** The file-manager tools' view of the application context. */
public class AppConfig {
    public static Context getContext() {
        return AssistantApp.getApp();
    }
}
