/*
 * A horizontal RecyclerView with a PagerSnapHelper attached, so each fling settles on one card.
 * When scrolling comes to rest, it asks the snap helper which view it snapped to and reports that
 * view's adapter position to the listener.
 */
package com.tordabex.home.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向卡片画廊：一次停在一张卡片上，停稳后报告当前卡片的位置。
 */
public class RvGallery extends RecyclerView {
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnItemSelectedListener onItemSelectedListener;

    public RvGallery(@NonNull Context context) {
        this(context, null);
    }

    public RvGallery(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout manager is set here because the snap helper works from the horizontal
        // LinearLayoutManager.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state reports, so a drag followed by a settle fires the listener once
        // rather than on every frame.
        if (state != SCROLL_STATE_IDLE || onItemSelectedListener == null) {
            return;
        }
        android.view.View card = snapHelper.findSnapView(getLayoutManager());
        if (card != null) {
            // The adapter position is reported, not the child index, so it stays correct while
            // views are recycled.
            onItemSelectedListener.onItemSelected(getChildAdapterPosition(card));
        }
    }
}
