/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu:gsyVideoPlayer-java, refused by the registry).
 * A player is a device: the stand-in player plays nothing, so no row is ever playing (position -1, no tag)
 * and nothing is full screen. Only the members the app calls are here.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public int getPlayPosition() {
        return -1;
    }

    public String getPlayTag() {
        return "";
    }

    public static boolean isFullState(Activity activity) {
        return false;
    }

    /**
     * Does nothing in this stub, whereas GSYVideoPlayer releases the playing video and its player
     * here.
     */
    public static void releaseAllVideos() {
    }

    public static void onPause() {
    }

    public static void onResume(boolean seek) {
    }

    /** True when a full-screen player took the back press; nothing is ever full screen here. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
