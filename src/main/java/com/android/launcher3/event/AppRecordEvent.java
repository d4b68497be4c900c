/*
 * Wraps a list of strings as an event; the constructor keeps the caller's list reference.
 */
package com.android.launcher3.event;

import java.util.List;

public class AppRecordEvent {

    private List<String> appInfo;

    public AppRecordEvent(List<String> appInfo) {
        this.appInfo = appInfo;
    }

    public List<String> getAppInfo() {
        return appInfo;
    }
}
