package com.tordabex.home.dialog;

import android.content.Context;

import com.ptxnj.qx.android.R;

public class PayAgainDialog extends per.goweii.anylayer.d_2 {
    public PayAgainDialog(Context context) {
        super(context);
        M(R.layout.pay_again_dialog_layout);
    }

    public PayAgainListener payAgainCallback;

    public void setPayAgainCallback(PayAgainListener payAgainListener) {
        this.payAgainCallback = payAgainListener;
    }

    @Override
    public void w() {
        super.w();
        k(R.id.cancel).setOnClickListener(view -> {
            this.g();
        });

        // The listener runs before the dialog closes. It has to be set before this button is
        // tapped, because it is not null-checked.
        k(R.id.pay_again).setOnClickListener(view -> {
            payAgainCallback.onPayAgain();
            this.g();
        });
    }


    public interface PayAgainListener{
        void onPayAgain();
    }
}
