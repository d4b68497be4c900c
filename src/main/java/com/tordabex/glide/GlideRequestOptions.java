package com.tordabex.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Narrows every chained RequestOptions call so it returns GlideRequestOptions. Each cast holds
 * only while the superclass returns an instance of this class. Otherwise it throws
 * ClassCastException.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

	@Override
	public GlideRequestOptions k() {
		return (GlideRequestOptions) super.k();
	}

	@Override
	public GlideRequestOptions format(DecodeFormat format) {
		return (GlideRequestOptions) super.format(format);
	}

	@Override
	public GlideRequestOptions frame(long frameTimeMicros) {
		return (GlideRequestOptions) super.frame(frameTimeMicros);
	}

	/**
	 * Unlike the other overrides, this returns this and drops whatever super.Q() returns.
	 */
	@Override
	public GlideRequestOptions Q() {
		super.Q();
		return (GlideRequestOptions) this;
	}

	@Override
	public GlideRequestOptions R() {
		return (GlideRequestOptions) super.R();
	}

	@Override
	public GlideRequestOptions S() {
		return (GlideRequestOptions) super.S();
	}

	@Override
	public GlideRequestOptions T() {
		return (GlideRequestOptions) super.T();
	}

	@Override
	public GlideRequestOptions override(int width, int height) {
		return (GlideRequestOptions) super.override(width, height);
	}

	@Override
	public GlideRequestOptions Y(int priority) {
		return (GlideRequestOptions) super.Y(priority);
	}

	@Override
	public GlideRequestOptions priority(Priority priority) {
		return (GlideRequestOptions) super.priority(priority);
	}

	@Override
	public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
		return (GlideRequestOptions) super.set(option, value);
	}

	@Override
	public GlideRequestOptions signature(Key key) {
		return (GlideRequestOptions) super.signature(key);
	}

	@Override
	public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
		return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
	}

	@Override
	public GlideRequestOptions h0(boolean skipMemoryCache) {
		return (GlideRequestOptions) super.h0(skipMemoryCache);
	}

	@Override
	public GlideRequestOptions i0(Transformation<Bitmap> transformation) {
		return (GlideRequestOptions) super.i0(transformation);
	}

	@Override
	@SafeVarargs
	public final GlideRequestOptions m0(Transformation<Bitmap>... transformationArray) {
		return (GlideRequestOptions) super.m0(transformationArray);
	}

	@Override
	public GlideRequestOptions n0(boolean isTransformationRequired) {
		return (GlideRequestOptions) super.n0(isTransformationRequired);
	}

	@Override
	public GlideRequestOptions apply(BaseRequestOptions<?> options) {
		return (GlideRequestOptions) super.apply(options);
	}

	@Override
	public GlideRequestOptions c() {
		return (GlideRequestOptions) super.c();
	}

	@Override
	public GlideRequestOptions d() {
		return (GlideRequestOptions) super.d();
	}

	@Override
	public GlideRequestOptions e() {
		return (GlideRequestOptions) super.e();
	}

	/**
	 * Gives callers a GlideRequestOptions copy without an extra cast.
	 */
	@Override
	public GlideRequestOptions clone() {
		return (GlideRequestOptions) super.clone();
	}

	@Override
	public GlideRequestOptions decode(Class<?> resourceClass) {
		return (GlideRequestOptions) super.decode(resourceClass);
	}

	@Override
	public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
		return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
	}

	@Override
	public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
		return (GlideRequestOptions) super.downsample(downsampleStrategy);
	}

	@Override
	public GlideRequestOptions j(int resourceId) {
		return (GlideRequestOptions) super.j(resourceId);
	}
}
