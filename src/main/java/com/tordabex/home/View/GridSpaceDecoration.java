/*
 * Splits a fixed spacing between neighbouring grid cells so that every column gap and row gap is
 * the same and the outer edges get none.
 */
package com.tordabex.home.View;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列与列、行与行之间留同样的空隙
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;

    public GridSpaceDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position, such as views being removed, get no offset.
        if (position < 0) {
            return;
        }
        // Taking position modulo spanCount assumes every item occupies exactly one span.
        int column = position % spanCount;
        // With spanCount 3 and spacing 30, column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0. Each gap is therefore 30, and both outer edges are 0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // The first row gets no top offset, so the grid starts flush with the list's top.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
