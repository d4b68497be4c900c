/*
 * Lays children out one under another and lets a vertical drag or fling scroll the view's own
 * content by up to the first child's height, so that child can be pushed off the top and pulled
 * back. onInterceptTouchEvent decides, per gesture, whether to take the drag from the children: it
 * hands the drag over when the layout is at an edge or when a child under the finger can scroll
 * that way. onTouchEvent then follows the finger with scrollBy. On release, fling or
 * animateToNearestEdge starts the Scroller, which computeScroll steps frame by frame. onLayout
 * sets scrollHeight, which bounds every scroll step and settle target, and both touch handlers
 * share the pointer and drag fields.
 */
package com.tordabex.home.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

/**
 * Vertical layout that stacks its children. When there is more than one child, the first one
 * can be scrolled out of view; after a drag or fling the layout settles at the top or at the
 * bottom of the first child.
 */
public class
ScrollLayout extends ViewGroup {

    /**
     * Scroller for scroll
     */
    private Scroller scroller;

    /**
     * Obtained on the first event seen by onTouchEvent and recycled on release, so it only holds
     * samples of the current gesture.
     */
    private VelocityTracker velocityTracker;

    /**
     * Point of the initial DOWN; once a drag starts, the tracked Y is reset to this point plus or
     * minus touchSlop.
     */
    private float downX;
    private float downY;

    /**
     * Last handled position of the active pointer; each MOVE measures its delta from here.
     */
    private float lastTouchX;
    private float lastTouchY;

    /**
     * Set once the vertical slop is crossed, or by a DOWN that interrupts a running settle; while
     * true, every MOVE is intercepted and scrolls this layout.
     */
    private boolean isBeingDragged;

    /**
     * Pointer whose coordinates are tracked; INVALID_POINTER_ID between gestures, which
     * findPointerIndex maps to index 0.
     */
    private int activePointerId=MotionEvent.INVALID_POINTER_ID;

    /**
     * System thresholds in pixels, read once in init.
     */
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;

    /**
     * Set when the current gesture is left to a child (edge reached, child can scroll, or mostly
     * horizontal); intercept keeps returning false until the next DOWN clears it.
     */
    private boolean ignoreTouch;

    /**
     * Largest scroll offset, set in onLayout: the first child's measured height when there are two
     * or more children, otherwise 0, which turns scrolling off.
     */
    private int scrollHeight;

    private void init(Context context) {
        scroller = new Scroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // MIN_FLING_VELOCITY scaled by density; at density 2.0 a release must exceed 800 px/s to
        // fling, and slower releases settle to the nearest edge instead.
        minFlingVelocity=(int) (context.getResources().getDisplayMetrics().density * MIN_FLING_VELOCITY);
    }

    /**
     * Settle time in ms for moving distance pixels. With a velocity it is 4 × 1000 × (half the
     * height, weighted by distanceInfluence) / velocity; with velocity 0 it is 200 ms per view
     * height travelled, plus 200. Example with height 1000 and distance 500: the weight is sin(0)
     * = 0, so at 5000 px/s the result is 4 × round(1000 × 500 / 5000) = 400 ms, and velocity 0
     * gives 1.5 × 200 = 300 ms. Results are capped at MAX_SETTLE_DURATION.
     */
    private int computeDuration(int distance, float velocity) {
        final int height = getHeight();
        final int halfHeight = height / 2;
        // Clamped to 1 so distances longer than the view don't stretch the weight further.
        final float distanceRatio = Math.min(1f, 1.0f * Math.abs(distance) / height);
        final float distanceInfluenceForSnapDuration = distanceInfluence(distanceRatio);
        final float distanceInfluence = halfHeight + halfHeight * distanceInfluenceForSnapDuration;
        int duration = 0;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distanceInfluence / velocity));
        } else {
            final float distancef = Math.abs(distance) / (float) height;
            duration = (int) ((distancef + 1) * 200);
        }
        return Math.min(duration, MAX_SETTLE_DURATION);
    }

    /**
     * Maps a ratio in 0..1 to the sine of −0.075π..+0.075π, about −0.233 to +0.233. The effective
     * distance in computeDuration therefore stays between roughly 0.77 and 1.23 of half the
     * height, and a ratio of 0.5 gives 0.
     */
    private float distanceInfluence(float ratio) {
        return (float) Math.sin((float) ((ratio - 0.5f) * (0.3f * Math.PI / 2.0f)));
    }

    /**
     * Falls back to index 0 when the tracked pointer is not in this event, for instance while
     * activePointerId is still INVALID_POINTER_ID.
     */
    private int findPointerIndex(MotionEvent event,int activePointerId){
        int pointerIndex=MotionEventCompat.findPointerIndex(event,activePointerId);
        if(pointerIndex==-1){
            pointerIndex=0;
        }
        return pointerIndex;
    }

    /**
     * Obtains the tracker on demand, so every event reaching onTouchEvent, the DOWN included, is
     * sampled.
     */
    private void addVelocityTrackerEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Acts only when the lifted pointer is the tracked one. Tracking moves to index 1 if index 0
     * lifted, otherwise to index 0. The last touch point jumps to that pointer so the next delta
     * doesn't include the gap between fingers.
     */
    private void onSecondaryPointerUp(MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
            lastTouchX = MotionEventCompat.getX(event, newPointerIndex);
            lastTouchY = MotionEventCompat.getY(event, newPointerIndex);
        }
    }


    /**
     * Checks a finger delta before the caller runs scrollBy(0, -scrollBy). A positive delta means
     * the finger moves down and the offset shrinks toward 0; otherwise the offset grows toward
     * scrollHeight. When the step would overshoot, this clamps with scrollTo and returns false so
     * the caller skips its own scroll. Example with scrollHeight 200: at scrollY 30 a delta of 50
     * snaps to 0; at scrollY 180 a delta of −40 would reach 220, so it snaps to 200.
     */
    private boolean scrollWithinBounds(int scrollBy) {
        final int scrollY = getScrollY();

        if (scrollBy > 0) {
            if (scrollY <= 0) {
                return false;
            } else if (scrollBy - scrollY > 0) {
                scrollTo(0, 0);
                return false;
            }
        } else {
            if (scrollY >= scrollHeight) {
                return false;
            } else if (scrollY - scrollBy > scrollHeight) {
                scrollTo(0, scrollHeight);
                return false;
            }
        }

        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Keeps ancestors from intercepting once this layout owns a vertical drag.
     */
    private void requestParentDisallow(boolean disallow) {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * A positive Y velocity means a downward finger, which reveals the first child by animating
     * back to 0; a negative velocity animates to scrollHeight. Each animation starts only if the
     * layout is not already at that end. Below minFlingVelocity the release is settled by position
     * instead.
     */
    private void fling(float velocityY) {
        final int scrollY = getScrollY();
        if (Math.abs(velocityY) > minFlingVelocity) {
            if (velocityY > 0) {
                if (scrollY > 0) {
                    scroller.startScroll(0, scrollY, 0, -scrollY, computeDuration(scrollY,
                            velocityY));
                    // The invalidation leads to a draw, which calls computeScroll and starts
                    // stepping the scroller.
                    invalidate();
                }
            } else {
                if (scrollY < scrollHeight) {
                    scroller.startScroll(0, scrollY, 0, scrollHeight - scrollY, computeDuration
                            (scrollHeight - scrollY, velocityY));
                    invalidate();
                }
            }
        } else {
            animateToNearestEdge(scrollY);
        }
    }

    /**
     * Any partial scroll becomes a full one; at offset 0 nothing moves.
     */
    private void snapToEnd() {
        if (isScrolledDown()) {
            scrollTo(0, scrollHeight);
        }
    }

    /**
     * Does nothing when already at either end. Otherwise half the range picks the target: with
     * scrollHeight 300, offsets of 150 and above go to 300 and those below 150 go to 0, each using
     * the velocity-free duration.
     */
    private void animateToNearestEdge(int scrollY) {
        if (scrollY != 0 && scrollY != scrollHeight) {
            if (scrollY >= scrollHeight / 2) {
                scroller.startScroll(0, scrollY, 0, scrollHeight - scrollY, computeDuration
                        (scrollHeight - scrollY, 0));
            } else {
                scroller.startScroll(0, scrollY, 0, -scrollY, computeDuration(scrollY, 0));
            }
            invalidate();
        }
    }



    /**
     * Return whether this layout reach at top or bottom edge
     *
     * @param diffY Find out that at top or bottom edge
     * @return true for at edge, otherwise false
     */
    protected boolean isAtEdge(int diffY) {
        // Without a scroll range no position counts as an edge.
        if (scrollHeight == 0) {
            return false;
        }
        // At the top a downward finger (diffY > 0) has nothing more to reveal, and at the bottom
        // an upward one has nothing more to hide, so in either case the gesture is left to the
        // children.
        if (getScrollY() == 0) {
            return diffY > 0;
        } else if (getScrollY() == scrollHeight) {
            return diffY < 0;
        }
        return false;
    }

    /**
     * Whether the view under the given point, or one of its children, can scroll vertically
     *
     * @param v      view to check
     * @param checkV whether v itself is checked as well
     * @param dy     y
     * @param x      x
     * @param y      y
     * @return true for views that can scroll, otherwise false
     */
    protected boolean canScroll(View v, boolean checkV, int dy, int x, int y) {
        // Hit-tests descendants from the last-drawn child down and asks the deepest views first. x
        // and y are translated into each child's coordinates through the parent's scroll offset
        // and the child's left/top. The root call passes checkV false so this layout's own
        // scrollability is not counted. canScrollVertically(v, -dy) with dy > 0 asks whether v can
        // scroll up, which is the way a downward finger pulls content.
        if (v instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = viewGroup.getChildCount();
            // Count back to front for drawing ordering
            for (int i = count - 1; i >= 0; i--) {
                final View child = viewGroup.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() && y +
                        scrollY >= child.getTop() && y + scrollY < child.getBottom()) {
                    if (canScroll(child, true, dy, x + scrollX - child.getLeft(), y + scrollY -
                            child.getTop())) {
                        return true;
                    }
                }
            }
        }
        return checkV && ViewCompat.canScrollVertically(v, -dy);
    }

    @Override
    public void computeScroll() {
        // Applies the scroller's current offset once per frame and requests another frame until
        // the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public boolean isScrolledDown() {
        return getScrollY() > 0;
    }

    public int getScrollHeight() {
        return scrollHeight;
    }

    /**
     * Returns true only once the gesture is claimed as a vertical drag; from then on the events go
     * to onTouchEvent.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastTouchX = downX = ev.getX();
                lastTouchY = downY = ev.getY();
                ignoreTouch = false;
                // A DOWN during a settle animation stops it and claims the gesture at once, so the
                // finger grabs the moving content.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    isBeingDragged = true;
                } else {
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE: {

                if (isBeingDragged) {
                    return true;
                }
                // Once a gesture has been given up, later moves are not examined again until the
                // next DOWN.
                if (ignoreTouch) {
                    return false;
                }
                final int activePointerIndex = findPointerIndex(ev,activePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                final float dx = Math.abs(x - lastTouchX);
                final float y = MotionEventCompat.getY(ev, activePointerIndex);
                final float dy = y - lastTouchY;
                final float ady = Math.abs(dy);
                final int diffY = (int) dy;
                // The layout being at an edge, or a child that can scroll the same way, wins over
                // the slop test below.
                if (dy != 0
                        && (isAtEdge(diffY) || canScroll(this, false, diffY, (int) x, (int) y))) {
                    lastTouchX = x;
                    lastTouchY = y;
                    ignoreTouch = true;
                    return false;
                }
                // Horizontal needs more than twice the vertical movement. With a slop of 16, dx 40
                // and dy 10 gives the gesture up, while dx 20 and dy 18 goes on to the vertical
                // test.
                if (dx > touchSlop && (dx * 0.5f) > ady) {
                    // Horizontal scroll
                    ignoreTouch = true;
                } else if (ady > touchSlop) {
                    // Vertical scroll
                    isBeingDragged = true;
                    requestParentDisallow(true);
                    // The reference moves exactly touchSlop from the DOWN point so the first
                    // scroll step excludes the slop; with downY 100, slop 16 and y 130, the next
                    // step counts from 116.
                    lastTouchY = dy > 0 ? downY + touchSlop : downY - touchSlop;
                    lastTouchX = x;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // A release while still intercepting also settles a half-scrolled layout to the
            // nearest end.
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                recycleVelocityTracker();
                animateToNearestEdge(getScrollY());
                break;
            // The new pointer takes over tracking.
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                lastTouchX = MotionEventCompat.getX(ev, pointerIndex);
                lastTouchY = MotionEventCompat.getY(ev, pointerIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            default:
                break;
        }

        return isBeingDragged;
    }

    /**
     * Stacks each child at its measured size from the top padding down. The children's total
     * height is not limited to this view, so content below extends past it and is brought in by
     * scrolling.
     */
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        if (getChildCount() > 1) {
            final View view = getChildAt(0);
            scrollHeight = view.getMeasuredHeight();
        }  else {
            scrollHeight = 0;
        }

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final int childHeight = child.getMeasuredHeight();
            final int childWidth = child.getMeasuredWidth();
            child.layout(paddingLeft, paddingTop, paddingLeft + childWidth, paddingTop + childHeight);
            paddingTop+=childHeight;
        }

        // After a size or position change, a scrolled layout moves to the new full offset, since
        // the first child's height may have changed.
        if (changed) {
            snapToEnd();
        }
    }

    /**
     * This view's own size comes from the specs alone, and each child is measured against the same
     * specs.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

    }

    /**
     * Always returns true, so after a DOWN this layout receives the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        addVelocityTrackerEvent(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops any settle so the finger takes the content where it is.
                scroller.abortAnimation();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastTouchX = downX = ev.getX();
                lastTouchY = downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = findPointerIndex(ev,activePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                final float y = MotionEventCompat.getY(ev, activePointerIndex);
                final float dy = y - lastTouchY;
                final float ady = Math.abs(dy);
                // Vertical scroll
                if (!isBeingDragged) {
                    if (ady > touchSlop) {
                        isBeingDragged = true;
                        requestParentDisallow(true);
                        lastTouchY = dy > 0 ? downY + touchSlop : downY - touchSlop;
                        lastTouchX = x;
                    }

                    // Until a drag starts, ancestors are asked on every move not to intercept.
                    final ViewParent p = getParent();
                    if (p != null) {
                        p.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Scroll to follow the motion event
                if (isBeingDragged) {
                    final int scrolledDeltaY = (int) dy;
                    // Scrolls only when the step stays in range; otherwise scrollWithinBounds has
                    // already clamped to the end.
                    if (scrollWithinBounds(scrolledDeltaY)) {
                        scrollBy(0, -scrolledDeltaY);
                    }
                    // The reference advances even after a clamp, so a change of direction responds
                    // at once.
                    lastTouchY = y;
                    lastTouchX = x;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Cause we do not detect horizontal scroll gesture
                // So we just care about the vertical velocity
                fling(velocityTracker.getYVelocity());
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Reset to the new pointer's Y so the switch causes no jump.
                lastTouchY = MotionEventCompat.getY(ev, pointerIndex);
                activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                // Re-reads Y from whichever pointer is tracked now.
                lastTouchY = MotionEventCompat.getY(ev, findPointerIndex(ev,activePointerId));
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }


    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Fling threshold in density-independent pixels per second, scaled in init.
     */
    private static final float MIN_FLING_VELOCITY = 400;

    /**
     * Upper limit for a settle animation, in milliseconds
     */
    private static final int MAX_SETTLE_DURATION = 600;




    public ScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public interface OnScrollChangeListener {
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
    }
}
