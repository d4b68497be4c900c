/*
 * Gives every RecyclerView cell the same gap on all four sides, 4dp turned into pixels by the
 * screen density.
 */
package adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An even 4dp gap around each grid cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // At density 2.75, 4 * 2.75 = 11 px; Math.round keeps whole pixels.
        int space = Math.round(4 * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
