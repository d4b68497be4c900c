/*
 * Holds one installed app's icon, label and package name for the app list.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the app list.
 */
public class AppInfo {
    public Drawable icon;
    public String name;
    public String packageName;
}
