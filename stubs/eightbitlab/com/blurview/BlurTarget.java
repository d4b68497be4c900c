/*
 * Stand-in for BlurView 3.x's BlurTarget (com.github.Dimezis:BlurView, served only by JitPack): the
 * container whose content a BlurView shows blurred. Here a plain FrameLayout that BlurView draws from.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurTarget extends FrameLayout {
    public BlurTarget(Context context) {
        super(context);
    }

    public BlurTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
