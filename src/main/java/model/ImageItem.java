/*
 * A row of a multi-type list: getItemType returns -99 for folder headers and -100 for images, and
 * the adapter picks the row layout by that value.
 */
package model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

/**
 * A row of the image list: a folder header (title) or an image (file).
 */
public class ImageItem implements MultiItemEntity {
    public File file;
    public String title;
    public boolean header;

    public ImageItem(File file, String title, boolean header) {
        this.file = file;
        this.title = title;
        this.header = header;
    }

    @Override
    public int getItemType() {
        return header ? -99 : -100;
    }
}
