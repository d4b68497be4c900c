package com.tordabex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets a child keep a gesture once it turns into a drag, but takes gestures that end without
 * dragging away from the children.
 */
public class InterceptTouchFrameLayout extends FrameLayout {
    private boolean isDragging;
    private float downX, downY;
    private final int touchSlop;
    private boolean gestureDecided;

    public InterceptTouchFrameLayout(Context context) {
        this(context, null);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDragging = false;
        gestureDecided = false;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // DOWN always reaches the children and resets the per-gesture decision.
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            isDragging = false;
            gestureDecided = false;
            return false;
        }
        if (gestureDecided) {
            return !isDragging;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            // The check is strict. With an 8 px slop, moving exactly 8 px still counts as a tap,
            // while 9 px makes it a drag that stays with the child.
            if (dx > touchSlop || dy > touchSlop) {
                isDragging = true;
                gestureDecided = true;
                return false;
            }
        }
        // A gesture ending without a drag is intercepted, so the child receives ACTION_CANCEL
        // instead of UP and its click never fires.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isDragging = false;
            gestureDecided = true;
            return true;
        }
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !isDragging;
    }

    public InterceptTouchFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public InterceptTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
