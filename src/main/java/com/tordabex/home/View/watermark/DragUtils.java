/*
 * Drag helpers that, for any view, report a direction of -1 and never a lock.
 */
package com.tordabex.home.View.watermark;

public final class DragUtils {
    public static int getDragDirection(DragView view) {
        return -1;
    }

    public static boolean isDragLocked(DragView view) {
        return false;
    }
}
