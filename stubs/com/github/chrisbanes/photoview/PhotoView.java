/*
 * Stand-in for PhotoView 2.x (com.github.chrisbanes:PhotoView, JitPack only, refused by the registry): a plain
 * ImageView that shows the picture without pinch zoom. Only the members the app calls are here.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
