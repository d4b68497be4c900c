package com.tordabex.home.dialog;

import android.content.Context;

import com.ptxnj.qx.android.R;

public class LogoutDialog extends per.goweii.anylayer.d_2 {
    private LogoutListener listener;

    public LogoutDialog(Context context) {
        super(context);
        M(R.layout.loginout_dialog_layout);
    }

    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void w() {
        super.w();
        k(R.id.no).setOnClickListener(view -> {
           this.g();
        });

        // The listener is optional. Confirm closes the dialog either way.
        k(R.id.yes).setOnClickListener(view -> {
            if(listener!=null){
                listener.onConfirm();
            }
            this.g();
        });
    }

    public interface LogoutListener {
        void onConfirm();
    }
}
