/*
 * A permission-group row in the app info list, built with its level and title.
 */
package model;

import java.util.List;

/**
 * A permission group row. level: 3 dangerous, 2 system, 1 not granted, 0 all.
 */
public class AppContentItem {
    public int level;
    public String title;
    public String description;
    // Shows a spinner until the permissions are sorted in.
    public boolean loading = true;
    public List<PermissionInfo> permissions;

    /**
     * Description and permissions start null; loading starts true.
     */
    public AppContentItem(int level, String title) {
        this.level = level;
        this.title = title;
    }
}
