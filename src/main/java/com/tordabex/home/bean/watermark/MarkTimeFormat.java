/*
 * An immutable pairing of a text view with the pattern for the time shown in it. Both are fixed at
 * construction, so a different pattern needs a new instance.
 */
package com.tordabex.home.bean.watermark;

import android.widget.TextView;

/**
 * 水印上的时间控件和它的时间格式
 */
public class MarkTimeFormat {
    private final TextView view;
    private final String pattern;

    public MarkTimeFormat(TextView view, String pattern) {
        this.view = view;
        this.pattern = pattern;
    }

    public TextView getView() {
        return view;
    }

    public String getPattern() {
        return pattern;
    }
}
