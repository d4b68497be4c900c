/*
 * View binding for one page of the image viewer. inflate builds the page layout and attaches it
 * only when asked. The constructor then looks up the image, the content area and the delete and
 * wallpaper buttons once. A view id missing from the layout leaves its field null.
 */
package app.res.drawable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.ptxnj.qx.android.R;

/** View binding of R.layout.fragment_image_viewer. */
public final class FragmentImageViewerBinding implements ViewBinding {
    private final View rootView;
    public final ImageView imageView;
    public final View contentLayout;
    public final View deleteButton;
    public final View wallpaperButton;

    private FragmentImageViewerBinding(View rootView) {
        this.rootView = rootView;
        this.imageView = rootView.findViewById(R.id.image_view);
        this.contentLayout = rootView.findViewById(R.id.content_layout);
        this.deleteButton = rootView.findViewById(R.id.delete_button);
        this.wallpaperButton = rootView.findViewById(R.id.wallpaper_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentImageViewerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the parent's LayoutParams apply to the root
        // without adding it, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_image_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentImageViewerBinding(root);
    }
}
