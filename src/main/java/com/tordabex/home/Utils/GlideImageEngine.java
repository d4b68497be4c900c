package com.tordabex.home.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.q.d.i_2;
import com.bumptech.glide.load.q.d.z;
import com.luck.picture.lib.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

/**
 * Image loading for the picture selector. Every call is delegated to Glide with the given Context.
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // Each method returns at once when assertValidRequest rejects the context. No request is
        // started, paused or resumed for it.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.u(context)
                .b()
                .G0(url)
                .W(180, 180)
                .g0(0.5f)
                .m0(new i_2(),
                        new z(8))
                .Y(R.drawable.ps_image_placeholder)
                .z0(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.u(context)
                .m(url)
                .W(200, 200)
                .d()
                .Y(R.drawable.ps_image_placeholder)
                .z0(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.u(context).m(url).z0(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.u(context).p();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.u(context).q();
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // maxWidth and maxHeight are passed straight through, unchecked.
        Glide.u(context)
                .m(url)
                .W(maxWidth, maxHeight)
                .z0(imageView);
    }
}
