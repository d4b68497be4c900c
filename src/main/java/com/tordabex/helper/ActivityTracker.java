package com.tordabex.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记打开着的页面，finishAll() 关闭所有登记过的页面（注销账号时用）。
 */
public class ActivityTracker {
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        // 只登记不移除的页面（LoginActivity）销毁后在这里清掉
        activities.removeIf(Activity::isDestroyed);
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void register(Activity activity) {
        add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
