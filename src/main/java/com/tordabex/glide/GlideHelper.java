package com.tordabex.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper {

	/** 用于代替 GlideApp.with(mContext)*/
	public static GlideRequestManager getRequestManager(Context context) {
		// Glide builds GlideRequestManager instances through GeneratedRequestManagerFactory.
		return (GlideRequestManager) Glide.with(context);
	}
}
