/*
 * Shows Wi-Fi settings for the current network: its SSID, a password field with a show/hide
 * toggle, and an advanced section for choosing between a random and a device MAC address. onAttach
 * sets the keyboard mode, looks up views and seeds selectedMacOption with the random-MAC string.
 * It then calls initViews, which wires and paints the MAC picker, followed by bindListeners. The
 * MAC choice is held as a string resource value and compared against those resources when the
 * picker is painted. Save and root taps close the dialog.
 */
package com.tordabex.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.IBinder;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordabex.home.Utils.NetworkInfoUtils;
import com.ptxnj.qx.android.R;

public class WifiConfigDialog extends per.goweii.anylayer.DialogLayer {

    private Activity activity;
    private TextView advancedButton;
    private TextView simpleButton;
    private LinearLayout basicLayout;
    private View advancedLayout;
    private TextView wifiNameText;
    private ImageView showPasswordIcon;
    private EditText passwordEdit;
    private Spinner macOptionSpinner;
    private TextView saveButton;
    /**
     * Holds the text of R.string.use_random_mac or R.string.use_device_mac; updateMacOptionUi
     * treats any value other than the random one as the device choice.
     */
    private String selectedMacOption;

    private TextView useDeviceMacText;
    private TextView useRandomMacText;
    private TextView privacyText;

    private View selectView;

    private View useDeviceMacView;
    private View useRandomMacView;
    private ImageView useRandomMacIcon;
    private ImageView useDeviceMacIcon;


    public WifiConfigDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        contentView(R.layout.dialog_wifi_config);
    }

    /**
     * selectedMacOption must already be set, because this method ends by calling
     * updateMacOptionUi, which calls equals on it.
     */
    private void initViews() {
        useRandomMacText = getView(R.id.use_random_mac_tv);
        useDeviceMacText = getView(R.id.use_device_mac_tv);
        useRandomMacView = getView(R.id.use_random_mac_view);
        useDeviceMacView = getView(R.id.use_device_mac_view);
        useRandomMacIcon = getView(R.id.use_random_mac_iv);
        useDeviceMacIcon = getView(R.id.use_device_mac_iv);
        privacyText = getView(R.id.tv_privacy);
        selectView = getView(R.id.select_view);

        // Picking an option records it, shows it in privacyText and hides the picker. The
        // highlight is repainted by updateMacOptionUi the next time the picker is opened.
        useRandomMacView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMacOption = activity.getString(R.string.use_random_mac);
                privacyText.setText(selectedMacOption);
                selectView.setVisibility(View.GONE);
            }
        });

        useDeviceMacView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMacOption = activity.getString(R.string.use_device_mac);
                privacyText.setText(selectedMacOption);
                selectView.setVisibility(View.GONE);
            }
        });

        updateMacOptionUi();
    }

    @Override
    public void onAttach() {
        super.onAttach();

        // 软键盘弹出时平移界面
        Window window = activity.getWindow();
        // Changes the host activity's window; the call is skipped when getWindow returns null.
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // Must be set before initViews below, which paints the picker from this value.
        selectedMacOption = activity.getString(R.string.use_random_mac);

        basicLayout = getView(R.id.ll_basic_layout);
        advancedLayout = getView(R.id.ll_advanced_layout);
        advancedButton = getView(R.id.btn_advanced_option);
        macOptionSpinner = getView(R.id.spinner_mac_option);
        simpleButton = getView(R.id.btn_simple_option);
        passwordEdit = getView(R.id.et_password);
        showPasswordIcon = getView(R.id.iv_show_password);
        wifiNameText = getView(R.id.tv_wifi_name);
        // The SSID is read once at attach time and is not refreshed afterwards.
        wifiNameText.setText(NetworkInfoUtils.getSsid(activity));
        saveButton = getView(R.id.btn_save);

        initViews();

        // 设置 Spinner 适配器
        String[] options = {"使用随机 MAC", "使用设备 MAC"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        macOptionSpinner.setAdapter(adapter);
        // The spinner has two fixed entries and starts at index 0, the random MAC, which matches
        // the default of selectedMacOption.
        macOptionSpinner.setSelection(0);

        bindListeners();

    }

    // 绑定各控件的事件
    private void bindListeners() {
        // 切换到高级模式
        advancedButton.setOnClickListener(v -> {
            // Only one of the two buttons is visible at a time, and the advanced layout shows only
            // after advanced has been tapped.
            advancedLayout.setVisibility(View.VISIBLE);
            advancedButton.setVisibility(View.GONE);
            simpleButton.setVisibility(View.VISIBLE);
        });

        // 切换到基础模式
        simpleButton.setOnClickListener(v -> {
            advancedLayout.setVisibility(View.GONE);
            advancedButton.setVisibility(View.VISIBLE);
            simpleButton.setVisibility(View.GONE);
        });

        // MAC 地址选项点击事件
        advancedLayout.setOnClickListener(v -> {
            // Tapping anywhere in the advanced section reopens the picker and repaints it from the
            // current selectedMacOption.
            selectView.setVisibility(View.VISIBLE);
            updateMacOptionUi();
        });

        // 密码显示/隐藏切换
        showPasswordIcon.setOnClickListener(v -> {
            // Only the exact text-plus-password input type counts as hidden; any other type is
            // switched to hidden. The first tap on a masked field therefore reveals it and shows
            // the open-eye icon.
            if (passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                showPasswordIcon.setImageResource(R.drawable.ic_eye_open);
            } else {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPasswordIcon.setImageResource(R.drawable.ic_eye_close);
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            passwordEdit.setSelection(passwordEdit.getText().length());
        });

        // MAC 地址选项选择
        macOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 保存按钮点击事件
        saveButton.setOnClickListener(v -> {
            this.dismiss();
        });


        getView(R.id.dialog_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is examined, and only while the password field has focus; a
                // press outside its on-screen bounds clears focus and hides the keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (passwordEdit.isFocused()) { // 确保只有 EditText 有焦点时才处理
                        Rect outRect = new Rect();
                        passwordEdit.getGlobalVisibleRect(outRect); // 获取 EditText 的全局可见区域
                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            // 点击位置在 EditText 范围外，清除焦点并隐藏键盘
                            passwordEdit.clearFocus();
                            hideKeyboard(activity, passwordEdit.getWindowToken());
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the root's click listener below
                // still receives it.
                return false;
            }
        });

        /**
         * 点击对话框根布局事件
         */
        getView(R.id.dialog_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the root closes the dialog, including after the keyboard-hiding touch
                // above.
                dismiss();
            }
        });
    }

    private void updateMacOptionUi() {
        // The random choice gives the random row a drawable background, its check icon and the
        // accent text color, and leaves the device row transparent with white text. Any other
        // value gives the mirror image, using a different drawable.
        if (selectedMacOption.equals(activity.getString(R.string.use_random_mac))) {
            useRandomMacView.setBackgroundResource(R.drawable.bg_587e7d_6);
            useDeviceMacView.setBackgroundColor(Color.TRANSPARENT);

            useRandomMacIcon.setVisibility(View.VISIBLE);
            useDeviceMacIcon.setVisibility(View.GONE);

            useRandomMacText.setTextColor(Color.parseColor("#7AD28D"));
            useDeviceMacText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            useRandomMacView.setBackgroundColor(Color.TRANSPARENT);
            useDeviceMacView.setBackgroundResource(R.drawable.bg_587e7d_0_6);

            useRandomMacIcon.setVisibility(View.GONE);
            useDeviceMacIcon.setVisibility(View.VISIBLE);

            useRandomMacText.setTextColor(Color.parseColor("#FFFFFF"));
            useDeviceMacText.setTextColor(Color.parseColor("#7AD28D"));
        }
    }

    private void hideKeyboard(Context context, IBinder windowToken) {
        // Hides the soft keyboard attached to the given window token; flag 0 requests no special
        // hiding behavior.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }
}
