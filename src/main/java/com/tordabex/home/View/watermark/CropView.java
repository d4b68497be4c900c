/*
 * A plain View with no drawing or touch handling of its own, providing the constructors used from
 * code and from XML layouts.
 */
package com.tordabex.home.View.watermark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 取景框上的裁剪层（布局里占位，页面只查找它）
 */
public class CropView extends View {
    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
