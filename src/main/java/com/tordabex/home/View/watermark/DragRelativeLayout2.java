/*
 * A RelativeLayout that follows the finger, when dragging is enabled, by changing its translation
 * within bounds given in screen coordinates. onInterceptTouchEvent records the down point and
 * takes the gesture from children only after it moves past the touch slop, so taps still reach
 * children such as the close view. onTouchEvent then passes every event to the drag listener and
 * moves the view. Subclasses supply the views and time formats, and refresh rewrites each time
 * view with the current time.
 */
package com.tordabex.home.View.watermark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordabex.home.bean.watermark.MarkTimeFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 可拖动的水印容器：在拖动范围内随手指移动，触摸事件转给监听。
 * 子类提供显示内容、关闭按钮和时间控件。
 */
public abstract class DragRelativeLayout2 extends RelativeLayout implements DragView {
    /** 拖动范围的上边是否保留容器在屏幕上的偏移 */
    public static boolean keepTopOffset = false;

    /**
     * Movement within this many pixels still counts as a tap.
     */
    private final int touchSlop;
    private boolean enableDrag;
    private float downX;
    private float downY;
    /**
     * Translation at the down event; moves are applied relative to it so the view does not jump to
     * the finger.
     */
    private float startTranslationX;
    private float startTranslationY;
    /**
     * These bounds are in screen coordinates, and moveTo converts them into translation limits.
     */
    private int boundLeft;
    private int boundTop;
    private int boundRight;
    private int boundBottom;
    /**
     * False when the rectangle is empty or inverted, and then moves are not clamped at all.
     */
    private boolean hasBounds;
    private OnDragTouchListener dragTouchListener;

    public DragRelativeLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract View getActualDisplayRootView();

    public abstract View getActualDisplaySubView();

    public abstract View getActualDisplayView();

    public abstract View getCloseView();

    /** 时间是否显示 */
    public abstract boolean getCurTime();

    public abstract List<MarkTimeFormat> getTimeInfo();

    @Override
    public void setDragBounds(int left, int top, int right, int bottom) {
        boundLeft = left;
        boundTop = top;
        boundRight = right;
        boundBottom = bottom;
        // For example, passing (0,0,0,0) turns clamping off.
        hasBounds = right > left && bottom > top;
    }

    @Override
    public boolean isDragEnabled() {
        return enableDrag;
    }

    @Override
    public void setOnDragTouchListener(OnDragTouchListener onTouchListener) {
        this.dragTouchListener = onTouchListener;
    }

    @Override
    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public void setRotateDegree(int degree) {
        // Rotation turns about the view's pivot. Clamping in moveTo still uses the unrotated
        // layout box.
        setRotation(degree);
    }

    /** 按时间格式刷新时间控件 */
    public void refresh() {
        List<MarkTimeFormat> timeInfo = getTimeInfo();
        // When time display is off or there are no formats, no text changes, but a layout pass is
        // still requested.
        if (getCurTime() && timeInfo != null) {
            Date now = new Date();
            for (MarkTimeFormat format : timeInfo) {
                // A formatter is built for each item because each item has its own pattern; for
                // example, "HH:mm" shows the hour and minute.
                format.getView().setText(new SimpleDateFormat(format.getPattern(), Locale.getDefault()).format(now));
            }
        }
        requestLayout();
    }

    /** 重新放置：回到布局位置 */
    public void updateLayoutPosition() {
        // Clears only the drag offset; the rotation is kept.
        setTranslationX(0);
        setTranslationY(0);
        requestLayout();
    }

    /** 排序后的第一项：上边距 topMargin */
    protected void setupFirstItem(View item, int topMargin) {
        // These are LinearLayout params, suited to an item placed inside a LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        item.setLayoutParams(lp);
    }

    /** 排序后的其余各项：与上一项隔 2dp */
    protected void setupSortedItem(View item) {
        // 2dp is rounded to whole pixels; at a density of 2.625 it becomes 5px.
        setupFirstItem(item, Math.round(2 * getResources().getDisplayMetrics().density));
    }

    public void afterCloseViewHidden() {
        invalidate();
    }

    public void afterCloseViewShown() {
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With dragging off, children receive all events as in a normal RelativeLayout.
        if (!enableDrag) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded here because, once a child takes the down event,
                // onTouchEvent never sees it, and later moves are measured from this point.
                startDrag(ev);
                // Returning false lets the down event still reach the children.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true past the slop takes the gesture over: the child gets a cancel,
                // and later events go to onTouchEvent.
                return Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableDrag) {
            return super.onTouchEvent(event);
        }
        if (dragTouchListener != null) {
            // The listener sees every event, including down, up and cancel, before any move is
            // applied.
            dragTouchListener.onDragTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event, for example when touching an empty
                // part of the container.
                startDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // The new translation is the start translation plus the finger's travel; starting
                // at 10 with the finger down at 200 and now at 260 gives 70.
                moveTo(startTranslationX + event.getRawX() - downX, startTranslationY + event.getRawY() - downY);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void startDrag(MotionEvent ev) {
        // Raw screen coordinates are used because the view moves under the finger, and coordinates
        // relative to the view would shift with each translation.
        downX = ev.getRawX();
        downY = ev.getRawY();
        startTranslationX = getTranslationX();
        startTranslationY = getTranslationY();
    }

    /** 移动到给定的平移位置，不超出拖动范围（范围按父容器的屏幕位置换算） */
    private void moveTo(float tx, float ty) {
        if (hasBounds) {
            // parentLoc stays at (0,0) when the parent is not a View.
            int[] parentLoc = new int[2];
            ViewParent parent = getParent();
            if (parent instanceof View) {
                ((View) parent).getLocationOnScreen(parentLoc);
            }
            // These limits keep the view's screen edges, parent position plus layout edge plus
            // translation, inside the bounds. With bounds 0–1080, the parent at x 0 and the view
            // laid out at 100–300, the allowed tx runs from -100 to 780.
            float minX = boundLeft - parentLoc[0] - getLeft();
            float maxX = boundRight - parentLoc[0] - getRight();
            // When keepTopOffset is false, the parent's screen y is ignored, so the top and bottom
            // bounds act as values relative to the parent.
            float minY = boundTop - (keepTopOffset ? parentLoc[1] : 0) - getTop();
            float maxY = boundBottom - (keepTopOffset ? parentLoc[1] : 0) - getBottom();
            // Taking the larger of min and max means a view bigger than the bounds is pinned to
            // the min edge instead of facing an inverted range.
            tx = Math.max(minX, Math.min(tx, Math.max(minX, maxX)));
            ty = Math.max(minY, Math.min(ty, Math.max(minY, maxY)));
        }
        setTranslationX(tx);
        setTranslationY(ty);
    }
}
