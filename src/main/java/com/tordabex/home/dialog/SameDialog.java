/*
 * A generic two-button confirmation dialog. The constructor takes the message and both button
 * labels, onAttach applies them and colors the yes button, and each button reports to the
 * SameListener before dismissing.
 */
package com.tordabex.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tordabex.home.Utils.DeviceInfoUtils;
import com.ptxnj.qx.android.R;

public class SameDialog extends per.goweii.anylayer.DialogLayer {
    String content;
    private String yesLabel;
    private String noLabel;

    public SameDialog(Context context, String content, String yesLabel, String noLabel) {
        super(context);
        this.content = content;
        this.yesLabel = yesLabel;
        this.noLabel = noLabel;
        contentView(R.layout.same_dialog_layout);
    }

    @Override
    public void onAttach() {
        super.onAttach();

        TextView contentText = getView(R.id.content_text);
        TextView yesText = getView(R.id.yes);
        TextView noText = getView(R.id.no);

        contentText.setText(content);
        yesText.setText(this.yesLabel);
        noText.setText(this.noLabel);

        // Uses the same background choice as the permission dialog's authorize button, based on
        // DeviceInfoUtils.isDefaultLocationUi().
        if (DeviceInfoUtils.isDefaultLocationUi()) {
            yesText.setBackgroundResource(R.drawable.bg_5ec774_22);
        } else {
            yesText.setBackgroundResource(R.drawable.bg_3c9cff_22);
        }

        View viewShow = getView(R.id.view_show);
        viewShow.setVisibility(View.VISIBLE);

        // Both handlers call the listener without a null check, so setListener must be called
        // before either button can be tapped. The listener runs before dismiss.
        getView(R.id.no).setOnClickListener(view -> {
            this.listener.onNo();
            this.dismiss();
        });

        getView(R.id.yes).setOnClickListener(view -> {
            this.listener.onYes();
            this.dismiss();
        });
    }

    SameListener listener;

    public void setListener(SameListener listener) {
        this.listener = listener;
    }

    public interface SameListener {
        void onYes();

        void onNo();
    }
}
