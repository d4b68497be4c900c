/*
 * Adapts the three callbacks of LoginAgreementDialog's LoginListener to two caller-side
 * interfaces, one callback to one method; each setOnLoginListener overload wraps the given
 * listener, so the caller only implements its own three methods.
 */
package dialog;

import android.app.Activity;

import com.tordabex.home.dialog.LoginAgreementDialog;

/**
 * 促销页的登录提示，与 LoginAgreementDialog 是同一个三选一对话框（直接支付 / 微信登录 / 手机号登录），
 * 两个促销页各用一种监听写法。
 */
public class LoginDialog extends LoginAgreementDialog {

    public LoginDialog(Activity activity) {
        super(activity);
    }

    public void setOnLoginListener(Listener listener) {
        setListener(new LoginListener() {
            @Override
            public void onCancel() {
                // The parent's cancel choice reaches this listener as onContinue.
                listener.onContinue();
            }

            @Override
            public void onWeixinLogin() {
                listener.onWeChatLogin();
            }

            @Override
            public void onPasswordLogin() {
                listener.onPhoneLogin();
            }
        });
    }

    public void setOnLoginListener(OnLoginListener listener) {
        setListener(new LoginListener() {
            @Override
            public void onCancel() {
                // Cancel is reported as onLoginSuccess, not as a failed login.
                listener.onLoginSuccess();
            }

            @Override
            public void onWeixinLogin() {
                listener.onWeChatLogin();
            }

            @Override
            public void onPasswordLogin() {
                // Password login maps to onOtherLogin here and to onPhoneLogin in the other
                // overload.
                listener.onOtherLogin();
            }
        });
    }

    public interface Listener {
        void onContinue();

        void onWeChatLogin();

        void onPhoneLogin();
    }

    public interface OnLoginListener {
        void onLoginSuccess();

        void onWeChatLogin();

        void onOtherLogin();
    }
}
