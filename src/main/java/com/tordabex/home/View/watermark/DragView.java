/*
 * Contract for draggable watermark views: close-button visibility, layout gravity, drag bounds and
 * an enable switch, plus touch and close callbacks and an address refresh. Listeners are handed
 * over through setters.
 */
package com.tordabex.home.View.watermark;

import android.view.MotionEvent;

public interface DragView {
     void hideCloseView();

     void showCloseView();

     int getLayoutGravity();

     void setDragBounds(int left, int top, int right, int bottom);

     boolean isDragEnabled();

     void setOnDragTouchListener(OnDragTouchListener onTouchListener);
     void setOnCallBack(OnCloseListener closeListener);

     void setEnableDrag(boolean enableDrag);

     void refreshAddress();
     public interface OnDragTouchListener {

          void onDragTouch(MotionEvent event);
     }

      interface OnCloseListener {
          void onClose();
     }
}
