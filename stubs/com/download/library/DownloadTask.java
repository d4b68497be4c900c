/* Stand-in for Downloader's DownloadTask (see DownloadImpl): one running download. */
package com.download.library;

import java.io.File;

public class DownloadTask {
    final String url;
    File file;
    long length = -1;

    DownloadTask(String url) {
        this.url = url;
    }
}
