/*
 * Resizes an activity's content view when the soft keyboard shows or hides. It listens for global
 * layouts and compares the window's visible frame with the root view's height. apply attaches one
 * listener; the first layout records the full height. Each later change in visible height either
 * shrinks the content to the visible area plus the status bar, or restores the recorded height.
 * The helper's state lives in the listener and is updated only on layout passes.
 */
package com.tordabex.home.Utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tordabex.AssistantApp;

public class WindowResizeHelper {

    private int statusBarHeight;
    private boolean firstLayout = true;
    private int fullHeight;
    private int lastVisibleHeight;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;

    private WindowResizeHelper(Activity activity) {
        // Takes the first child of android.R.id.content, so setContentView must have run before
        // apply.
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        // The view tree observer holds this listener and, through it, the helper, so apply keeps
        // no reference of its own.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The full height is taken on the first layout pass, before any keyboard change,
                // and is what the content returns to when the keyboard hides.
                if (firstLayout) {
                    fullHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustLayout();
            }
        });
        // The cast holds because the child sits directly in the content FrameLayout.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void apply(Activity activity) {
        new WindowResizeHelper(activity);
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    private void adjustLayout() {
        int currentVisibleHeight = getVisibleHeight();
        // Skips passes where the visible height has not changed. This also stops the requestLayout
        // below from looping, since the pass it triggers sees the same height.
        if (currentVisibleHeight == lastVisibleHeight) {
            return;
        }

        int rootHeight = contentView.getRootView().getHeight();
        int heightDifference = rootHeight - currentVisibleHeight;

        // A drop of more than a quarter of the root height counts as the keyboard. For example, a
        // root of 2400 with 1400 visible gives a difference of 1000, which is more than 600, so
        // the content becomes 1400 plus the status bar height.
        boolean keyboardVisible = heightDifference > (rootHeight / 4);
        if (keyboardVisible) {
            // keyboard probably just became visible
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 获取状态栏高度
                statusBarHeight = DisplayUtils.getStatusBarHeight(AssistantApp.getApp().getBaseContext());
                // rootHeight minus heightDifference equals the visible height; the status bar
                // height is added on top of it.
                contentParams.height = rootHeight - heightDifference + statusBarHeight;
            } else {
                contentParams.height = rootHeight - heightDifference;
            }
        } else {
            // 键盘收起时恢复初始高度
            contentParams.height = fullHeight;
        }
        contentView.requestLayout();
        // Recorded only after a change, so the next pass compares against the height just applied.
        lastVisibleHeight = currentVisibleHeight;
    }
}
