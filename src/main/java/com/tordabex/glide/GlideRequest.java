package com.tordabex.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Narrows each chained RequestBuilder call so it returns GlideRequest. Because of erasure, only
 * the raw GlideRequest type is checked at run time. TranscodeType goes unchecked, so a wrong
 * element type only fails later, where the result is used.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

	/**
	 * Package-private, so instances come from GlideRequestManager.as. That keeps the request
	 * manager's casts valid.
	 */
	GlideRequest(
			Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
			Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public GlideRequest<TranscodeType> o0(
			RequestListener<TranscodeType> requestListener) {
		return (GlideRequest<TranscodeType>) super.o0(requestListener);
	}

	@Override
	public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> options) {
		return (GlideRequest<TranscodeType>) super.apply(options);
	}

	@Override
	public GlideRequest<TranscodeType> c() {
		return (GlideRequest<TranscodeType>) super.c();
	}

	@Override
	public GlideRequest<TranscodeType> d() {
		return (GlideRequest<TranscodeType>) super.d();
	}

	@Override
	public GlideRequest<TranscodeType> e() {
		return (GlideRequest<TranscodeType>) super.e();
	}

	/**
	 * Copies of this builder stay GlideRequest, so chaining keeps the narrowed types.
	 */
	@Override
	public GlideRequest<TranscodeType> clone() {
		return (GlideRequest<TranscodeType>) super.clone();
	}

	@Override
	public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
		return (GlideRequest<TranscodeType>) super.decode(resourceClass);
	}

	@Override
	public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
		return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
	}

	@Override
	public GlideRequest<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
		return (GlideRequest<TranscodeType>) super.downsample(downsampleStrategy);
	}

	@Override
	public GlideRequest<TranscodeType> j(int resourceId) {
		return (GlideRequest<TranscodeType>) super.j(resourceId);
	}

	@Override
	public GlideRequest<TranscodeType> k() {
		return (GlideRequest<TranscodeType>) super.k();
	}

	@Override
	public GlideRequest<TranscodeType> format(DecodeFormat format) {
		return (GlideRequest<TranscodeType>) super.format(format);
	}

	@Override
	public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
		return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
	}

	@Override
	public GlideRequest<TranscodeType> B0(RequestListener<TranscodeType> requestListener) {
		return (GlideRequest<TranscodeType>) super.B0(requestListener);
	}

	@Override
	public GlideRequest<TranscodeType> C0(Drawable drawable) {
		return (GlideRequest<TranscodeType>) super.C0(drawable);
	}

	@Override
	public GlideRequest<TranscodeType> load(File file) {
		return (GlideRequest<TranscodeType>) super.load(file);
	}

	@Override
	public GlideRequest<TranscodeType> load(Integer resourceId) {
		return (GlideRequest<TranscodeType>) super.load(resourceId);
	}

	@Override
	public GlideRequest<TranscodeType> load(Object model) {
		return (GlideRequest<TranscodeType>) super.load(model);
	}

	/**
	 * Only strings starting with data:packageName/ or data:packageFilePath/ are accepted by
	 * PackageModelLoader.
	 */
	@Override
	public GlideRequest<TranscodeType> load(String string) {
		return (GlideRequest<TranscodeType>) super.load(string);
	}

	/**
	 * Returns this rather than the result of super.Q(), so any other object super.Q() returns is
	 * dropped.
	 */
	@Override
	public GlideRequest<TranscodeType> Q() {
		super.Q();
		return (GlideRequest<TranscodeType>) this;
	}

	@Override
	public GlideRequest<TranscodeType> R() {
		return (GlideRequest<TranscodeType>) super.R();
	}

	@Override
	public GlideRequest<TranscodeType> S() {
		return (GlideRequest<TranscodeType>) super.S();
	}

	@Override
	public GlideRequest<TranscodeType> T() {
		return (GlideRequest<TranscodeType>) super.T();
	}

	@Override
	public GlideRequest<TranscodeType> override(int width, int height) {
		return (GlideRequest<TranscodeType>) super.override(width, height);
	}

	@Override
	public GlideRequest<TranscodeType> Y(int priority) {
		return (GlideRequest<TranscodeType>) super.Y(priority);
	}

	@Override
	public GlideRequest<TranscodeType> priority(Priority priority) {
		return (GlideRequest<TranscodeType>) super.priority(priority);
	}

	@Override
	public <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y value) {
		return (GlideRequest<TranscodeType>) super.set(option, value);
	}

	@Override
	public GlideRequest<TranscodeType> signature(Key key) {
		return (GlideRequest<TranscodeType>) super.signature(key);
	}

	@Override
	public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
		return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
	}

	@Override
	public GlideRequest<TranscodeType> h0(boolean skipMemoryCache) {
		return (GlideRequest<TranscodeType>) super.h0(skipMemoryCache);
	}

	@Override
	public GlideRequest<TranscodeType> J0(RequestBuilder<TranscodeType> thumbnailRequest) {
		return (GlideRequest<TranscodeType>) super.J0(thumbnailRequest);
	}

	@Override
	public GlideRequest<TranscodeType> i0(Transformation<Bitmap> transformation) {
		return (GlideRequest<TranscodeType>) super.i0(transformation);
	}

	/**
	 * The varargs parameter has a generic type, so callers may get an unchecked generic array
	 * creation warning.
	 */
	@Override
	public GlideRequest<TranscodeType> m0(Transformation<Bitmap>... transformations) {
		return (GlideRequest<TranscodeType>) super.m0(transformations);
	}

	@Override
	public GlideRequest<TranscodeType> n0(boolean isTransformationRequired) {
		return (GlideRequest<TranscodeType>) super.n0(isTransformationRequired);
	}
}
