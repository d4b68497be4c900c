/*
 * Stand-in for Downloader's DownloadTask (see DownloadImpl.java): one download, its URL and target file.
 */
package com.download.library;

import java.io.File;

public class DownloadTask {
    private final String url;
    volatile File file;

    DownloadTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }
}
