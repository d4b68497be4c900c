/*
 * A plain record the history store keeps per saved file; fileSize and createTime are longs, and
 * mediaType uses the same codes as DownloadResult.
 */
package model;

import java.util.UUID;

/**
 * One downloaded file in the history. Records saved by the same result screen share {@link #id}.
 */
public class DownloadHistoryRecord {
    public UUID id;
    /** The URL the file was fetched from. */
    public String url;
    public String title;
    public String coverUrl;
    public long fileSize;
    /** The saved file. */
    public String filePath;
    public long createTime;
    /** 0 photo, 1 video. */
    public int mediaType;
}
