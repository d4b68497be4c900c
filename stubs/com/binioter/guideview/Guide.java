/*
 * Stand-in for guideview's Guide (com.binioter:guideview, refused by the registry): a mask laid over the
 * activity's window with a hole over the target view, and the builder's components placed below the target,
 * centred across the screen.
 */
package com.binioter.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder builder;
    private boolean checkLocInWindow;
    private MaskView mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /** Whether the target is located in its window (true) or on the screen (false). */
    public void setShouldCheckLocInWindow(boolean check) {
        checkLocInWindow = check;
    }

    public void show(Activity activity) {
        if (mask != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mask = new MaskView(activity, targetRect(decor));
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // centred across the screen, so that the component shows whole however far right the target is
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = (int) mask.target.bottom;
            mask.addView(component.getView(inflater), params);
        }
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.visibilityListener != null) {
            builder.visibilityListener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) {
            parent.removeView(mask);
        }
        mask = null;
        if (builder.visibilityListener != null) {
            builder.visibilityListener.onDismiss();
        }
    }

    private RectF targetRect(View decor) {
        View target = builder.targetView;
        if (target == null) {
            return new RectF();
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        if (checkLocInWindow) {
            target.getLocationInWindow(at);
            decor.getLocationInWindow(origin);
        } else {
            target.getLocationOnScreen(at);
            decor.getLocationOnScreen(origin);
        }
        float left = at[0] - origin[0], top = at[1] - origin[1];
        return new RectF(left - builder.padding, top - builder.padding,
                left + target.getWidth() + builder.padding, top + target.getHeight() + builder.padding);
    }

    @SuppressLint("ViewConstructor")
    private class MaskView extends FrameLayout {
        final RectF target;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, RectF target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0));
            if (builder.graphStyle == 1) {
                canvas.drawCircle(target.centerX(), target.centerY(), Math.max(target.width(), target.height()) / 2, clear);
            } else {
                canvas.drawRoundRect(target, builder.corner, builder.corner, clear);
            }
            canvas.restoreToCount(layer);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean onTarget = target.contains(event.getX(), event.getY());
            if ((onTarget && !builder.overlayTarget) || (!onTarget && builder.outsideTouchable)) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && builder.autoDismiss) {
                dismiss();
            }
            return true;
        }
    }
}
