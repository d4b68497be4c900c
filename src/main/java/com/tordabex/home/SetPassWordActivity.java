/*
 * Lets the user turn a per-device power-on password on or off and set it by typing the same digits
 * twice. The device bean arrives in the launch intent. Switching off clears the stored password,
 * while switching on only opens the entry panel. A complete first entry is kept and the field
 * cleared. A matching second entry is encrypted into the bean and the switch is enabled, which
 * saves the bean through DeviceConfigStore under its unique name; a mismatch starts over with a
 * red tip. A tap that starts outside the focused text field hides the keyboard, and leaving
 * mid-entry asks for confirmation.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordabex.helper.CryptoUtils;
import com.tordabex.home.Utils.DeviceInfoUtils;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.StringProvider;
import com.tordabex.home.bean.DeviceinforMationBean;
import com.tordabex.home.dialog.RestDeviceDialog;
import com.tordabex.home.dialog.SameDialog;
import com.maning.pswedittextlibrary.MNPasswordEditText;
import com.ptxnj.qx.android.R;

import per.goweii.actionbarex.common.ActionBarCommon;
import per.goweii.actionbarex.common.OnActionBarChildClickListener;

public class SetPassWordActivity extends AppCompatActivity {

    private ImageView switchIcon;
    private MNPasswordEditText passwordEdit;
    private View passwordView;
    /**
     * True while waiting for the first of the two entries; onPasswordEntered flips it after each
     * complete entry, and opening the panel resets it to true.
     */
    private boolean inFirstEntry;
    private TextView hintText;
    private TextView tipText;
    /**
     * Plain digits of the first entry, kept until the second one arrives and emptied after a match
     * or a mismatch; null before any entry, which the back handler treats as empty.
     */
    private String firstPassword;
    private String secondPassword;
    private ActionBarCommon actionBar;
    private DeviceinforMationBean deviceInfo;

    /**
     * In default mode the same extra goes to SetPasswordDefalutActivity instead of this screen; a
     * null context does nothing.
     */
    public static void launch(Context context, DeviceinforMationBean deviceinforMationBean) {
        if (context == null) {
            return;
        } else {
            Intent intent;
            if (DeviceInfoUtils.isDefaultMode()) {
                intent = new Intent(context, SetPasswordDefalutActivity.class);
            } else {
                intent = new Intent(context, SetPassWordActivity.class);
            }
            intent.putExtra("LOCATION_SERVICE_INFO_BEANS", deviceinforMationBean);
            context.startActivity(intent);
        }
    }

    /**
     * The view that held focus when a touch went down outside the focused EditText; hideKeyboard
     * acts only if focus is still on it when the finger lifts.
     */
    View focusedView;

    // 隐藏当前焦点的 EditText 并收起键盘
    private void hideKeyboard(Context context) {
        // If focus moved between the down and the up, for example because the tap landed on
        // another field, the keyboard is left open.
        View focusedView = getCurrentFocus();
        if (focusedView == this.focusedView) { // 检测当前焦点是否是 EditText
            this.focusedView.clearFocus();  // 清除焦点

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.focusedView.getWindowToken(), 0);  // 隐藏键盘
            }

        }
    }

    // 设置开启或关闭密码
    private void setPasswordEnabled(boolean enabled) {
        // Every call persists: the open flag, and when disabling also the emptied password number,
        // are written to the bean and the bean is saved. Enabling leaves the stored number and the
        // panel's visibility as they are.
        if (enabled) {
            // 开启密码
            switchIcon.setImageResource(R.drawable.yes_switch_icon);
        } else {
            // 关闭密码
            switchIcon.setImageResource(R.drawable.no_switch_icon);
            passwordView.setVisibility(View.GONE);
            // 清空密码
            deviceInfo.getPasswordInfoBeans().setPasswordNum("");
        }
        deviceInfo.getPasswordInfoBeans().setOPenPassword(enabled);
        DeviceConfigStore.saveDeviceDetails(deviceInfo.getUniqueName(), deviceInfo);
    }


    /**
     * Asks whether to leave while a password is half entered; yes closes the screen, no reopens
     * the keyboard on the password field.
     */
    private void showCancelDialog() {
        SameDialog stopWorkDialog = new SameDialog(SetPassWordActivity.this,
                getString(R.string.configuring_the_power_on_password),
                getString(R.string.yes),
                getString(R.string.no));
        stopWorkDialog.setListener(new SameDialog.SameListener() {
            @Override
            public void onYes() {
                finish();
            }

            @Override
            public void onNo() {
                setInputFocus(passwordEdit, true);
            }
        });
        stopWorkDialog.show();
    }

    // 检查触摸事件是否在 EditText 之外
    private boolean isTouchOutsideEditText(MotionEvent event) {
        View currentFocus = getCurrentFocus();
        // Returns false when focus is not on an EditText, so no keyboard hiding happens then. The
        // check compares the event's x and y with the field's window bounds: a field at x 100 that
        // is 200 wide counts as inside for any x from 100 to 300.
        if (currentFocus instanceof EditText) {
            int[] location = new int[]{0, 0};
            currentFocus.getLocationInWindow(location);

            if (event.getX() < location[0] || event.getX() > location[0] + currentFocus.getWidth() ||
                    event.getY() < location[1] || event.getY() > location[1] + currentFocus.getHeight()) {
                return true;
            }
        }
        return false;
    }

    private void setInputFocus(MNPasswordEditText editText, boolean isMode) {
        // EditText 获取焦点
        editText.setFocusable(isMode);
        editText.setFocusableInTouchMode(isMode);
        // TYPE_NULL keeps the soft keyboard from appearing for the field while input is off; while
        // it is on, only numbers are accepted.
        editText.setInputType(isMode ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_NULL);// 设置输入模式，允许弹出键盘或禁止
        // 弹出或收起键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isMode) {
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            editText.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

    }

    /**
     * Handles one complete entry. Entering 1234 and then 1234 stores the encrypted value and
     * enables the switch. Entering 1234 and then 5678 clears both entries and shows the mismatch
     * tip in red. In both cases the flip at the end goes from first to second entry and back to
     * first.
     */
    private void onPasswordEntered(String password) {
        if (inFirstEntry) {
            firstPassword = password;
            passwordEdit.setText("");
            hintText.setText(getString(R.string.reverse_password_content_2));
            tipText.setText(getString(R.string.reverse_password_content_3));
            tipText.setTextColor(Color.parseColor("#666666"));
        } else {
            secondPassword = password;
            hintText.setText(getString(R.string.reverse_password_content_2));
            if (firstPassword.equals(secondPassword)) {
                passwordView.setVisibility(View.GONE);
                setInputFocus(passwordEdit,false);
                try {
                    // The key comes from StringProvider; if encryption throws, the error is only
                    // printed and the steps below still run.
                    String keyValue = StringProvider.getValue();
                    String encryptedPassword = CryptoUtils.encode(CryptoUtils.encrypt(secondPassword, keyValue));
                    deviceInfo.getPasswordInfoBeans().setPasswordNum(encryptedPassword);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Enabling also saves the bean, which is what persists the encrypted number set
                // just above, so this call has to come after it.
                setPasswordEnabled(true);
                RestDeviceDialog restDeviceDialog = new RestDeviceDialog(SetPassWordActivity.this,
                        getString(R.string.tip_2));
                restDeviceDialog.show();
                passwordEdit.setText("");
                firstPassword = "";
                secondPassword = "";
                hintText.setText(getString(R.string.reverse_password_content_1));
                tipText.setText(getString(R.string.reverse_password_content_3));
            } else {
                passwordEdit.setText("");
                firstPassword = "";
                secondPassword = "";
                hintText.setText(getString(R.string.reverse_password_content_1));
                tipText.setText(getString(R.string.reverse_password_content_4));
                tipText.setTextColor(Color.parseColor("#FF4F4F"));
            }
        }
        inFirstEntry = !inFirstEntry;
    }

    /**
     * Set on each ACTION_DOWN and read on the matching ACTION_UP, so whether to hide the keyboard
     * depends on where the gesture started.
     */
    boolean touchedOutside = false;
    // 监听触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchedOutside = isTouchOutsideEditText(event);
            if (touchedOutside) {
                focusedView = getCurrentFocus();
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchedOutside) {
                hideKeyboard(this);  // 手指抬起时，隐藏键盘
            }

        }
        // The event is always passed on, so taps outside the field still reach their targets.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass_word);
        passwordView = findViewById(R.id.password_view_1);
        passwordEdit = findViewById(R.id.mnPasswordEditText);
        actionBar = findViewById(R.id.action_bar);
        switchIcon = findViewById(R.id.switch_password_iv);
        tipText = findViewById(R.id.reverse_password_content3_tv);
        deviceInfo = (DeviceinforMationBean)
                getIntent().getSerializableExtra("LOCATION_SERVICE_INFO_BEANS");
        if (deviceInfo == null) {
            // No device to set a password for (launched without the bean): nothing to show or save.
            finish();
            return;
        }
        // Both branches call setPasswordEnabled, so the bean is saved each time the screen opens;
        // the off branch also empties any stored number and hides the panel.
        if (deviceInfo.getPasswordInfoBeans().isOPenPassword()) {
            setPasswordEnabled(true);
            passwordView.setVisibility(View.GONE);
        } else {
            setPasswordEnabled(false);
        }
        hintText = findViewById(R.id.reverse_password_content_tv);
        inFirstEntry = true;
        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the password is on, one tap turns it off at once. When it is off, the tap
                // only opens the panel and keyboard, and the switch stays off until a matching
                // pair is entered.
                if (deviceInfo.getPasswordInfoBeans().isOPenPassword()) {
                    setPasswordEnabled(false);
                } else {
                    inFirstEntry = true;
                    passwordView.setVisibility(View.VISIBLE);
                    setInputFocus(passwordEdit,true);
                }
            }
        });

        passwordEdit.setOnTextChangeListener(new MNPasswordEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text, boolean isComplete) {
                if (isComplete) {
                    // The entry is handled 200 ms after the field reports it complete, on the
                    // thread that created the Handler, here the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onPasswordEntered(text);
                        }
                    }, 200);
                } else {
                    // While typing, the neutral grey tip is restored only when neither entry is
                    // stored, so a red mismatch tip gives way once the user starts again.
                    if (TextUtils.isEmpty(firstPassword) && TextUtils.isEmpty(secondPassword)) {
                        tipText.setText(getString(R.string.reverse_password_content_3));
                        tipText.setTextColor(Color.parseColor("#666666"));
                    }
                }
            }
        });


        actionBar.setOnLeftIconClickListener(new OnActionBarChildClickListener() {
            @Override
            public void onClick(View v) {
                // While the panel is open and either entry is still missing, back asks for
                // confirmation; otherwise it closes directly, as it does after a successful match,
                // which hides the panel.
                if (passwordView.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(firstPassword) || TextUtils.isEmpty(secondPassword))) {
                    showCancelDialog();
                } else {
                    finish();
                }
            }
        });
    }
}
