/*
 * Supplies PackageModelLoader to Glide's registry, passing each loader the context given by
 * MyGlideModule.
 */
package com.tordabex.glide;

import android.content.Context;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class PackageModelLoaderFactory implements ModelLoaderFactory<String, InputStream> {
	private Context context;

	public PackageModelLoaderFactory(Context context) {
		this.context = context;
	}

	@Override
	public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
		// Each call makes a new loader, and all of them share the same context.
		return new PackageModelLoader(context);
	}

	/**
	 * There is nothing to release, since the loaders hold only the context.
	 */
	@Override
	public void teardown() {
	}
}
