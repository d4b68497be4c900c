/*
 * Serializable so it can travel inside DownloadResult's formats list.
 */
package model;

import java.io.Serializable;

/**
 * One playable/downloadable variant of a video result: its height (shown as "720P") and its URL.
 */
public class DownloadFormat implements Serializable {
    public int height;
    public String url;
}
