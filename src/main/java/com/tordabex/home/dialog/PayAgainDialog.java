/*
 * Offers to retry a payment: pay_again calls the PayAgainListener set through setPayAgainCallback
 * and then dismisses, while cancel only dismisses.
 */
package com.tordabex.home.dialog;

import android.content.Context;

import com.ptxnj.qx.android.R;

public class PayAgainDialog extends per.goweii.anylayer.DialogLayer {
    public PayAgainDialog(Context context) {
        super(context);
        contentView(R.layout.pay_again_dialog_layout);
    }

    public PayAgainListener payAgainCallback;

    public void setPayAgainCallback(PayAgainListener payAgainListener) {
        this.payAgainCallback = payAgainListener;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        getView(R.id.cancel).setOnClickListener(view -> {
            this.dismiss();
        });

        getView(R.id.pay_again).setOnClickListener(view -> {
            // There is no null check here, so setPayAgainCallback must be called before the user
            // can tap pay_again.
            payAgainCallback.onPayAgain();
            this.dismiss();
        });
    }


    public interface PayAgainListener{
        void onPayAgain();
    }
}
