/*
 * Underline span that also draws its text bold and in a fixed color; the bold is faked on the
 * current typeface.
 */
package com.tordabex.home.Utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class UnderlineSpanStyle extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#FF3B3D40"));
        ds.setFakeBoldText(true);
        ds.setUnderlineText(true);
    }
}
