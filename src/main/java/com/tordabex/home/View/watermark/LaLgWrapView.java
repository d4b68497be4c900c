/*
 * FrameLayout tagged as a WaterMarkView. Its constructor inflates the LaLgViewBinding layout
 * without a parent, so the root's layout_ attributes are dropped and FrameLayout defaults apply,
 * then adds that root as a child. It keeps the binding but has no methods to change it.
 */
package com.tordabex.home.View.watermark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tordabex.databinding.LaLgViewBinding;

public class LaLgWrapView extends FrameLayout implements WaterMarkView {
    private LaLgViewBinding binding;

    public LaLgWrapView(Context context) {
        this(context, null);
    }

    public LaLgWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaLgWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflateView();
    }

    private void inflateView() {
        binding = LaLgViewBinding.inflate(LayoutInflater.from(getContext()));
        addView(binding.getRoot());
    }
}
