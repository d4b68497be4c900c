/*
 * Stand-in for Downloader's DownloadListenerAdapter (see DownloadImpl): the callbacks of a download, all on
 * the main thread. onResult returns true when it has dealt with the file itself (no automatic opening).
 */
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter implements DownloadingListener {
    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, DownloadTask task) {
    }

    @Override
    @MainThread
    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }

    public boolean onResult(Throwable throwable, Uri path, String url, DownloadTask task) {
        return false;
    }
}
