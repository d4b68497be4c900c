/*
 * Forwards every Glide configuration hook to one MyGlideModule instance. It also supplies the
 * factory that makes the app's own request managers.
 */
package com.bumptech.glide;

import android.content.Context;

import com.tordabex.glide.MyGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's AppGlideModule: Glide loads this class by
 * name and hands it the app's options and components. Written by hand because the processor's
 * generated API would clash with com.tordabex.glide.GlideRequest and build GlideRequests instead of
 * the GlideRequestManager that GlideHelper casts to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules declared in the manifest is left to MyGlideModule.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no library module is excluded.
        return Collections.emptySet();
    }

    /**
     * Package-private in GeneratedAppGlideModule, so it can only be overridden from the
     * com.bumptech.glide package. A new factory is returned on each call.
     */
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
