/*
 * Asks the user to confirm logging out: the yes button calls the optional LogoutListener's
 * onConfirm and then dismisses, while the no button only dismisses.
 */
package com.tordabex.home.dialog;

import android.content.Context;

import com.ptxnj.qx.android.R;

public class LogoutDialog extends per.goweii.anylayer.DialogLayer {
    private LogoutListener listener;

    public LogoutDialog(Context context) {
        super(context);
        contentView(R.layout.loginout_dialog_layout);
    }

    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        getView(R.id.no).setOnClickListener(view -> {
           this.dismiss();
        });

        getView(R.id.yes).setOnClickListener(view -> {
            // The listener is optional; without one, yes simply closes the dialog.
            if(listener!=null){
                listener.onConfirm();
            }
            this.dismiss();
        });
    }

    public interface LogoutListener {
        void onConfirm();
    }
}
