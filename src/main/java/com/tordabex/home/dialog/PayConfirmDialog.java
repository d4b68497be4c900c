/*
 * A two-button layer. Cancel only dismisses. Agree dismisses and then calls onPay if a listener is
 * set, so payment continues only after the user agrees.
 */
package com.tordabex.home.dialog;

import android.content.Context;

import com.ptxnj.qx.android.R;

/**
 * 未勾选会员协议时点支付：确认同意协议后继续支付。
 */
public class PayConfirmDialog extends per.goweii.anylayer.DialogLayer {
    private PayListener listener;

    public PayConfirmDialog(Context context) {
        super(context);
        contentView(R.layout.pay_confirm_dialog_layout);
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    /**
     * A thin wrapper over show(), with the same shape as the other dialogs' showDialog.
     */
    public void showDialog() {
        show();
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        getView(R.id.cancel).setOnClickListener(view -> dismiss());
        getView(R.id.agree_pay).setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onPay();
            }
        });
    }

    public interface PayListener {
        void onPay();
    }
}
