/*
 * Makes Glide's RequestManager hand out GlideRequest builders and hold GlideRequestOptions as its
 * defaults. as builds each GlideRequest directly. The other typed methods only cast what the
 * RequestManager versions return, and those casts rely on the RequestManager versions building
 * through the overridden as. setRequestOptions converts any plain RequestOptions, so the stored
 * defaults are always of the subclass type.
 */
package com.tordabex.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequestManager extends RequestManager {

	public GlideRequestManager(Glide glide, Lifecycle lifecycle,
						RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	/**
	 * Options already of the subclass are stored as given. Any other RequestOptions is copied into
	 * a fresh GlideRequestOptions by apply, so the stored defaults can be cast to
	 * GlideRequestOptions.
	 */
	@Override
	protected void setRequestOptions(RequestOptions options) {
		if (options instanceof GlideRequestOptions) {
			super.setRequestOptions(options);
		} else {
			super.setRequestOptions(new GlideRequestOptions().apply(options));
		}
	}

	/**
	 * Returns this whatever super.setDefaultRequestOptions returns.
	 */
	@Override
	public synchronized GlideRequestManager setDefaultRequestOptions(
			RequestOptions options) {
		super.setDefaultRequestOptions(options);
		return this;
	}

	@Override
	public GlideRequest<Bitmap> asBitmap() {
		return (GlideRequest<Bitmap>) super.asBitmap();
	}

	@Override
	public GlideRequest<Drawable> asDrawable() {
		return (GlideRequest<Drawable>) super.asDrawable();
	}

	@Override
	public GlideRequest<GifDrawable> asGif() {
		return (GlideRequest<GifDrawable>) super.asGif();
	}

	/**
	 * Called with a resource class such as Bitmap.class, this creates a GlideRequest tied to this
	 * manager, using the glide and context fields inherited from RequestManager.
	 */
	@Override
	public <ResourceType> GlideRequest<ResourceType> as(
			Class<ResourceType> resourceTypeClass) {
		return new GlideRequest<>(glide, this, resourceTypeClass, context);
	}

	/**
	 * Each load overload builds through the Drawable builder, so its result is typed
	 * GlideRequest<Drawable>.
	 */
	@Override
	public GlideRequest<Drawable> load(Drawable drawable) {
		return (GlideRequest<Drawable>) super.load(drawable);
	}

	@Override
	public GlideRequest<Drawable> load(File file) {
		return (GlideRequest<Drawable>) super.load(file);
	}

	@Override
	public GlideRequest<Drawable> load(Integer resourceId) {
		return (GlideRequest<Drawable>) super.load(resourceId);
	}

	@Override
	public GlideRequest<Drawable> load(String string) {
		return (GlideRequest<Drawable>) super.load(string);
	}
}
