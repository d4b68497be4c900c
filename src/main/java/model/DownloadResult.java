/*
 * Serializable so a whole result, formats included, can go into an intent; for that the formats
 * list itself must be a serializable list such as ArrayList.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * A resolved media item handed to the result screens as an intent extra.
 */
public class DownloadResult implements Serializable {
    /** Direct media URL. */
    public String url;
    public String title;
    public String coverUrl;
    /** Video variants by height; null or empty for photos. */
    public List<DownloadFormat> formats;
    /** Where the file is (to be) saved. */
    public String localPath;
    /** 0 photo, 1 video. */
    public int mediaType;
}
