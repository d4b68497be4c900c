/*
 * A login-choice layer with three buttons. Each button goes through onTap, so every choice closes
 * the layer before calling the matching listener method. The listener is optional, and with none
 * set a tap only dismisses.
 */
package com.tordabex.home.dialog;

import android.content.Context;

import com.ptxnj.qx.android.R;

/**
 * 支付前的登录提示：微信登录、手机号登录，或不登录直接支付（onCancel）。
 */
public class LoginAgreementDialog extends per.goweii.anylayer.DialogLayer {
    private LoginListener listener;

    public LoginAgreementDialog(Context context) {
        super(context);
        contentView(R.layout.login_agreement_dialog_layout);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // The lambdas read the listener field at tap time, so a listener set after attach is still
        // used.
        onTap(R.id.weixin_login, () -> listener.onWeixinLogin());
        onTap(R.id.password_login, () -> listener.onPasswordLogin());
        onTap(R.id.cancel, () -> listener.onCancel());
    }

    /** Each choice closes the dialog, then reports it. */
    private void onTap(int id, Runnable choice) {
        getView(id).setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                choice.run();
            }
        });
    }

    public interface LoginListener {
        void onCancel();

        void onWeixinLogin();

        void onPasswordLogin();
    }
}
