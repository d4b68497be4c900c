/*
 * Static helpers that draw a view into a bitmap, scale or stack bitmaps into new ARGB_8888 images,
 * and change view visibility while skipping nulls.
 */
package com.tordabex.home.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 视图截图、图片合成和显示/隐藏
 */
public class ViewUtils {

    /** 把视图按它的大小画成一张新图；没有大小时返回 null */
    public static Bitmap captureView(View view) {
        // A view that has not been laid out yet has zero size, so calling this before layout
        // returns null.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints the view from its own origin, ignoring where it sits in its parent.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Passing true applies bilinear filtering, which smooths the scaled image.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** 底图上叠加一张图（左上角对齐），返回新图 */
    public static Bitmap mergeBitmaps(Bitmap base, Bitmap overlay) {
        return overlayBitmaps(base, overlay, false);
    }

    /** 底图上叠加一张图，scaleOverlay 为 true 时叠加图拉伸到底图大小；返回新图 */
    public static Bitmap overlayBitmaps(Bitmap base, Bitmap overlay, boolean scaleOverlay) {
        // The result always has the base's size, so any part of the overlay beyond it is cut off.
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        if (scaleOverlay) {
            // A null source rect takes the whole overlay and stretches it to the base, so a 100x50
            // overlay on a 200x200 base is drawn at 200x200.
            canvas.drawBitmap(overlay, null, new Rect(0, 0, base.getWidth(), base.getHeight()), null);
        } else {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
        return result;
    }

    public static void showViews(View... views) {
        for (View v : views) {
            if (v != null) v.setVisibility(View.VISIBLE);
        }
    }

    public static void hideViews(View... views) {
        for (View v : views) {
            // GONE rather than INVISIBLE, so hidden views also give up their layout space.
            if (v != null) v.setVisibility(View.GONE);
        }
    }

    public static boolean isViewVisible(View view) {
        // INVISIBLE and GONE both count as not visible, and the visibility of parent views is not
        // checked.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
