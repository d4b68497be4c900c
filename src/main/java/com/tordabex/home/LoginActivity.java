/*
 * Runs the SMS-code login screen. onCreate finds the views, then bindListeners wires the inputs
 * and buttons, and setupAgreementText makes the two agreement titles clickable. Tapping get-code
 * checks the phone field and calls sendVerificationCode; on success showCountdownState swaps the
 * button for a 60-second countdown. The login button or the keyboard's Go action runs
 * validateAndLogin, which checks the phone, the code and the agreement flag before loginWithSms
 * posts them and closes the screen on success. The countdown Disposable is shared: startCountdown
 * disposes the previous one and onDestroy disposes the current one.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordabex.common.http.ApiResponse;
import com.tordabex.common.http.HttpClient;
import com.tordabex.common.http.JsonCallback;
import com.tordabex.helper.ActivityTracker;
import com.tordabex.helper.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ptxnj.qx.android.R;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends AppCompatActivity {

    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView countdownText;
    private TextView loginButton;
    private RelativeLayout agreeLayout;
    private ImageView agreeImage;
    private TextView agreementText;

    /**
     * Starts at 0 and becomes 1 on the first phone edit, so the get-code button is recolored once
     * rather than on every keystroke.
     */
    private int phoneTextColorSet = 0;
    /**
     * Starts at 0 and becomes 1 after the first edit of the code field.
     */
    private int codeInputTouched = 0;
    /**
     * Starts false, is flipped by each tap on the agreement row, and must be true for
     * validateAndLogin to reach loginWithSms.
     */
    private boolean agreed = false;
    /**
     * Only chooses which success toast loginWithSms shows.
     */
    private boolean wechatLogin = false;
    /** The running code countdown, disposed when the screen goes away so it does not hold it. */
    private Disposable countdown;

    private void exitPage() {
        finish();
    }

    /**
     * Colors the two bracketed titles (characters 6 to 12 and 13 to 19) and attaches a
     * ClickableSpan to each that opens WebActivity with its page. The color spans and the
     * clickable spans cover the same ranges.
     */
    private void setupAgreementText() {
        SpannableString spannableString = new SpannableString("已阅读并同意《用户协议》、《隐私政策》");
        // Exclusive at both ends, so text typed at either edge does not take on the color.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#54CB6D")), 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#54CB6D")), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Overriding updateDrawState keeps the link green and removes the default underline a
        // ClickableSpan would draw.
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                WebActivity.start(LoginActivity.this, getString(R.string.app_protocol_title), "https://www.app.example/UserProtocol.html");
            }

            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#54CB6D"));
                textPaint.setUnderlineText(false);
            }
        }, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                WebActivity.start(LoginActivity.this, getString(R.string.people_protocol_title), "https://www.app.example/yinsi.html");
            }

            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#54CB6D"));
                textPaint.setUnderlineText(false);
            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // titles would not open.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        loginButton.setEnabled(true);
    }

    private void bindListeners() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                // Example: typing "1" sets the color and the flag; typing "2" next skips the
                // block.
                if (LoginActivity.this.phoneTextColorSet == 0) {
                    getCodeButton.setTextColor(Color.parseColor("#3C9CFF"));
                    LoginActivity.this.phoneTextColorSet = 1;
                }
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                if (LoginActivity.this.codeInputTouched == 0) {
                    codeInputTouched = 1;
                }
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String phone = LoginActivity.this.phoneInput.getText().toString();
                // An empty field and a field shorter than 11 characters get different toasts.
                // Anything of 11 or more characters is sent, while validateAndLogin later accepts
                // exactly 11.
                if (phone.isEmpty()) {
                    ToastUtils.showResource(R.string.input_phone_tip);
                } else if (phone.length() < 11) {
                    ToastUtils.showResource(R.string.input_phone_tip_number_error);
                } else {
                    LoginActivity.this.sendVerificationCode(LoginActivity.this.phoneInput.getText().toString());
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reads both fields and the agreement flag at tap time, so later edits are always
                // used.
                LoginActivity.this.validateAndLogin(LoginActivity.this.phoneInput.getText().toString(), LoginActivity.this.codeInput.getText().toString(), LoginActivity.this.agreed);
            }
        });
        agreeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The image is chosen from the value before the flip. With agreed false the
                // selected image is shown, and then agreed becomes true.
                agreeImage.setImageResource(agreed ? R.drawable.add_country_no_select : R.drawable.add_country_select);
                LoginActivity.this.agreed = !agreed;
            }
        });
        codeInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Only the Go action logs in. Returning false for other actions leaves them to the
            // default editor handling.
            if (actionId != EditorInfo.IME_ACTION_GO) {
                return false;
            }
            validateAndLogin(phoneInput.getText().toString(), codeInput.getText().toString(), agreed);
            return true;
        });
    }

    /**
     * Called only from a successful sendVerificationCode. It hides get-code so no second code can
     * be requested until the countdown's completion action shows it again.
     */
    private void showCountdownState() {
        getCodeButton.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        loginButton.setEnabled(true);
        startCountdown();
    }

    /**
     * A null context is ignored. The boolean travels as the "TOAST_TYPE" extra.
     */
    public static void launch(Context context, boolean toastType) {
        if (context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("TOAST_TYPE", toastType);
            context.startActivity(intent);
        }
    }

    public static void start(Activity activity, boolean toastType) {
        launch(activity, toastType);
    }

    /**
     * Sends the phone and the code as a JSON body. On success it stores the "sms_login" flag
     * through SPUtils, shows a toast and finishes. On error it shows the server message, or a
     * generic server-error string if that message is empty.
     */
    private void loginWithSms(String phone, String code) {
        final Map map = new HashMap();
        map.put("inputCode", code);
        map.put("phone", phone);

        HttpClient.post("https://api.app.example/vm/user/smslogin", JSON.toJSONString(map), new JsonCallback(new JsonCallback.JsonCallbackListener() {
            public void onSuccess(ApiResponse response) {
                SPUtils.getInstance().put("sms_login", true);
                SPUtils.getInstance().put("", phone);
                if (LoginActivity.this.wechatLogin) {
                    ToastUtils.showText(LoginActivity.this.getString(R.string.weixin_login_sucess));
                } else {
                    ToastUtils.showText(LoginActivity.this.getString(R.string.success_login));
                }
                LoginActivity.this.exitPage();
            }

            public void onError(int code, String msg) {
                ToastUtils.showText(TextUtils.isEmpty(msg) ? LoginActivity.this.getString(R.string.error_server) : msg);
            }
        }));
    }

    /**
     * Posts the phone with type 0 as JSON. The countdown starts only in onSuccess, so a failed
     * request leaves get-code available.
     */
    private void sendVerificationCode(String phone) {
        final Map map = new HashMap();
        map.put("phone", phone);
        map.put("type", 0);

        HttpClient.request("https://api.app.example/vm/sms/sendcode", JSON.toJSONString(map), new JsonCallback(new JsonCallback.JsonCallbackListener() {
            public void onSuccess(ApiResponse response) {
                // On success the server's message is shown, and the generic error string is used
                // only when that message is empty.
                ToastUtils.showText(TextUtils.isEmpty(response.getMessage()) ? LoginActivity.this.getString(R.string.error_server) : response.getMessage());
                LoginActivity.this.showCountdownState();
            }

            public void onError(int code, String msg) {
                ToastUtils.showText(TextUtils.isEmpty(msg) ? LoginActivity.this.getString(R.string.error_server) : msg);
            }
        }));
    }

    /**
     * Checks in order: phone present and exactly 11 characters, then code non-empty, then
     * agreement. The first failure shows its toast and stops. Example: an 11-character phone with
     * an empty code shows the input-code tip, even if agreed is false.
     */
    public void validateAndLogin(String phone, String code, boolean agreed) {
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showText(getString(R.string.input_code_tip));
            } else if (!agreed) {
                ToastUtils.showText(getString(R.string.add_friend_error_agreed));
            } else {
                loginWithSms(phone, code);
            }
        } else {
            ToastUtils.showText(getString(R.string.input_phone_tip_number_error));
        }
    }

    // 60 second countdown before a new code can be requested
    public void startCountdown() {
        // The action passed to doOnComplete puts the get-code button back and hides the countdown once the
        // sequence ends.
        if (countdown != null) {
            // Disposing the previous subscription keeps two countdowns from writing the same
            // TextView.
            countdown.dispose();
        }
        // intervalRange(0, 60, 0, 1s) emits ticks 0 to 59, the first at once, then one per second.
        // The text therefore reads 60 down to 1 before completion. observeOn(mainThread) lets the
        // callbacks touch views.
        countdown = Observable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
            this.getCodeButton.setVisibility(View.VISIBLE);
            this.countdownText.setVisibility(View.GONE);
        }).subscribe(new Consumer<Long>() {
            public void accept(Long tick) throws Exception {
                String secondsLeft = String.valueOf(60L - tick);
                LoginActivity.this.countdownText.setText(LoginActivity.this.getString(R.string.login_left_time_text, secondsLeft));
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable th) throws Exception {
                // Errors are only printed, so the countdown text stays at its last value.
                th.printStackTrace();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityTracker.register(this);
        setContentView(R.layout.activity_login);
        phoneInput = findViewById(R.id.input_phone);
        codeInput = findViewById(R.id.login_input_code);
        getCodeButton = findViewById(R.id.login_button_code);
        countdownText = findViewById(R.id.login_text_time);
        loginButton = findViewById(R.id.login_button);
        agreeLayout = findViewById(R.id.login_layout_agree);
        agreeImage = findViewById(R.id.login_image_agree);
        agreementText = findViewById(R.id.login_text_agreement);
        // Both calls use the view fields, so they must follow the findViewById lookups.
        // setupAgreementText also enables the login button.
        bindListeners();
        setupAgreementText();
    }

    @Override
    protected void onDestroy() {
        // Stops the interval so no tick updates views after the activity is destroyed.
        if (countdown != null) {
            countdown.dispose();
            countdown = null;
        }
        super.onDestroy();
    }
}
