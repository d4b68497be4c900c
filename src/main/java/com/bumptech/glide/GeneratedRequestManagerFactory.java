/*
 * Glide's RequestManagerRetriever calls build whenever it needs a request manager for a lifecycle.
 * This factory returns GlideRequestManager, so the results of Glide.with can be cast to it.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.tordabex.glide.GlideRequestManager;

/** Makes Glide.with(...) return the app's GlideRequestManager (see GeneratedAppGlideModuleImpl). */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                                Context context) {
        // Passes Glide's four arguments through unchanged.
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
    }
}
