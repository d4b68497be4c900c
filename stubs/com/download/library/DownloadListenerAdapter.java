/*
 * Stand-in for Downloader's DownloadListenerAdapter (see DownloadImpl.java): the callbacks of one
 * download, all on the main thread. onResult returns true when it has handled the file itself, which
 * stops the automatic opening.
 */
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter implements DownloadingListener {
    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, DownloadTask task) {
    }

    @Override
    public void onProgress(String url, long loaded, long length, long usedTime) {
    }

    public boolean onResult(Throwable throwable, Uri path, String url, DownloadTask task) {
        return false;
    }
}
