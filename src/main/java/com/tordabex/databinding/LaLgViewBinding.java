package com.tordabex.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ptxnj.qx.android.R;

/**
 * 视图绑定：la_lg_view（经纬度水印）
 */
public final class LaLgViewBinding implements ViewBinding {
    private final FrameLayout rootView;

    private LaLgViewBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LaLgViewBinding inflate(@NonNull LayoutInflater inflater) {
        return new LaLgViewBinding((FrameLayout) inflater.inflate(R.layout.la_lg_view, null, false));
    }
}
