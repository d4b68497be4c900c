/*
 * Stand-in for Downloader (com.github.Justson:Downloader, AgentWeb's download library; JitPack only):
 * with(context) starts a ResourceRequest, which downloads a URL over HTTP on a background thread into the
 * app's Download folder and reports start, progress and result on the main thread. Only the members the
 * app calls.
 */
package com.download.library;

import android.content.Context;

public class DownloadImpl {
    private static final DownloadImpl INSTANCE = new DownloadImpl();

    public static DownloadImpl getInstance() {
        return INSTANCE;
    }

    public ResourceRequest with(Context context) {
        return new ResourceRequest(context.getApplicationContext());
    }
}
