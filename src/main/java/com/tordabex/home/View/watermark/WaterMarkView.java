/*
 * Empty marker interface; LaLgWrapView implements it to tag itself as a watermark view.
 */
package com.tordabex.home.View.watermark;

public interface WaterMarkView {
}
