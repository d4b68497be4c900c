/*
 * Stand-in for Material Dialogs 0.9 (com.afollestad.material-dialogs:core), which is built on the pre-AndroidX
 * support library and cannot load beside AndroidX: a plain Dialog with a title, a content text and the two
 * action buttons, built through the Builder members the app calls. A button without a listener of its own
 * dismisses the dialog.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    private final TextView positiveButton;
    private final TextView negativeButton;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        // The title view is always shown, even when no title was set, whereas the library hides
        // the title area when there is no title.
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(18);
        TextView content = new TextView(context);
        content.setText(builder.content);
        content.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // Both buttons are always added, even with no text set, unlike the library, which hides an
        // action button that has no text.
        negativeButton = button(context, builder.negativeText, pad);
        positiveButton = button(context, builder.positiveText, pad);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(title);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
    }

    private TextView button(Context context, CharSequence text, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setOnClickListener(v -> dismiss());
        return button;
    }

    /**
     * Returns a plain TextView; the library returns its own MDButton type, a TextView subclass.
     */
    public final TextView getActionButton(DialogAction which) {
        return which == DialogAction.POSITIVE ? positiveButton : negativeButton;
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            positiveText = context.getText(positiveRes);
            return this;
        }

        public Builder negativeText(int negativeRes) {
            negativeText = context.getText(negativeRes);
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
