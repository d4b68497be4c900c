/*
 * A row for a multi-type adapter whose item type is the type field itself, so the value given to
 * the constructor chooses the row layout.
 */
package model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A base info row; type 0 uses the short row layout, type 1 the one for long values (paths).
 */
public class InfoItem implements MultiItemEntity {
    public int type;
    public String title;
    public String value;

    public InfoItem(int type, String title, String value) {
        this.type = type;
        this.title = title;
        this.value = value;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
