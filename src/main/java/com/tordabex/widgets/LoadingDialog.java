/*
 * A progress dialog built in code without a layout file: a centred vertical spinner with a message
 * under it. It is created only through showLoading, which applies the cancel setting, shows the
 * dialog at once and returns it so the caller can dismiss it later.
 */
package com.tordabex.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 转圈等待框：标题（可为 null）、一行说明文字。
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Activity activity, String title, String message) {
        super(activity);
        if (title == null) {
            // The no-title feature must be requested before setContentView, which is why this step
            // comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            setTitle(title);
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // This is 24dp in pixels. At density 2.0 it is 48 px, and the text gets 24 px of it above
        // it.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, padding / 2, 0, 0);
        content.addView(text);
        setContentView(content);
    }

    public static LoadingDialog showLoading(Activity activity, String title, String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(activity, title, message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
