/*
 * Holds an app store's label, icon and package name, all set once by the constructor.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * An app store that opens market:// links.
 */
public class MarketApp {
    public String label;
    public Drawable icon;
    public String packageName;

    public MarketApp(String label, Drawable icon, String packageName) {
        this.label = label;
        this.icon = icon;
        this.packageName = packageName;
    }
}
