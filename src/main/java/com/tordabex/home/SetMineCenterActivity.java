/*
 * Shows the account screen: a phone-login row whose label and number follow the stored sms_login
 * flag, plus a server refresh of the user profile. Every onResume first starts the asynchronous
 * profile request and then reads local login state, so the number shown can be rewritten when the
 * reply arrives. Tapping the row opens the login screen when logged out. When logged in, it opens
 * a confirmation dialog that clears the stored login and redraws the row.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordabex.bean.UserBean;
import com.tordabex.core.AppConfig2;
import com.tordabex.common.http.ApiResponse;
import com.tordabex.common.http.HttpClient;
import com.tordabex.common.http.JsonCallback;
import com.tordabex.helper.StringUtils;
import com.tordabex.helper.ToastUtils;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.dialog.LogoutDialog;
import com.blankj.utilcode.util.SPUtils;
import com.alibaba.fastjson.JSON;
import com.ptxnj.qx.android.R;

public class SetMineCenterActivity extends AppCompatActivity {
    private View phoneEnterView;
    private TextView phoneNumView;
    private TextView loggedPhoneView;


    /**
     * Fetches the user profile, stores it as the app's current user and records its VIP flag; the
     * phone number is shown only when sms_login is set, and otherwise the number view is cleared.
     * Empty data and errors change nothing.
     */
    private void fetchUserInfo() {
        HttpClient.request("https://api.example/user/info", "", new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(ApiResponse data) {
                if (StringUtils.isNotEmpty(data.getData())) {
                    UserBean userBean = JSON.parseObject(data.getData(), UserBean.class);
                    AppConfig2.setUser(userBean);
                    DeviceConfigStore.setUserIsVip(userBean.getIsVip());
                    String phoneNum = "";
                    boolean smsLogin = SPUtils.getInstance().getBoolean("sms_login", false);
                    if (smsLogin) {
                        phoneNum = userBean.getPh();
                    }
                    phoneNumView.setText(phoneNum);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        }));
    }

    /**
     * Copy of the sms_login preference, refreshed by refreshLoginState and read by the row's click
     * handler to choose between login and logout.
     */
    private boolean loggedIn = false;

    private void refreshLoginState() {
        loggedIn = SPUtils.getInstance().getBoolean("sms_login", false);
        String phoneNum = SPUtils.getInstance().getString("", "");
        if (loggedIn) {
            loggedPhoneView.setText(R.string.phone_number_logged_in);
            phoneNumView.setText(phoneNum);
        } else {
            loggedPhoneView.setText(R.string.phone_number_login_text);
            phoneNumView.setText("");
        }
    }

    /**
     * A null context is ignored; the screen needs no extras.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SetMineCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_mine_center);
        phoneEnterView = findViewById(R.id.phone_enter);
        phoneNumView = findViewById(R.id.phone_num_tv);
        loggedPhoneView = findViewById(R.id.phone_number_logged_tv);
        phoneEnterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loggedIn) {
                    LoginActivity.launch(SetMineCenterActivity.this, false);
                } else {
                    LogoutDialog logoutDialog = new LogoutDialog(SetMineCenterActivity.this);
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Clearing the flag and then calling refreshLoginState switches the
                            // row to its logged-out text at once, without waiting for onResume.
                            SPUtils.getInstance().put("sms_login", false);
                            SPUtils.getInstance().put("", "");
                            ToastUtils.showMessage("退出成功");
                            refreshLoginState();
                        }
                    });
                    logoutDialog.show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so coming back from the login screen shows the new
        // state.
        fetchUserInfo();
        refreshLoginState();
    }
}
