/*
 * Stand-in for GSYVideoPlayer's OrientationUtils (refused by the registry): the stand-in player never goes
 * full screen, so there is no orientation listener to release. Only the members the app calls are here.
 */
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
    public void releaseListener() {
    }
}
