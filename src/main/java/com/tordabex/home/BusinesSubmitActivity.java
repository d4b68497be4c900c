/*
 * Business cooperation form. Tapping submit reads seven inputs into fields and checks company,
 * contact, position and phone in that order, stopping at the first failure. It then asks for
 * confirmation in a yes/no SameDialog. Yes posts all seven values as JSON. On success it toasts,
 * dismisses the dialog and closes the screen; on error it toasts and dismisses the dialog but
 * leaves the form open for another try. Address, WeChat id and demand are never checked and may be
 * sent empty.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordabex.helper.ToastUtils;
import com.tordabex.home.Utils.WindowResizeHelper;
import com.tordabex.home.dialog.SameDialog;
import com.tordabex.common.http.ApiResponse;
import com.tordabex.common.http.HttpClient;
import com.tordabex.common.http.JsonCallback;
import com.ptxnj.qx.android.R;

import lib.json.core.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BusinesSubmitActivity extends AppCompatActivity {

    private EditText companyNameEt;
    private EditText companyAddressEt;
    private EditText associateEt;
    private EditText companyPositionEt;
    private EditText contactNumberEt;
    private EditText wechatNumberEt;
    private EditText requiredSupportEt;
    private TextView submitTv;
    /**
     * Kept in a field so the network callbacks can dismiss the dialog that started the request.
     */
    private SameDialog confirmDialog;

    /**
     * -------------------------------
     * 数据源
     * -------------------------------
     */
    private String company; //company name
    private String address; //company address
    private String customer; //contact
    private String position; //company position
    private String phone; //contact number
    private String wechatId;
    private String demand; //required support

    /**
     * -------------------------------
     * 功能方法
     * -------------------------------
     */

    private void submitRequest() {

        // All seven keys are always sent, empty strings included, using the values captured by the
        // last validateAndConfirm.
        Map<String, String> params = new HashMap<>();
        params.put("company", company);
        params.put("address", address);
        params.put("customer", customer);
        params.put("position", position);
        params.put("phone", phone);
        params.put("wechatId", wechatId);
        params.put("demand", demand);
        HttpClient.post(
                "https://api.backend.example/app/business/cooperation",
                JsonUtils.toJson(params),
                new JsonCallback(new JsonCallback.JsonCallbackListener() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        ToastUtils.showToast("提交成功");
                        if (confirmDialog != null) {
                            confirmDialog.dismiss();
                        }
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A null or empty message falls back to the generic server error string.
                        ToastUtils.showShort(TextUtils.isEmpty(msg) ? getString(R.string.error_server) : msg);

                        if (confirmDialog != null) {
                            confirmDialog.dismiss();
                        }
                    }
                }));
    }

    /**
     * matches() requires the whole string to fit: a three-character prefix from the allowed list,
     * then exactly eight digits, eleven in total. "13812345678" passes via 13[0-9]; "16012345678"
     * fails because 160 isn't listed; "+8613812345678" and spaces fail. The pattern is recompiled
     * on every call.
     */
    public static boolean isValidPhone(String mobiles) {
        String telRegex = "^(13[0-9]|15[012356789]|17[013678]|18[0-9]|14[57]|19[89]|166)[0-9]{8}";
        Pattern regex = Pattern.compile(telRegex);
        Matcher matcher = regex.matcher(mobiles);
        return matcher.matches();
    }
    // 信息校验
    private void validateAndConfirm() {
        // Re-read on every tap, so edits made after a failed check are picked up.
        company = companyNameEt.getText().toString();
        address = companyAddressEt.getText().toString();
        customer = associateEt.getText().toString();
        position = companyPositionEt.getText().toString();
        phone = contactNumberEt.getText().toString();
        wechatId = wechatNumberEt.getText().toString();
        demand = requiredSupportEt.getText().toString();

        // 检测到公司名字未填写
        if (TextUtils.isEmpty(company)) {
            ToastUtils.showToast("请填写公司名字");
            return;
        }

        // 检测到联系人未填写
        if (TextUtils.isEmpty(customer)) {
            ToastUtils.showToast("请填写联系人");
            return;
        }

        // 检测到公司职务未填写
        if (TextUtils.isEmpty(position)) {
            ToastUtils.showToast("请填写公司职务");
            return;
        }

        // 检测到联系电话未填写
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请填写联系电话");
            return;
        }

        // 检测到联系电话格式未填写正确
        if (!isValidPhone(phone)) {
            ToastUtils.showToast("请填写正确联系电话");
            return;
        }

        // 信息检测无误正常提交信息
        confirmDialog = new SameDialog(
                this,
                getString(R.string.confirm_to_submit),
                getString(R.string.yes),
                getString(R.string.no));

        confirmDialog.setListener(new SameDialog.SameListener() {
            @Override
            public void onYes() {
                submitRequest();
            }

            @Override
            public void onNo() {

            }
        });

        confirmDialog.show();

    }

    /**
     * 跳转页面
     * @param context 界面上下文
     */
    public static void launch(Context context) {
        // A null context is ignored rather than throwing.
        if (context == null) return;
        Intent intent = new Intent(context, BusinesSubmitActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 视图初始化
        setContentView(R.layout.activity_busines_submit);
        WindowResizeHelper.apply(this);

        // 控件初始化
        companyNameEt = findViewById(R.id.company_name_ed);
        companyAddressEt = findViewById(R.id.company_address_ed);
        associateEt = findViewById(R.id.associate_ed);
        companyPositionEt = findViewById(R.id.company_position_ed);
        contactNumberEt = findViewById(R.id.contact_number_ed);
        wechatNumberEt = findViewById(R.id.wechat_number_ed);
        requiredSupportEt = findViewById(R.id.required_support_ed);
        submitTv = findViewById(R.id.submit_tv);

        // 点击事件初始化
        submitTv.setOnClickListener(v -> validateAndConfirm());
    }
}
