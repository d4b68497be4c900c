/*
 * Loads a GIF drawable resource into an ImageView and sets how many times it loops.
 */
package com.tordabex.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {
	/**
	 * resId is loaded as a GIF. loopCount becomes its loop count once the GIF has decoded.
	 */
	public static void load(Context context, ImageView iv, int resId, int loopCount){
		Glide.with(context).asGif()
				.load(resId)
				.listener(new RequestListener<GifDrawable>() {
					@Override
					public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
						// loopCount reaches the drawable only here, after decoding. Returning
						// false lets Glide still place the GIF in iv.
						resource.setLoopCount(loopCount);
						return false;
					}

					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
						// Returning false leaves the failure to Glide's default handling.
						return false;
					}
				}).into(iv);
	}
}
