package com.tordabex.home.Utils;

import android.content.Context;

import com.tordabex.info.AppInfo;

/**
 * 版本检查工具类
 * 用于检查当前APP版本号是否在允许的versions列表里
 */
public class VersionCheckUtils {

    /**
     * 检查当前版本是否在允许的versions列表里
     *
     * @param context 上下文
     * @param versions 版本号列表字符串，以逗号分隔
     * @return true 如果当前版本号在列表中，否则 false
     */
    public static boolean isVersionAllowed(Context context, String versions) {
        long currentVersionCode = AppInfo.getInstance().VersionCode;
        if (currentVersionCode == -1L) {
            return false;
        }

        // 解析versions字符串（可能包含引号）
        String[] versionArray = splitVersionList(versions);
        if (versionArray == null || versionArray.length == 0) {
            return false;
        }

        // 检查当前版本号是否在列表中
        for (String version : versionArray) {
            try {
                long versionCode = Long.parseLong(version.trim());
                if (versionCode == currentVersionCode) {
                    return true;
                }
            } catch (NumberFormatException e) {
                // 忽略无效的版本号格式
            }
        }

        return false;
    }

    /**
     * 解析versions字符串，处理可能包含的引号
     *
     * @param versions 包含版本号的字符串，可能包含引号
     * @return 解析后的版本号字符串数组
     */
    private static String[] splitVersionList(String versions) {
        if (versions == null || versions.trim().isEmpty()) {
            return null;
        }
        // 移除可能的引号
        String cleaned = versions.replace("\"", "").trim();
        String[] array = cleaned.split(",");
        return array.length > 0 ? array : null;
    }
}
