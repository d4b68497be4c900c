/*
 * Extends the standard GSY player with a full-size ImageView used as its cover. The image view is
 * inserted beneath the player's own children, and loadCoverImage fills it through Glide, which
 * ties the request to the view.
 */
package com.tordabex.home.videodownloader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The preview player of a video result, with its cover picture shown before playback.
 */
public class CustomCoverVideo extends StandardGSYVideoPlayer {
    private final ImageView coverImage;

    public CustomCoverVideo(Context context) {
        // Delegates with null attrs, so the cover setup runs in only one constructor.
        this(context, null);
    }

    public CustomCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 draws the cover first, so the player's own views stay on top of it.
        addView(coverImage, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads url into the cover; defaultRes shows while it loads and when it fails. */
    public void loadCoverImage(String url, int defaultRes) {
        Glide.with(coverImage).load(url).placeholder(defaultRes).error(defaultRes).into(coverImage);
    }
}
