/*
 * Stand-in for Downloader's DownloadingListener (see DownloadImpl.java): progress of a running download,
 * delivered on the main thread (MainThread marks such callbacks).
 */
package com.download.library;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface DownloadingListener {
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    @interface MainThread {
    }

    void onProgress(String url, long loaded, long length, long usedTime);
}
