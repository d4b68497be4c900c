/*
 * Explains why permissions are needed by showing the caller's text, and hands the requested
 * permission names to the PermissionListener when the user authorizes. showWithPermissions stores
 * the names before showing, onAttach fills in the text and colors the authorize button, and
 * onClick routes both buttons.
 */
package com.tordabex.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tordabex.home.Utils.DeviceInfoUtils;
import com.ptxnj.qx.android.R;

public class PermissionDialog extends per.goweii.anylayer.DialogLayer implements View.OnClickListener {

    private String content;
    private TextView cancelText;
    private TextView authorizeText;
    private PermissionListener listener;

    /**
     * Set only by showWithPermissions; if the dialog is shown with a plain show(), onAuthorize
     * receives null.
     */
    private String selectedPermissions[];

    private TextView contentText;

    public PermissionDialog(Context context, PermissionListener listener, String content) {
        super(context);
        this.listener = listener;
        this.content = content;
        contentView(R.layout.dialog_permission);
    }

    public void showWithPermissions(String... permissions) {
        this.selectedPermissions = permissions;
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener, neither button does anything, including the cancel button's dismiss.
        if (listener == null) {
            return;
        }
        // Authorize forwards the stored permissions and then closes; cancel only closes.
        if (id == R.id.tv_agreement_authorize) {
            listener.onAuthorize(selectedPermissions);
            this.dismiss();
        } else if (id == R.id.tv_agreement_cancel) {
            this.dismiss();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        cancelText = getView(R.id.tv_agreement_cancel);
        authorizeText = getView(R.id.tv_agreement_authorize);
        View viewShow = getView(R.id.view_show);
        contentText = getView(R.id.content_text);
        contentText.setText(content);

        // The authorize button's background switches between two drawables, depending on
        // DeviceInfoUtils.isDefaultLocationUi().
        if (DeviceInfoUtils.isDefaultLocationUi()) {
            authorizeText.setBackgroundResource(R.drawable.bg_5ec774_22);
        } else {
            authorizeText.setBackgroundResource(R.drawable.bg_3c9cff_22);
        }

        viewShow.setVisibility(View.VISIBLE);
        cancelText.setOnClickListener(this);
        authorizeText.setOnClickListener(this);

    }

    public interface PermissionListener {
        void onAuthorize(String... permissions);
    }
}
