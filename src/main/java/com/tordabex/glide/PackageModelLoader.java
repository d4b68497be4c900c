/*
 * Routes the prefixed package strings to PackageIconFetcher, keyed by the model string.
 */
package com.tordabex.glide;

import android.content.Context;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class PackageModelLoader implements ModelLoader<String, InputStream> {
	private Context context;
	public PackageModelLoader(Context context) {
		this.context = context;
	}
	@Override
	public LoadData<InputStream> buildLoadData(String model, int width, int height, Options options) {
		// The whole model string is the cache key, so loads of the same string share cache
		// entries.
		return new LoadData<>(new ObjectKey(model), new PackageIconFetcher(context, model));
	}

	@Override
	public boolean handles(String model) {
		// Only these two prefixes are claimed; other strings go to other registered loaders.
		return model.startsWith("data:packageName/") || model.startsWith("data:packageFilePath/");
	}
}
