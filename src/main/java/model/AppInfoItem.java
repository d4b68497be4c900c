/*
 * One row of the app info list; count is text ready to show, not a number, and the constructor
 * leaves items null.
 */
package model;

import java.util.List;

/**
 * A row of the app info components list. type: 0 components, 1 pictures, 2 audio/video, 3 manifest.
 */
public class AppInfoItem {
    public String name;
    public String count;
    public boolean loading;
    public int type;
    public List<String> items;

    public AppInfoItem(String name, String count, boolean loading, int type) {
        this.name = name;
        this.count = count;
        this.loading = loading;
        this.type = type;
    }
}
