/*
 * Configures the app's Glide instance: it shrinks the memory cache, adds the package icon loader,
 * and turns off manifest module parsing so only this module's settings apply.
 */
package com.tordabex.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public class MyGlideModule extends AppGlideModule {

	/** 配置内存缓存*/
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		// 计算默认的缓存大小
		MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
				.build();
		// 内存缓存取计算值的一半
		int customMemoryCacheSize = (int) (1.0 * calculator.getMemoryCacheSize() / 2);
		// The factor 1.0 makes the division floating point before the cast truncates, for example
		// 25000001 bytes gives 12500000.5 and a cache of 12500000.
		builder.setMemoryCache(new LruResourceCache(
				customMemoryCacheSize));
	}

	/** 注册按包名或安装包路径加载应用图标的组件*/
	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		super.registerComponents(context, glide, registry);
		// prepend puts the factory before Glide's own String loaders. Prefixed strings reach
		// PackageModelLoader first, and other strings are declined by its handles check.
		registry.prepend(String.class, InputStream.class, new PackageModelLoaderFactory(context));
	}

	/** 不解析清单中声明的模块*/
	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}
}
