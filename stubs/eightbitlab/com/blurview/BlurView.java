/*
 * Stand-in for BlurView 3.x's BlurView (com.github.Dimezis:BlurView, served only by JitPack): a
 * FrameLayout that draws, under its own children, the part of the BlurTarget it covers, blurred. The
 * target is drawn into a bitmap scaled down 8 times, box-blurred there and drawn back scaled up, before
 * each frame. Only the members the app calls.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private static final int SCALE = 8;

    private BlurTarget target;
    private Drawable frameClearDrawable;
    private float blurRadius = 16f;
    private Bitmap bitmap;
    private boolean drawingTarget;
    private final ViewTreeObserver.OnPreDrawListener preDraw = () -> {
        invalidate();
        return true;
    };

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Blurs what the target shows under this view; the target must not contain this view. */
    public BlurView setupWith(BlurTarget target) {
        this.target = target;
        setWillNotDraw(false);
        getViewTreeObserver().addOnPreDrawListener(preDraw);
        invalidate();
        return this;
    }

    /** Drawn under the target's content, where the target draws nothing. */
    public BlurView setFrameClearDrawable(Drawable drawable) {
        this.frameClearDrawable = drawable;
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        this.blurRadius = radius;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDraw);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = Math.max(1, getWidth() / SCALE), h = Math.max(1, getHeight() / SCALE);
        if (target == null || drawingTarget || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        int[] mine = new int[2], theirs = new int[2];
        getLocationInWindow(mine);
        target.getLocationInWindow(theirs);
        Canvas small = new Canvas(bitmap);
        small.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        small.scale(1f / SCALE, 1f / SCALE);
        small.translate(theirs[0] - mine[0], theirs[1] - mine[1]);
        if (frameClearDrawable != null) {
            frameClearDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
            frameClearDrawable.draw(small);
        }
        drawingTarget = true;
        try {
            target.draw(small);
        } finally {
            drawingTarget = false;
        }
        boxBlur(bitmap, Math.max(1, Math.round(blurRadius / SCALE)));
        canvas.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0, getWidth(), getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    /** One horizontal and one vertical running-average pass of the given radius. */
    private static void boxBlur(Bitmap bitmap, int r) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        blurPass(in, out, w, h, r, 1, w);
        blurPass(out, in, h, w, r, w, 1);
        bitmap.setPixels(in, 0, w, 0, 0, w, h);
    }

    private static void blurPass(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = src[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                dst[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
