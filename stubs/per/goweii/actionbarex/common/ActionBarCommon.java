/*
 * Stand-in for ActionBarEx's ActionBarCommon (com.github.goweii:ActionBarEx, served only by
 * JitPack): a title bar with a left icon, a centred title and a right icon, set from the layout
 * (abc_leftIconRes, abc_titleText, abc_rightIconRes), each icon reporting its clicks to a listener.
 * Only the members the app calls.
 */
package per.goweii.actionbarex.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ptxnj.qx.android.R;

public class ActionBarCommon extends FrameLayout {
    private final ImageView leftIconView;
    private final TextView titleTextView;
    private final ImageView rightIconView;

    public ActionBarCommon(Context context) {
        this(context, null);
    }

    public ActionBarCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int iconPadding = iconSize / 4;
        leftIconView = new ImageView(context);
        leftIconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        addView(leftIconView, new LayoutParams(iconSize, iconSize, Gravity.START | Gravity.CENTER_VERTICAL));
        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTextView.setSingleLine(true);
        addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightIconView = new ImageView(context);
        rightIconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        addView(rightIconView, new LayoutParams(iconSize, iconSize, Gravity.END | Gravity.CENTER_VERTICAL));
        setMinimumHeight(iconSize);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBarCommon);
        leftIconView.setImageDrawable(a.getDrawable(R.styleable.ActionBarCommon_abc_leftIconRes));
        rightIconView.setImageDrawable(a.getDrawable(R.styleable.ActionBarCommon_abc_rightIconRes));
        titleTextView.setText(a.getText(R.styleable.ActionBarCommon_abc_titleText));
        titleTextView.setTextColor(a.getColor(R.styleable.ActionBarCommon_abc_titleTextColor, 0xFF222222));
        a.recycle();
        leftIconView.setVisibility(leftIconView.getDrawable() == null ? GONE : VISIBLE);
        rightIconView.setVisibility(rightIconView.getDrawable() == null ? GONE : VISIBLE);
    }

    public void setOnLeftIconClickListener(final OnActionBarChildClickListener listener) {
        leftIconView.setOnClickListener(listener == null ? null : (View.OnClickListener) listener::onClick);
    }

    public void setOnRightIconClickListener(final OnActionBarChildClickListener listener) {
        rightIconView.setOnClickListener(listener == null ? null : (View.OnClickListener) listener::onClick);
    }
}
