/*
 * Stand-in for Downloader (com.github.Justson:Downloader, AgentWeb's companion, served only by JitPack):
 * with(context) starts a download request (ResourceRequest) of one URL into the app's download folder.
 * Only the members the app calls.
 */
package com.download.library;

import android.content.Context;

public final class DownloadImpl {
    private static final DownloadImpl INSTANCE = new DownloadImpl();

    public static DownloadImpl getInstance() {
        return INSTANCE;
    }

    public ResourceRequest with(Context context) {
        return new ResourceRequest(context.getApplicationContext());
    }
}
