/*
 * Hand-written view binding for the image viewer screen: inflate builds the layout, and the
 * private constructor looks up the back button and the pager once, so callers reach them as fields
 * instead of repeated lookups.
 */
package app.res.drawable.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ptxnj.qx.android.R;

/** View binding of R.layout.activity_image_viewer. */
public final class ActivityImageViewerBinding implements ViewBinding {
    private final View rootView;
    public final View backButton;
    public final ViewPager2 viewPager;

    private ActivityImageViewerBinding(View rootView) {
        this.rootView = rootView;
        this.backButton = rootView.findViewById(R.id.back_button);
        this.viewPager = rootView.findViewById(R.id.view_pager);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityImageViewerBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent, so the root stays detached until the caller
        // attaches it.
        return new ActivityImageViewerBinding(inflater.inflate(R.layout.activity_image_viewer, null, false));
    }
}
