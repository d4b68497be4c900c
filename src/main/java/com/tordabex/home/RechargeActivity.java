/*
 * Shows a VIP purchase screen. It fetches recharge packages and payment channels from the server,
 * lets the user pick one of each, and pays through Alipay or WeChat Pay after an optional
 * agreement check and WeChat-login prompt. The current choices live in fields
 * (selectedRechargeItem, selectedPayMode, selectedPayIndex): the adapters' click listeners update
 * them and the order path reads them. Paying runs submitPayment, which refetches the payment
 * config, then createOrder, which hands the order to startAliPay or startWeChatPay. Results come
 * back asynchronously: Alipay through payHandler, WeChat Pay and WeChat login through preference
 * flags read in onResume, and the WeChat OAuth steps through WxResultHandler, which chains one
 * HTTP request per message code; a successful payment marks the user VIP and finishes.
 */
package com.tordabex.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.tordabex.bean.AliPayBean;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.UserBean;
import com.tordabex.core.AppConfig2;
import com.tordabex.common.http.ApiResponse;
import com.tordabex.common.http.HttpClient;
import com.tordabex.common.http.JsonCallback;
import com.tordabex.common.http.StringCallback;
import com.tordabex.pay.PayResult;
import com.tordabex.helper.StringUtils;
import com.tordabex.helper.ToastUtils;
import com.tordabex.home.Utils.AppConstants;
import com.tordabex.home.Utils.DateFormatUtils;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.EventReporter;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.adapter.MemberEvalutionAdapter;
import com.tordabex.home.adapter.PayModeAdapter;
import com.tordabex.home.adapter.ProGuardContentAdapter;
import com.tordabex.home.adapter.RechargeAdapter;
import com.tordabex.home.bean.PayModeBean;
import com.tordabex.home.bean.PaymentBean;
import com.tordabex.home.bean.ProGuardContentBean;
import com.tordabex.home.bean.RechargeItemBean;
import com.tordabex.home.dialog.LoginAgreementDialog;
import com.tordabex.home.dialog.PayAgainDialog;
import com.tordabex.home.dialog.PayConfirmDialog;
import com.tordabex.home.wechat.WeChatConfig;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ptxnj.qx.android.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import lib.json.core.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends AppCompatActivity {

    /**
     * Config snapshot taken once in onCreate and used for feature flags: WeChat login, the retry
     * dialog, the free-trial entry and the agreement. A few places call AppConfig2.getConfig()
     * again instead of using this field.
     */
    private ConfigBean config;
    /**
     * Alipay order string from the latest createorder answer. It is written on the main thread
     * just before startAliPay, which reads it on the pay thread.
     */
    protected String aliPayBody;
    /**
     * WeChat API handle, created in onCreate with the configured app id. startWeChatPay recreates
     * it with the app id the order carries.
     */
    private IWXAPI wxApi;
    /**
     * Filled by WxResultHandler from token answers; accessToken and openId go into the check and
     * user-info URLs, refreshToken into the refresh URL.
     */
    private String wxScope;
    private String openId;
    private String accessToken;
    private String refreshToken;
    /**
     * Built at the end of onCreate. fetchWeChatData needs it, and that is first reached from
     * onResume, which runs after onCreate.
     */
    private WxResultHandler wxHandler;
    /**
     * Package to buy. It stays null until loadPaymentConfig receives a non-empty list, and while
     * it is null the pay button does nothing.
     */
    private RechargeItemBean selectedRechargeItem;
    private RecyclerView rechargeList;
    private RecyclerView privilegeList;
    private RecyclerView evaluationList;
    private RechargeAdapter rechargeAdapter;
    private ProGuardContentAdapter privilegeAdapter;
    private MemberEvalutionAdapter evaluationAdapter;
    private PayModeAdapter payModeAdapter;
    private TextView discountText;
    private TextView freeEntryText;
    private View agreementView;
    private RecyclerView payModeList;
    /**
     * Channel sent by createOrder. It is first set from the loaded list, then replaced in
     * submitPayment by the entry at selectedPayIndex of a freshly fetched list.
     */
    private PayModeBean selectedPayMode;
    private View payButton;
    private View loadingView;
    /**
     * Index of the chosen channel, so submitPayment can find the same channel again in the
     * refetched list by position.
     */
    private int selectedPayIndex;
    /**
     * Raw createorder data for WeChat Pay; startWeChatPay parses it.
     */
    private String wechatPayData;
    private RoundedImageView userIcon;
    private TextView accountIdText;
    private TextView vipStateText;
    private ImageView agreeImage;
    private TextView agreementText;
    private TextView immediatePaymentText;
    /**
     * Whether the user accepted the agreements. Only consulted when getPayAgreeSate() is 1;
     * tapping the agreement row toggles it, and confirming PayConfirmDialog sets it.
     */
    private boolean agreed = false;

    interface UserInfoCallback {
    }

    public interface PayCallback {
        void onResult(boolean success);
    }

    private List<ProGuardContentBean> privilegeItems = new ArrayList<>();

    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity, which is the main thread. startAliPay's worker thread posts here so the toast,
     * dialog and finish run on the UI thread. Only what == 1 is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // msg.obj is the result map from PayTask.payV2 that startAliPay posted.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 判断resultStatus 为9000则代表支付成功
                    ToastUtils.showRes(R.string.recharge_success);
                    EventReporter.reportTalkingData(RechargeActivity.this,"302006","支付宝支付成功");
                    // Marks the user VIP locally before closing, so later screens see the new
                    // state without waiting for loadUserInfo.
                    DeviceConfigStore.setUserIsVip(1);
                    RechargeActivity.this.finish();
                } else {
                    // Any status other than 9000 lands here; the retry dialog appears only when
                    // the config enables it.
                    showPurchaseFailDialog();
                    EventReporter.reportTalkingData(RechargeActivity.this,"302007","支付宝支付失败");
                }
            }
        }
    };

    /**
     * Posts an empty body to the user-info endpoint. On a non-empty answer it stores the UserBean
     * globally, syncs the VIP flag and fills the header texts. Errors are ignored, so the header
     * keeps what it showed before.
     */
    public void loadUserInfo(final UserInfoCallback listener) {
        HttpClient.post("https://api.vip-service.example/app/user/info", "", new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(ApiResponse data) {
                if (StringUtils.isNotEmpty(data.getData())) {
                    UserBean be = JsonUtils.fromJson(data.getData(), UserBean.class);
                    AppConfig2.setUserInfo(be);
                    DeviceConfigStore.setUserIsVip(be.getIsVip());
                    // Zero-pads the id to five digits: id "42" gives "ID: 00042", and longer ids
                    // print unchanged. A non-numeric id makes parseLong throw
                    // NumberFormatException.
                    accountIdText.setText("ID: " + String.format("%05d", Long.parseLong(be.getId())));
                    // VIP users (isVip 1) see an expiry date: etm is divided by 1000, passed as
                    // text and formatted with pattern yyyy-MM-dd. Everyone else sees the join
                    // prompt.
                    vipStateText.setText(be.getIsVip() == 1 ? "到期时间：" + DateFormatUtils.formatTimestamp((be.getEtm() / 1000) + "", "yyyy-MM-dd") : "加入VIP享尊贵会员特权");
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the setup methods attach adapters. loadPaymentConfig only
        // sends a request; when its answer arrives, it fills both the recharge adapter and the
        // pay-mode adapter made in the setup methods.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.appId);
        config = AppConfig2.getConfig();
        initViews();
        setupRechargeList();
        setupPrivilegeList();
        setupEvaluationList();
        loadPaymentConfig();
        setupPayModeList();
        bindClickListeners();
        wxHandler = new WxResultHandler();
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes back to the front, including after the WeChat screens or
        // LoginActivity close. The flags those flows leave behind are consumed here, and the user
        // info and header are refreshed.
        super.onResume();
        loadUserInfo(null);
        handleWeChatLoginResult();
        updateHeader();
        handleWeChatPayResult();
    }

    /**
     * Sends the chosen channel and package to createorder. Both outcomes hide loadingView.
     * Requires selectedPayMode and selectedRechargeItem to be non-null.
     */
    private void createOrder() {
        Map<String, Object> param = new HashMap<>();
        param.put("paymentId", selectedPayMode.getId());// 支付方式id
        param.put("rechargeItemId", selectedRechargeItem.getId());//充值方式id
        param.put("paymentCode", selectedPayMode.getPaymentCode());//支付渠道
        HttpClient.post("https://api.vip-service.example/app/order/createorder", JsonUtils.toJson(param),
                new JsonCallback(new JsonCallback.JsonCallbackListener() {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        loadingView.setVisibility(View.GONE);
                        if (StringUtils.isNotEmpty(data.getData())) {
                            // Routing depends only on the channel's display name: names containing
                            // the Alipay label go to startAliPay, and every other channel is
                            // handled as WeChat Pay.
                            if (selectedPayMode.getPaymentName().contains("支付宝")) {
                                AliPayBean aliPayBean = parseAliPayBean(data.getData());
                                // A null bean means parseAliPayBean could not read the data.
                                if (aliPayBean == null || TextUtils.isEmpty(aliPayBean.getBody())) {
                                    // the order came back without a payable body: say so instead of doing nothing
                                    ToastUtils.showRes(R.string.error_server);
                                    return;
                                }
                                aliPayBody = aliPayBean.getBody();
                                startAliPay();
                            } else {
                                wechatPayData = data.getData();
                                startWeChatPay(wechatPayData);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        loadingView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showLong(message);
                        } else {
                            ToastUtils.showRes(R.string.error_server);
                        }
                    }
                }));
    }

    /**
     * Builds the agreement line with two tappable titles. The prefix "开通前请阅读" is 6 characters, so
     * the first title with its brackets spans 6 to 14 (8 characters) and the second spans 14 to 20
     * (6 characters). Changing the text means recomputing these offsets.
     */
    private void setupAgreementText() {
        SpannableString spanStr = new SpannableString("开通前请阅读《会员服务协议》《隐私政策》");
        //设置文本颜色
        int start = 6;
        int end = start + 8;
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ECCFB2")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start2 = end;
        int end2 = start2 + 6;
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ECCFB2")), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each clickable span opens WebActivity with a title resource and a page address.
        // updateDrawState sets the link colour and removes the default underline.
        spanStr.setSpan(new ClickableSpan() {     //没有下划线
            @Override
            public void onClick(View textView) {
                WebActivity.start(RechargeActivity.this,getString(R.string.user_people_protocol_title),"https://www.vip-service.example/fuwuxieyi.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#A49587"));
                ds.setUnderlineText(false);
                //去除超链接的下划线
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ClickableSpan() {     //没有下划线
            @Override
            public void onClick(View textView) {
                WebActivity.start(RechargeActivity.this,getString(R.string.people_protocol_title),"https://www.vip-service.example/yinsi.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#A49587"));
                //去除超链接的下划线
                ds.setUnderlineText(false);
            }
        }, end, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable spans only receive taps once LinkMovementMethod is set on the view, which
        // is done next.
        agreementText.setText(spanStr);

        // 设置TextView可点击
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The pay button checks in order. First, if the agreement is enabled and not accepted, it asks
     * for it. Next, it does nothing until a package has loaded. Then it prompts for WeChat login
     * when the config requires it and neither the SMS nor the WeChat login flag is saved.
     * Otherwise it pays.
     */
    private void bindClickListeners() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig2.getConfig().getPayAgreeSate() == 1) {
                    if (!agreed) {
                        showAgreementDialog();
                        return;
                    }
                }
                if (selectedRechargeItem != null) {
                    // Login flags kept in the default SPUtils store; WxResultHandler sets
                    // weixin_login_state once the WeChat user info arrives.
                    boolean smsLogin = SPUtils.getInstance().getBoolean("sms_login", false);
                    boolean weixinLoginState = SPUtils.getInstance().getBoolean("weixin_login_state", false);
                    if (config.getWeixinLogin() == 1 && !smsLogin && !weixinLoginState) {
                        showWeChatLoginDialog();
                    } else {
                        submitPayment();
                    }
                }
            }
        });
        freeEntryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claimFreeTrial();
            }
        });
    }

    /**
     * Confirming this dialog counts as accepting the agreements, then continues through the same
     * login check as the pay button. Nothing happens if no package has loaded.
     */
    private void showAgreementDialog() {
        PayConfirmDialog agreementDialog = new PayConfirmDialog(RechargeActivity.this);
        agreementDialog.setListener(new PayConfirmDialog.PayListener() {
            @Override
            public void onPay() {
                if (selectedRechargeItem != null) {
                    agreed =true;
                    agreeImage.setImageResource(R.drawable.weixin_select_icon);
                    boolean smsLogin = SPUtils.getInstance().getBoolean("sms_login", false);
                    boolean weixinLoginState = SPUtils.getInstance().getBoolean("weixin_login_state", false);
                    if (config.getWeixinLogin() == 1 && !smsLogin && !weixinLoginState) {
                        showWeChatLoginDialog();
                    } else {
                        submitPayment();
                    }
                }
            }
        });
        agreementDialog.showDialog();
    }

    /**
     * Three fixed reviews built from string resources and drawables, shown in a vertical list; no
     * network call is involved.
     */
    private void setupEvaluationList() {
        List<ProGuardContentBean> dataList = new ArrayList<>();
        ProGuardContentBean d1 = new ProGuardContentBean(getString(R.string.evalution_c1), R.drawable.eva1_icon);
        ProGuardContentBean d2 = new ProGuardContentBean(getString(R.string.evalution_c2), R.drawable.eav2_icon);
        ProGuardContentBean d3 = new ProGuardContentBean(getString(R.string.evalution_c3), R.drawable.eva3_icon);
        dataList.add(d1);
        dataList.add(d2);
        dataList.add(d3);
        evaluationAdapter = new MemberEvalutionAdapter(R.layout.member_evalution_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        evaluationList.setLayoutManager(layoutManager);
        evaluationList.setAdapter(evaluationAdapter);
        evaluationAdapter.setNewData(dataList);
    }

    /**
     * Channels arrive later from loadPaymentConfig, and the list uses a two-column grid. A click
     * marks the entry with a matching id as selected, clears the rest and records its index.
     */
    private void setupPayModeList() {
        payModeAdapter = new PayModeAdapter(R.layout.pay_mode_item);
        payModeList.setAdapter(payModeAdapter);
        payModeAdapter.setListener(new PayModeAdapter.OnPayModeClickListener() {
            @Override
            public void onPayModeSelected(PayModeBean bean) {
                selectedPayMode = bean;
                // Entries are matched by id. With duplicate ids every match is marked, and
                // selectedPayIndex keeps the last one.
                for (int i = 0; i < payModeAdapter.getData().size(); i++) {
                    if (payModeAdapter.getData().get(i).id == bean.id) {
                        payModeAdapter.getData().get(i).setSelect(true);
                        selectedPayIndex = i;
                    } else {
                        payModeAdapter.getData().get(i).setSelect(false);
                    }
                }
                // A full refresh is used because both the old and the new selection change.
                payModeAdapter.notifyDataSetChanged();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        payModeList.setLayoutManager(layoutManager);
    }

    /**
     * Fetches packages and channels. When at least one package exists, it preselects the first
     * package and the first channel, then sets the price text and discount label. An empty answer
     * leaves the lists blank and selectedRechargeItem null. An error shows the server message, or
     * a fallback text when there is none.
     */
    private void loadPaymentConfig() {
        HttpClient.post("https://api.vip-service.example/app/config/getpayment", "",
                new JsonCallback(new JsonCallback.JsonCallbackListener() {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        if (data == null || TextUtils.isEmpty(data.getData())) {
                            return;
                        }
                        //加载会员套餐后，支付方式
                        PaymentBean paymentBean = JsonUtils.fromJson(data.getData(), PaymentBean.class);
                        if (paymentBean.getRechargeItem() != null && paymentBean.getRechargeItem().size() > 0) {
                            paymentBean.getRechargeItem().get(0).setSelect(true);
                            selectedRechargeItem = paymentBean.getRechargeItem().get(0);
                            rechargeAdapter.setNewData(paymentBean.getRechargeItem());
                            payModeAdapter.setNewData(paymentBean.getPaymentList());
                            // Expects paymentList to hold at least one channel whenever packages
                            // exist; get(0) throws IndexOutOfBoundsException otherwise.
                            payModeAdapter.getData().get(0).setSelect(true);
                            selectedPayMode = payModeAdapter.getData().get(0);
                            selectedPayIndex = 0;
                            // A cost of 30 becomes "￥30"; the exact text depends on how getCost's
                            // value prints.
                            String price = "￥" + selectedRechargeItem.getCost();
                            updatePayButtonText(price);
                            refreshDiscountText();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.show(TextUtils.isEmpty(message) ? "服务器异常" : message);
                    }
                }));
    }

    /**
     * Four fixed privileges in a four-column grid, so they fill one row. Items are appended to the
     * field, so each call adds four more; onCreate calls this once.
     */
    private void setupPrivilegeList() {
        ProGuardContentBean d1 = new ProGuardContentBean("免广告", R.drawable.add_pro1);
        ProGuardContentBean d2 = new ProGuardContentBean("文件管理", R.drawable.add_pro2);
        ProGuardContentBean d3 = new ProGuardContentBean("快捷启动", R.drawable.add_pro3);
        ProGuardContentBean d6 = new ProGuardContentBean("密码锁", R.drawable.add_pro4);
        privilegeItems.add(d1);
        privilegeItems.add(d2);
        privilegeItems.add(d3);
        privilegeItems.add(d6);

        privilegeAdapter = new ProGuardContentAdapter(R.layout.pro_guarad_content_item);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        privilegeList.setLayoutManager(layoutManager);
        privilegeList.setAdapter(privilegeAdapter);
        if (privilegeItems != null) {
            privilegeAdapter.setNewData(privilegeItems);
        }
    }

    private void setupRechargeList() {
        rechargeAdapter = new RechargeAdapter(R.layout.recharge_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rechargeList.setLayoutManager(layoutManager);
        rechargeList.setAdapter(rechargeAdapter);

        // Single selection: only the clicked position is marked, becomes selectedRechargeItem and
        // refreshes the discount label. The price text is then rebuilt from the selection.
        rechargeAdapter.setListener(new RechargeAdapter.OnRechargeClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < rechargeAdapter.getData().size(); i++) {
                    if (i == position) {
                        rechargeAdapter.getData().get(i).setSelect(true);
                        selectedRechargeItem = rechargeAdapter.getData().get(i);
                        refreshDiscountText();
                    } else {
                        rechargeAdapter.getData().get(i).setSelect(false);
                    }
                }
                // Reads selectedRechargeItem after the loop; a position outside the list leaves
                // the previous selection in place.
                String price = "￥" + selectedRechargeItem.getCost();
                updatePayButtonText(price);
                rechargeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Hides the label when the package's remark is empty or null. The text is set either way, so a
     * visible label always shows the current package's remark. Requires selectedRechargeItem to be
     * non-null.
     */
    private void refreshDiscountText() {
        if (TextUtils.isEmpty(selectedRechargeItem.getDiscRemark())) {
            discountText.setVisibility(View.GONE);
        } else {
            discountText.setVisibility(View.VISIBLE);
        }
        discountText.setText(selectedRechargeItem.getDiscRemark());
    }

    /**
     * The retry dialog appears only when config is loaded and getShowPurchaseFail() is 1. Retrying
     * calls submitPayment directly and skips the agreement and login checks, which were already
     * passed before the first attempt.
     */
    private void showPurchaseFailDialog() {
        if (config != null) {
            //是否显示
            if (config.getShowPurchaseFail() == 1) {
                PayAgainDialog dialog = new PayAgainDialog(this);
                dialog.setPayAgainCallback(new PayAgainDialog.PayAgainListener() {
                    @Override
                    public void onPayAgain() {
                        submitPayment();
                    }
                });
                dialog.show();
            }
        }
    }

    private void initViews() {
        rechargeList = findViewById(R.id.pay_recharge_view);
        privilegeList = findViewById(R.id.privilege_list_recycler);
        evaluationList = findViewById(R.id.eavlution_list_recycler);
        discountText = findViewById(R.id.tv_discount_description);
        freeEntryText = findViewById(R.id.free_entry_tv);
        payModeList = findViewById(R.id.pay_mode);
        payButton = findViewById(R.id.pay_btn);
        loadingView = findViewById(R.id.loading);
        userIcon = findViewById(R.id.user_icon);
        accountIdText = findViewById(R.id.account_user_id);
        vipStateText = findViewById(R.id.user_vip_state);
        immediatePaymentText = findViewById(R.id.immediate_payment_tv);

        // Called last; it binds its own agreement views and reads the global config to decide
        // whether they show.
        initAgreement();
    }

    /**
     * Offers three choices. Cancel pays without logging in. WeChat login sends an auth request
     * whose outcome returns through the flags that handleWeChatLoginResult reads on resume.
     * Password login opens LoginActivity.
     */
    private void showWeChatLoginDialog() {
        LoginAgreementDialog loginAgreementDialog = new LoginAgreementDialog(RechargeActivity.this);
        loginAgreementDialog.setListener(new LoginAgreementDialog.LoginListener() {
            @Override
            public void onCancel() {
                if (selectedRechargeItem != null) {
                    submitPayment();
                }
            }

            @Override
            public void onWeixinLogin() {
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.show("当前设备未安装微信或者版本过低");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope is what the later sns/userinfo request relies on;
                // state is sent as the fixed value "none".
                req.scope = "snsapi_userinfo";
                req.state = "none";
                wxApi.sendReq(req);
            }

            @Override
            public void onPasswordLogin() {
                LoginActivity.launch(RechargeActivity.this, true);
            }
        });
        loginAgreementDialog.showDialog();
    }

    /**
     * 更新用户头像及免费试用入口
     */
    private void updateHeader() {
        // Avatar address saved by WxResultHandler after a WeChat login; when it is empty the
        // default drawable is loaded.
        String headImgUrl = SPUtils.getInstance().getString(AppConstants.weixinHeadImgUrlKey, "");
        if (!TextUtils.isEmpty(headImgUrl)) {
            Glide.with(this).load(headImgUrl).into(userIcon);
        } else {
            Glide.with(this).load(getDrawable(R.drawable.user_icon)).into(userIcon);
        }
        // The free-trial entry shows only when the config enables it and the user is not VIP.
        if (config.getFreeTrialEntry() == 1 && UserStatusUtils.getVipStatus() != 1) {
            freeEntryText.setVisibility(View.VISIBLE);
        } else {
            freeEntryText.setVisibility(View.GONE);
        }
    }

    /**
     * 检测微信支付结果
     */
    private void handleWeChatPayResult() {
        // Code 0 means nothing is pending, -1 failure and 1 success. The flag is reset to 0 after
        // either result so a later resume does not handle the same payment twice.
        int code = PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this)
                .getInt("wepay_result_code", 0);
        if (code == -1) {
            showPurchaseFailDialog();
            PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this)
                    .edit().putInt("wepay_result_code", 0).apply();
            EventReporter.reportTalkingData(this,"302005","微信支付失败");
        } else if (code == 1) {
            PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this)
                    .edit().putInt("wepay_result_code", 0).apply();
            EventReporter.reportTalkingData(this,"302004","微信支付成功");
            // Success marks the user VIP and closes the screen, the same way the Alipay path does.
            DeviceConfigStore.setUserIsVip(1);
            finish();
        }
    }

    /**
     * 检测微信登录返回结果
     */
    private void handleWeChatLoginResult() {
        // Same reset convention as the pay flag, but kept in the SPUtils store rather than the
        // default SharedPreferences.
        int resultCode = SPUtils.getInstance().getInt("WXENTRY_RESULT_CODE", 0);
        if (resultCode == -1) {
            ToastUtils.show("微信登录失败");
            SPUtils.getInstance().put("WXENTRY_RESULT_CODE", 0);
        } else if (resultCode == 1) {
            SPUtils.getInstance().put("WXENTRY_RESULT_CODE", 0);
            // The multi-process MMKV instance lets this read an auth code written by a component
            // that may run in another process.
            MMKV kv = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE);
            String code = kv.decodeString("wx_code_result", "");
            if (!TextUtils.isEmpty(code)) {
                StringBuilder url = new StringBuilder();
                url.append("https").append("://").append("api.weixin.qq.com").append("/")
                        .append("sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code");
                // The format fills appid, secret and code in that order; the answer comes back to
                // WxResultHandler as 60001001.
                String access_url = String.format(url.toString(), WeChatConfig.appId, WeChatConfig.appSecret, code);
                // 60001001: 获取 access_token
                fetchWeChatData(60001001, access_url);
            }
        }
    }

    /**
     * The row shows only when getPayAgreeSate() is 1, but the click listener is attached either
     * way. Each tap picks the icon from the old value of agreed and then flips it.
     */
    private void initAgreement() {
        agreementText = findViewById(R.id.pay_text_agreement);
        agreementView = findViewById(R.id.pay_text_agreement_view);
        agreeImage = findViewById(R.id.pay_image_agree);
        if (AppConfig2.getConfig().getPayAgreeSate() == 1) {
            agreementView.setVisibility(View.VISIBLE);
            setupAgreementText();
        } else {
            agreementView.setVisibility(View.GONE);
        }
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeImage.setImageResource(agreed ? R.drawable.show_mode_no_select : R.drawable.show_mode_yes_select);
                agreed = !agreed;
            }
        });
    }

    private void startAliPay() {
        // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. The
        // result map is posted as what 1 to payHandler for handling on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 调用支付宝支付接口（PayTask），获取支付结果
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(aliPayBody, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a WeChat Pay request from the order data. The order's appid overwrites the static
     * WeChatConfig.appId and wxApi is recreated, so later token refresh URLs in this class use
     * that id too. The payment outcome is not returned here; handleWeChatPayResult reads it on
     * resume. Any missing key throws JSONException and shows the server-error toast.
     */
    private void startWeChatPay(String responseData) {
        try {
            JSONObject dataJson = new JSONObject(responseData);
            WeChatConfig.appId = dataJson.getString("appid");
            wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.appId);
            boolean installed = wxApi.isWXAppInstalled();
            // The install check comes before registerApp and sendReq, so nothing is sent to WeChat
            // when the app is absent.
            if (!installed) {
                ToastUtils.show("当前设备未安装微信，请更换其他支付方式");
                return;
            }
            wxApi.registerApp(WeChatConfig.appId);
            PayReq req = new PayReq();

            req.appId = WeChatConfig.appId;
            req.partnerId = dataJson.getString("partnerid");
            req.prepayId = dataJson.getString("prepayid");
            req.nonceStr = dataJson.getString("noncestr");
            req.timeStamp = dataJson.getString("timestamp");
            req.packageValue = dataJson.getString("package");
            req.sign = dataJson.getString("sign");
            wxApi.sendReq(req);
        } catch (JSONException e) {
            // the order lacks a field WeChat Pay needs, or is not JSON: nothing can be paid, so say so
            e.printStackTrace();
            ToastUtils.showRes(R.string.error_server);
        }

    }

    /** The Alipay order in the createorder answer, or null when it is not a JSON object. */
    private static AliPayBean parseAliPayBean(String data) {
        // A RuntimeException from JsonUtils becomes null, so createOrder shows an error instead of
        // crashing.
        try {
            return JsonUtils.fromJson(data, AliPayBean.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void startForResult(Activity activity) {
        // Request code 1001 is what the calling activity sees in onActivityResult.
        Intent intent = new Intent(activity, com.tordabex.home.RechargeActivity.class);
        activity.startActivityForResult(intent, 1001);
    }

    public static void start(Context context) {
        // An Activity context starts the screen for a result. Any other context must add
        // FLAG_ACTIVITY_NEW_TASK, because Android refuses startActivity from a non-Activity
        // context without it.
        if (context instanceof Activity) {
            startForResult((Activity) context);
        } else {
            context.startActivity(new Intent(context, RechargeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void openRecharge(Activity activity) {
        // Same behaviour as startForResult.
        startForResult(activity);
    }

    /**
     * Refetches the payment config and takes the channel at selectedPayIndex from the fresh list,
     * keeping the package chosen earlier, then calls createOrder. An empty answer or a list
     * without packages stops here silently.
     */
    private void submitPayment() {
        HttpClient.post("https://api.vip-service.example/app/config/getpayment", "",
                new JsonCallback(new JsonCallback.JsonCallbackListener() {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        if (data == null || TextUtils.isEmpty(data.getData())) {
                            return;
                        }
                        //加载会员套餐后，支付方式
                        PaymentBean paymentBean = JsonUtils.fromJson(data.getData(), PaymentBean.class);
                        if (paymentBean.getRechargeItem() != null
                                && paymentBean.getRechargeItem().size() > 0) {
                            // Precondition: the fresh channel list holds more than
                            // selectedPayIndex entries; otherwise get throws
                            // IndexOutOfBoundsException.
                            selectedPayMode = paymentBean.getPaymentList().get(selectedPayIndex);
                            createOrder();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.show(TextUtils.isEmpty(message) ? "服务器异常" : message);
                    }
                }));
    }

    protected void updatePayButtonText(String price) {
        // With the agreement enabled, the price is formatted into confirmation_protocol and the
        // character at index 10 is scaled to 66% size. That offset is tied to the string resource,
        // so editing the resource means rechecking it. Otherwise a fixed text is shown and the
        // price is not used.
        if (config.getPayAgreeSate() == 1) {
            //需要展示协议
            String text = String.format(com.blankj.utilcode.util.StringUtils.getString(R.string.confirmation_protocol), price);
            SpannableString span = new SpannableString(text);
            RelativeSizeSpan span2 = new RelativeSizeSpan(0.66f);
            span.setSpan(span2, 10, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            immediatePaymentText.setText(span);
        } else {
            immediatePaymentText.setText(getString(R.string.immediate_payment));
        }
    }

    // 领取免费试用
    private void claimFreeTrial() {
        // Sent through HttpClient.submit with an empty body. On success it marks the user VIP only
        // when getFreeTime2() is positive, shows any server message and closes the screen
        // regardless. On error the screen stays open with a message.
        HttpClient.submit("https://api.vip-service.example/app/user/adfreeTrial", "",
                new JsonCallback(new JsonCallback.JsonCallbackListener() {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        if (UserStatusUtils.getFreeTime2() > 0) {
                            DeviceConfigStore.setUserIsVip(1);
                        }
                        if(!TextUtils.isEmpty(data.getMessage())){
                            ToastUtils.show(data.getMessage());
                        }
                        RechargeActivity.this.finish();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showLong(message);
                        } else {
                            ToastUtils.showRes(R.string.error_server);
                        }
                    }
                }));
    }

    /**
     * GETs the address and forwards the raw body in a Bundle under "result", tagged with the step
     * code, so the chain continues in WxResultHandler. Any error ends the chain with a
     * login-failed toast.
     */
    private void fetchWeChatData(final int what, final String url) {
        HttpClient.get(url, new StringCallback(new StringCallback.StringCallbackListener() {
            @Override
            public void onSuccess(String data) {
                Message msg = Message.obtain();
                msg.what = what;
                Bundle bundle = new Bundle();
                bundle.putString("result", data);
                msg.setData(bundle);
                wxHandler.sendMessage(msg);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.show("微信登录失败");
            }
        }));
    }

    /**
     * Built on the main thread in onCreate, so handleMessage runs there and may touch views. Each
     * case parses the previous answer and starts the next request: 60001001 leads to 60001002; if
     * errcode is 0 that leads to 60001004, otherwise to 60001003 and then 60001004. A missing key
     * ends the chain with a toast.
     */
    private class WxResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                // 获取 access_token 的结果
                case 60001001:
                    try {
                        JSONObject result = new JSONObject(bundle.getString("result"));
                        // The tokens are kept in fields because the later steps build their URLs
                        // from them.
                        accessToken = result.getString("access_token");
                        openId = result.getString("openid");
                        refreshToken = result.getString("refresh_token");
                        wxScope = result.getString("scope");
                        String checkUrl = String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", accessToken, openId);
                        fetchWeChatData(60001002, checkUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("微信登录失败");
                    }
                    break;
                // 校验 access_token 的结果
                case 60001002:
                    try {
                        JSONObject result = new JSONObject(bundle.getString("result"));
                        // getInt throws when errcode is absent, which ends up in the catch below.
                        int errCode = result.getInt("errcode");
                        if (errCode == 0) {
                            //校验成功
                            //获取微信用户信息
                            String userInfoUrl = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                            fetchWeChatData(60001004, userInfoUrl);
                        } else {
                            //校验失败
                            //从新刷新Token
                            StringBuilder url = new StringBuilder();
                            url.append("https").append("://").append("api.weixin.qq.com/sns/oauth2/refresh_token?")
                                    .append("appid=%s&")
                                    .append("grant_type=refresh_token&")
                                    .append("refresh_token=%s");
                            // Uses the current WeChatConfig.appId, which startWeChatPay may have
                            // replaced.
                            String refreshUrl = String.format(url.toString(), WeChatConfig.appId, refreshToken);
                            fetchWeChatData(60001003, refreshUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("微信登录失败");
                    }
                    break;
                // 刷新 access_token 的结果
                case 60001003:
                    try {
                        JSONObject result = new JSONObject(bundle.getString("result"));
                        openId = result.getString("openid");
                        accessToken = result.getString("access_token");
                        refreshToken = result.getString("refresh_token");
                        wxScope = result.getString("scope");
                        //获取微信用户信息
                        String userInfoUrl = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                        fetchWeChatData(60001004, userInfoUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("微信登录失败");
                    }
                    break;
                // 微信用户信息
                case 60001004:
                    try {
                        JSONObject result = new JSONObject(bundle.getString("result"));
                        //nickname、headimgurl,sex  unionid
                        String headImgUrl = result.getString("headimgurl");
                        ToastUtils.show(getString(R.string.weixin_login_sucess));
                        // Persisting these lets updateHeader show the avatar on later resumes and
                        // stops the pay button from prompting for login again.
                        SPUtils.getInstance().put(AppConstants.weixinHeadImgUrlKey, headImgUrl);
                        SPUtils.getInstance().put("weixin_login_state", true);
                        Glide.with(RechargeActivity.this).load(headImgUrl).into(userIcon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("微信登录失败");
                    }
                    break;
                // 头像图片数据
                case 60001005:
                    // This case expects the image bytes under "imgdata" rather than "result", and
                    // shows a toast when none are present.
                    byte[] headDatas = bundle.getByteArray("imgdata");
                    if (headDatas != null) {
                        BitmapFactory.decodeByteArray(headDatas, 0, headDatas.length);
                    } else {
                        ToastUtils.show("头像图片获取失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
