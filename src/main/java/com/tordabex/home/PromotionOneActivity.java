/*
 * Runs a timed promotion screen: a minute and second countdown, a two-column grid of payment
 * methods, and a pay flow for one offer loaded from the server. Tapping pay first checks login
 * state and may show a login dialog, which can start a WeChat OAuth chain run through
 * WeChatAuthHandler. After login, the payment config is fetched again, an order is created, and
 * the order goes to either the Alipay SDK on a worker thread or the WeChat pay SDK. Alipay results
 * return through payHandler, while WeChat login and pay results are read back from stored flags in
 * onResume. A successful payment refreshes user info, marks VIP state, posts RefreshEvent and
 * finishes.
 */
package com.tordabex.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.tordabex.AssistantApp;
import com.tordabex.bean.AliPayBean;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.UserBean;
import com.tordabex.home.Utils.ConfigPrefs;
import com.tordabex.home.Utils.EventReporter;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.adapters.PromotionPayModeAdapter;
import com.tordabex.home.bean.PayModeBean;
import com.tordabex.home.bean.PaymentBean;
import com.tordabex.home.bean.RechargeItemBean;
import com.blankj.utilcode.util.SPUtils;
import com.ptxnj.qx.android.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import com.tordabex.core.AppConfig2;

import com.tordabex.home.Utils.AppConstants;
import com.tordabex.helper.StringUtils;
import com.tordabex.helper.ToastUtils;

import event.RefreshEvent;

import lib.json.core.JsonUtils;

import com.tordabex.common.http.HttpClient;
import com.tordabex.common.http.ApiResponse;
import com.tordabex.common.http.JsonCallback;
import com.tordabex.common.http.StringCallback;

import com.tordabex.pay.PayResult;

import com.tordabex.home.wechat.WeChatConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import dialog.LoginDialog;

public class PromotionOneActivity extends AppCompatActivity implements android.view.View.OnClickListener{
    /**
     * Intent extra key for the promotion end time. The value is compared with the clock in whole
     * seconds, so callers must pass epoch seconds.
     */
    public static String EXTRA_ENTER_PROMOTION_ONE = "EXTRA_ENTER_PROMOTION_ONE";
    private PromotionPayModeAdapter payModeAdapter;
    private RecyclerView recyclerView;

    /**
     * End of the promotion in epoch seconds, read from the launching intent. It stays 0 when the
     * extra is absent, which makes the countdown end on its first tick.
     */
    private long endTime;
    private TextView secondTens, secondOnes;
    private TextView minuteTens, minuteOnes;


    // 支付方式
    private RechargeItemBean rechargeItem;
    /**
     * Position of the chosen pay mode in the adapter list. loadPaymentConfig reuses it to index a
     * freshly built list and resets it to 0 when it is out of range.
     */
    private int selectedIndex;
    /**
     * Raw payment methods from the last getpayment response, before buildPayModeList filters out
     * WeChat entries.
     */
    private List<PayModeBean> paymentModes;
    /**
     * Pay mode that createOrder sends to the server. It is set by the first-item default, by grid
     * taps and by loadPaymentConfig.
     */
    private PayModeBean selectedPayMode;
    private View loadingView;
    private ConfigBean config;
    /**
     * Alipay order string taken from the createorder response. The worker thread in
     * startAlipayAuth reads it.
     */
    protected String payOrderInfo;
    /**
     * Created in onCreate on the main thread, so OAuth responses posted to it from HTTP callbacks
     * are handled on the main thread.
     */
    private WeChatAuthHandler wxHandler;
    private IWXAPI wxApi;
    private String openId;
    private String refreshToken;
    private String scope;
    private String accessToken;
    /**
     * Raw createorder response body for non-Alipay modes, parsed as WeChat pay parameters.
     */
    private String payData;
    private View agreementView;
    private TextView priceView;
    private boolean hasStarted = false;

    /**
     * Main-looper handler that drives the countdown by posting itself a message every second until
     * the end time passes.
     */
    private Handler countdownHandler;
    private Timer countdownTimer;

    /**
     * Starts or restarts the countdown. Pending ticks are cleared first so that a repeated call
     * never runs two update loops at once.
     */
    private void initCountdown() {
        if (getIntent() != null) {
            endTime = getIntent().getLongExtra(EXTRA_ENTER_PROMOTION_ONE, 0L);
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        // Built on the main looper because each tick writes to TextViews.
        countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                long currentTime = System.currentTimeMillis() / 1000;
                // Both values are in seconds, matching the division of the millisecond clock
                // above.
                long remainingTime = endTime - currentTime;

                if (remainingTime > 0) {
                    // Despite the variable names, this is whole minutes within the current hour
                    // and the next line is seconds. For example, 3725 seconds left gives 3725 %
                    // 3600 = 125, then 125 / 60 = 2, and 3725 % 60 = 5, so the display shows 02:05
                    // and hours are not shown.
                    long hours = (remainingTime % (60 * 60)) / 60;
                    long mins = remainingTime % 60;

                    minuteTens.setText(String.valueOf(hours / 10));
                    minuteOnes.setText(String.valueOf(hours % 10));

                    secondTens.setText(String.valueOf(mins / 10));
                    secondOnes.setText(String.valueOf(mins % 10));
                    // Reschedules the next tick only while time remains, so the loop stops by
                    // itself once the else branch runs.
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    // 倒计时结束
                    minuteTens.setText("0");
                    minuteOnes.setText("0");
                    secondTens.setText("0");
                    secondOnes.setText("0");
                    // Records that the promotion is over and clears the stored end time, so other
                    // screens reading these config values can see it ended.
                    ConfigPrefs.putConfigBoolean(AssistantApp.getApp(), "PROMOTION_ACTIVITY_ENDED", true);
                    ConfigPrefs.putConfigLong(AssistantApp.getApp(), AppConstants.PROMOTION_END_TIME, 0L);
                }
            }
        };
        // First tick runs right away, without waiting a second, so the digits are filled in at
        // once.
        countdownHandler.sendEmptyMessage(1);
    }

    /**
     * Launcher that passes the end time in epoch seconds through the intent extra that
     * initCountdown reads.
     */
    public static void start(Activity activity, long endTime) {
        Intent intent = new Intent(activity, PromotionOneActivity.class);
        intent.putExtra(EXTRA_ENTER_PROMOTION_ONE, endTime);
        activity.startActivity(intent);
    }

    /**
     * 支付宝支付结果
     **/
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The value 1 matches the what code set by the worker thread in startAlipayAuth.
            if (msg.what == 1) {
                // msg.obj holds the map returned by PayTask.payV2.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                // 判断resultStatus 为9000则代表支付成功
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Payment is confirmed by fetching user info again. success is true only if
                    // the server now reports isVip == 1.
                    refreshUserInfo(new RechargeActivity.PayCallback() {

                        @Override
                        public void onResult(boolean success) {
                            // The success toast, event and finish happen whether or not VIP was
                            // confirmed. Only the MMKV VIP flag depends on success.
                            ToastUtils.showRes(R.string.recharge_success);
                            EventReporter.onEvent(PromotionOneActivity.this, "302006", "支付宝支付成功");
                            if (success) {
                                setUserVip(1);
                            }
                            // Sent before finish so listeners can reload their state when the user
                            // returns.
                            EventBus.getDefault().post(new RefreshEvent());
                            finish();
                        }
                    });
                } else {
                    onPayFailed();
                    EventReporter.onEvent(PromotionOneActivity.this, "302007", "支付宝支付失败");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_one);
        // Built with the configured app id for the login request. sendWeChatPayRequest later
        // replaces it using the app id from the order.
        wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.appId);
        config = AppConfig2.getConfig();
        // Views must be bound before initPayModeList attaches the adapter to recyclerView and
        // before any callback writes to priceView.
        bindViews();
        initPayModeList();
        // Asynchronous. Its callback fills the grid and price, and the grid is empty until it
        // returns.
        loadPaymentData();
        wxHandler = new WeChatAuthHandler();
        initCountdown();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no tick touches the views after the activity is gone.
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    /**
     * Returns a copy of paymentModes, so paymentModes is never changed. WeChat entries, meaning
     * names containing "微信", are removed only when the current offer has enableWxpay == 0. With a
     * null rechargeItem, the copy is returned unfiltered.
     */
    private List<PayModeBean> buildPayModeList() {
        List<PayModeBean> list = paymentModes == null ? new ArrayList<>() : new ArrayList<>(paymentModes);
        RechargeItemBean item = rechargeItem;
        if (item != null) {
            // If no WeChat mode exists there is nothing to remove, so the iteration is skipped.
            if (hasWeChatPayMode()) {
                if (item.getEnableWxpay() == 0) {
                    Iterator<PayModeBean> it = list.iterator();
                    while (it.hasNext()) {
                        PayModeBean mode = it.next();
                        String name = mode.getPaymentName();
                        if (name != null && name.contains("微信")) {
                            // Removal goes through the iterator to avoid a
                            // ConcurrentModificationException while looping.
                            it.remove();
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Static so it can be called without an instance. It stores the VIP value as an int under a
     * fixed key in a named MMKV store, opened with mode 2.
     */
    public static void setUserVip(int isVip) {
        String myUserInfo = "mmkv_get_xuniji_sp_info";
        MMKV kv = MMKV.mmkvWithID(myUserInfo, 2);
        String userIsVip = "getUserIsVip";
        kv.encode(userIsVip, isVip);
    }

    private void onPayFailed() {
    }

    /**
     * Grid of two columns. A tap on an item goes to selectPayMode, which keeps selectedPayMode and
     * selectedIndex in step with the highlighted item.
     */
    private void initPayModeList() {
        payModeAdapter = new PromotionPayModeAdapter(R.layout.promotion_pay_one_mode_item);
        recyclerView.setAdapter(payModeAdapter);
        payModeAdapter.setOnPayModeSelectListener(this::selectPayMode);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Loads the offer shown on screen. The first entry of activity1List becomes rechargeItem and
     * its remark becomes the price text. Pay modes are filtered and the first one is preselected.
     * If the list is empty, nothing changes and the pay button stays inert, because onClick
     * requires rechargeItem.
     */
    private void loadPaymentData() {
        HttpClient.post("https://api.service.example/app/config/getpayment", "", new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response != null && !TextUtils.isEmpty(response.getData())) {
                    PaymentBean paymentBean = JsonUtils.fromJson(response.getData(), PaymentBean.class);
                    if (paymentBean.getActivity1List() != null && paymentBean.getActivity1List().size() > 0){
                        rechargeItem = paymentBean.getActivity1List().get(0);
                        paymentModes = paymentBean.getPaymentList();
                        List<PayModeBean> payModeList = buildPayModeList();
                        payModeAdapter.setNewData(payModeList);
                        // After filtering, the list may be empty, for example when WeChat is the
                        // only mode and is disabled. In that case no mode is preselected and
                        // createOrder returns early.
                        if (payModeAdapter.getData() != null && payModeAdapter.getData().size() > 0) {
                            payModeAdapter.getData().get(0).setSelect(true);
                            selectedPayMode = payModeAdapter.getData().get(0);
                        }
                        // Reset to match the preselected first item.
                        selectedIndex = 0;
                        priceView.setText(rechargeItem.getRemark());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Shows the server message, or a generic text when the message is empty.
                ToastUtils.show(TextUtils.isEmpty(msg) ? "服务器异常" : msg);
            }
        }));
    }

    /**
     * Binds the views and wires the clicks. The close button and give_up_the_offer both post
     * RefreshEvent and finish. promotion_rl and pay_btn both start the pay flow in onClick.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.pay_mode);
        minuteTens = findViewById(R.id.tv_minute_tens);
        minuteOnes = findViewById(R.id.tv_minute_ones);
        secondTens = findViewById(R.id.tv_second_tens);
        secondOnes = findViewById(R.id.tv_second_ones);
        loadingView = findViewById(R.id.loading);
        priceView = findViewById(R.id.tvPrice);
        agreementView = findViewById(R.id.pay_text_agreement_view);
        findViewById(R.id.pay_btn).setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                EventBus.getDefault().post(new RefreshEvent());
                finish();
            }
        });

        promotionView = findViewById(R.id.promotion_rl);
        promotionView.setOnClickListener(this::onClick);
        findViewById(R.id.give_up_the_offer).setOnClickListener(this);
    }
    private View promotionView;

    /**
     * Shown when WeChat login is required and the user has no login. Continue goes straight to
     * payment. WeChat login sends an OAuth request whose result is read back in onResume. Phone
     * login opens LoginActivity.
     */
    private void showLoginDialog() {
        LoginDialog dialog = new LoginDialog(this);
        dialog.setOnLoginListener(new LoginDialog.Listener() {
            @Override
            public void onContinue() {
                // Nothing to buy until loadPaymentData has set the offer.
                if (rechargeItem == null) {
                    return;
                }
                loadPaymentConfig();
            }

            @Override
            public void onWeChatLogin() {
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.show("当前设备未安装微信或者版本过低");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                // The reply comes back outside this activity. handleWeChatLoginResult picks it up
                // from the WXENTRY_RESULT_CODE flag on the next onResume.
                wxApi.sendReq(req);
            }

            @Override
            public void onPhoneLogin() {
                LoginActivity.launch(PromotionOneActivity.this, true);
            }
        });
        dialog.showDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fire-and-forget refresh of the stored user and VIP state, with no callback.
        refreshUserInfo(null);
        // Runs on every resume, so login or pay results stored while the WeChat app was in front
        // are handled on return.
        handleWeChatLoginResult();
        handleWeChatPayResult();
    }

    /**
     * 处理微信支付页面回调
     */
    private void handleWeChatPayResult() {
        // A value of -1 means failure and 1 means success. Any other value, including the default
        // 0, does nothing and is left unchanged.
        int errorCode = PreferenceManager.getDefaultSharedPreferences(this).getInt("wepay_result_code", 0);
        switch (errorCode) {
            case -1:
                onPayFailed();
                // Cleared right away so the failure is not reported again on the next resume.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("wepay_result_code", 0).apply();
                EventReporter.onEvent(this, "302005", "微信支付失败");
                break;
            case 1:
                refreshUserInfo(new RechargeActivity.PayCallback() {

                    @Override
                    public void onResult(boolean success) {
                        // For success, the flag is cleared only after the user info request
                        // returns, inside the callback.
                        PreferenceManager.getDefaultSharedPreferences(PromotionOneActivity.this).edit().putInt("wepay_result_code", 0).apply();
                        EventReporter.onEvent(PromotionOneActivity.this, "302004", "微信支付成功");
                        if (success) {
                            UserStatusUtils.setVipState(1);
                        }
                        EventBus.getDefault().post(new RefreshEvent());
                        finish();
                    }
                });
                break;
            default:
        }
    }

    /**
     * Fetches the current user, saves it and updates the VIP state. The callback gets true only
     * when the response has data and isVip == 1. It gets false for empty data or an HTTP error. A
     * null callback is allowed.
     */
    public void refreshUserInfo(RechargeActivity.PayCallback callback) {
        HttpClient.post("https://api.service.example/app/user/info", "", new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                boolean vipConfirmed = false;
                if (StringUtils.isNotEmpty(response.getData())) {
                    UserBean user = JsonUtils.fromJson(response.getData(), UserBean.class);
                    AppConfig2.saveUser(user);
                    UserStatusUtils.setVipState(user.getIsVip());
                    // The result is decided from the fresh server record, not from the payment
                    // result, so a payment the server has not yet recorded reports false.
                    vipConfirmed = user.getIsVip() == 1;
                }
                if (callback != null) {
                    callback.onResult(vipConfirmed);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }));
    }

    /**
     * Reads the WeChat login result left by the WeChat entry flow. On success, it takes the auth
     * code from the multi-process MMKV store, where another process can write it, and starts the
     * token exchange.
     */
    private void handleWeChatLoginResult() {
        int errorCode = SPUtils.getInstance().getInt("WXENTRY_RESULT_CODE", 0);
        switch (errorCode) {
            case -1:
                ToastUtils.show("微信登录失败");
                // Reset so the failure toast appears only once.
                SPUtils.getInstance().put("WXENTRY_RESULT_CODE", 0);
                break;
            case 1:
                // Cleared before the code is read, so an empty code also ends the flow without a
                // retry.
                SPUtils.getInstance().put("WXENTRY_RESULT_CODE", 0);
                // 获取微信code
                String WX_CODE_RESULT = "wx_code_result";
                String InterProcessKV = "InterProcessKV";
                MMKV kv = MMKV.mmkvWithID(InterProcessKV, MMKV.MULTI_PROCESS_MODE);
                String code = kv.decodeString(WX_CODE_RESULT, "");
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                // First step of the OAuth chain. Its response arrives in WeChatAuthHandler under
                // what code 60001001.
                fetchUrlToHandler(60001001, String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", WeChatConfig.appId, WeChatConfig.appSecret, code));
                break;
            default:
        }
    }

    /**
     * 请求微信接口，并把结果交给 wxHandler 处理
     */
    private void fetchUrlToHandler(int what, String url) {
        // GETs the url and forwards the response body in the "result" bundle entry under the given
        // what code. The handler then picks the next step. An error only shows a toast, and the
        // chain stops there.
        HttpClient.get(url, new StringCallback(new StringCallback.StringCallbackListener() {
            @Override
            public void onSuccess(String data) {
                Message message = Message.obtain();
                message.what = what;
                Bundle bundle = new Bundle();
                bundle.putString("result", data);
                message.setData(bundle);
                // Posting through the handler moves the handling onto the main looper, whatever
                // thread the HTTP callback runs on.
                wxHandler.sendMessage(message);
            }

            @Override
            public void onError(int code, String errorMessage) {
                ToastUtils.show("微信登录失败");
            }
        }));
    }

    /**
     * Step machine for WeChat login. 60001001 stores the tokens and checks them. 60001002 goes to
     * user info when errcode is 0, or refreshes the token otherwise. 60001003 stores the refreshed
     * tokens and goes to user info. 60001004 saves the avatar url and the login flag. A JSON error
     * at any step shows a failure toast and ends the chain.
     */
    private class WeChatAuthHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle data = msg.getData();
            switch (what) {
                // Parses the token exchange response. The four fields are kept on the activity so
                // that later steps can build their URLs.
                case 60001001:
                    try {
                        JSONObject result = new JSONObject(data.getString("result"));
                        accessToken = result.getString("access_token");
                        openId = result.getString("openid");
                        refreshToken = result.getString("refresh_token");
                        scope = result.getString("scope");
                        // Checks that the new access token is valid before using it. The reply is
                        // handled as 60001002.
                        String url = String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", accessToken, openId);
                        fetchUrlToHandler(60001002, url);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("微信登录失败");
                        return;
                    }
                case 60001002:
                    try {
                        JSONObject result = new JSONObject(data.getString("result"));
                        // A missing errcode throws JSONException and ends in the failure toast.
                        if (result.getInt("errcode") == 0) {
                            String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                            fetchUrlToHandler(60001004, url);
                        } else {
                            // A nonzero errcode means the access token was refused, so a new one
                            // is requested with the stored refresh token.
                            String url = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", WeChatConfig.appId, refreshToken);
                            fetchUrlToHandler(60001003, url);
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("微信登录失败");
                        return;
                    }
                // Same as 60001001, but for the refresh response, which goes straight to user info
                // without a second check.
                case 60001003:
                    try {
                        JSONObject result = new JSONObject(data.getString("result"));
                        openId = result.getString("openid");
                        accessToken = result.getString("access_token");
                        refreshToken = result.getString("refresh_token");
                        scope = result.getString("scope");
                        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                        fetchUrlToHandler(60001004, url);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("微信登录失败");
                        return;
                    }
                case 60001004:
                    try {
                        String imgUrl = new JSONObject(data.getString("result")).getString("headimgurl");
                        ToastUtils.show(getString(R.string.weixin_login_sucess));
                        // The login flag set here is the one onClick reads, so later taps skip the
                        // login dialog.
                        SPUtils.getInstance().put(AppConstants.weixinHeadImgUrlKey, imgUrl);
                        SPUtils.getInstance().put("weixin_login_state", true);
                        break;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("微信登录失败");
                        return;
                    }
                case 60001005:
                    // Reads raw image bytes from the "imgdata" bundle entry, not from "result" as
                    // the other steps do.
                    byte[] imgData = data.getByteArray("imgdata");
                    if (imgData != null) {
                        BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                        return;
                    }
                    ToastUtils.show("头像图片获取失败");
                    return;
                default:
            }
        }
    }

    /**
     * 初始化支付配置
     */
    private void loadPaymentConfig() {
        // Called when the user pays. It fetches the payment config again so that the list of modes
        // is current. It then keeps the current rechargeItem, picks the mode at selectedIndex and
        // creates the order.
        HttpClient.post("https://api.service.example/app/config/getpayment",
                "", new JsonCallback(new JsonCallback.JsonCallbackListener() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (response != null && !TextUtils.isEmpty(response.getData())) {
                            PaymentBean paymentBean = JsonUtils.fromJson(response.getData(), PaymentBean.class);
                            // 验证数据是否有效
                            if (paymentBean.getRechargeItem() != null
                                    && paymentBean.getActivity1List() != null && paymentBean.getActivity1List().size() > 0) {
                                paymentModes = paymentBean.getPaymentList();
                                // 生成支付方式列表
                                List<PayModeBean> payModeList = buildPayModeList();
                                if (payModeList.isEmpty()) {
                                    // 没有这一项能用的支付方式
                                    ToastUtils.show("暂无可用的支付方式");
                                    return;
                                }

                                // The new list can be shorter than the one the index came from.
                                // For example, with selectedIndex 2 and two modes, the index falls
                                // back to 0.
                                if (selectedIndex >= payModeList.size()) {
                                    selectedIndex = 0;
                                }
                                selectedPayMode = payModeList.get(selectedIndex);
                                createOrder();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(TextUtils.isEmpty(msg) ? "服务器异常" : msg);
                    }
                }));
    }

    /**
     * Both promotion_rl and pay_btn lead into the same pay flow.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.give_up_the_offer:
                EventBus.getDefault().post(new RefreshEvent());
                finish();
                break;
            case R.id.promotion_rl:
            case R.id.pay_btn:
                // Ignores taps until the offer has loaded.
                if (rechargeItem == null) {
                    return;
                }
                boolean smsLogin = SPUtils.getInstance().getBoolean("sms_login", false);
                boolean weixinLoginState = SPUtils.getInstance().getBoolean("weixin_login_state", false);

                // The login dialog is shown only when the config enables WeChat login and neither
                // the SMS login flag nor the WeChat login flag is set.
                if (config.getWeixinLogin() == 1 && !smsLogin && !weixinLoginState) {
                    // 微信登录判断
                    showLoginDialog();
                } else {
                    // 支付功能
                    loadPaymentConfig();
                }
        }
    }

    /**
     * Posts the chosen mode and offer ids to create an order. The mode's name then decides the
     * route: a name containing "支付宝" goes to Alipay, and any other goes to the WeChat pay request.
     */
    private void createOrder() {
        // No mode is chosen when the filtered list was empty at load time.
        if (selectedPayMode == null) {
            return;
        }
        String path = "https://api.service.example/app/order/createorder";
        Map<String, Object> params = new HashMap<>();
        params.put("paymentId", selectedPayMode.getId());
        params.put("rechargeItemId", rechargeItem.getId());
        params.put("paymentCode", selectedPayMode.getPaymentCode());
        HttpClient.post(path, JsonUtils.toJson(params), new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                loadingView.setVisibility(View.GONE);

                // Empty response data ends the flow silently, with the loading view hidden.
                if (StringUtils.isNotEmpty(response.getData())) {
                    if (selectedPayMode.getPaymentName().contains("支付宝")) {
                        AliPayBean aliPayBean = JsonUtils.fromJson(response.getData(), AliPayBean.class);
                        payOrderInfo = aliPayBean.getBody();
                        startAlipayAuth();
                    } else {
                        // Kept in a field and then passed to sendWeChatPayRequest, which parses it
                        // as the WeChat pay parameter object.
                        payData = response.getData();
                        sendWeChatPayRequest(payData);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                loadingView.setVisibility(View.GONE);
                // 如果有明确的错误消息则显示，否则显示通用错误信息
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showText(msg);
                } else {
                    ToastUtils.showRes(R.string.error_server);
                }
            }
        }));
    }

    /**
     * Checks the unfiltered paymentModes, so the result does not depend on any earlier filtering.
     */
    private boolean hasWeChatPayMode() {
        if (paymentModes != null && paymentModes.size() > 0) {
            for (PayModeBean paymentMode : paymentModes) {
                // the same test as the filter in buildPayModeList
                if (paymentMode.paymentName != null && paymentMode.paymentName.contains("微信")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks only the tapped item as selected and records its position. Items are matched by id, so
     * an item from the current adapter list is expected.
     */
    private void selectPayMode(PayModeBean bean) {
        selectedPayMode = bean;
        for (int i = 0; i < payModeAdapter.getData().size(); i++) {
            if (payModeAdapter.getData().get(i).id == bean.id) {
                payModeAdapter.getData().get(i).setSelect(true);
                selectedIndex = i;
            } else {
                payModeAdapter.getData().get(i).setSelect(false);
            }
        }
        // A full refresh, because both the old and the new selected rows change.
        payModeAdapter.notifyDataSetChanged();
    }

    /**
     * 启动支付宝支付
     */
    private void startAlipayAuth() {
        // PayTask.payV2 blocks until the Alipay flow finishes, so it runs on its own thread. The
        // result map goes back to payHandler on the main thread.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 调用支付宝支付接口（PayTask），获取支付结果
                PayTask payTask = new PayTask(PromotionOneActivity.this);
                // true asks the SDK to show its loading UI while the payment runs.
                Map<String, String> result = payTask.payV2(payOrderInfo, true);

                Message msg = new Message();
                // Must match the msg.what == 1 check in payHandler, or the result is ignored.
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * 发送微信支付请求
     */
    private void sendWeChatPayRequest(String payData) {
        JSONObject object = null;
        try {
            object = new JSONObject(payData);
            // Overwrites the static WeChatConfig.appId with the order's app id and recreates
            // wxApi, so later WeChat calls in the process use that id.
            WeChatConfig.appId = object.getString("appid");
            wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.appId);
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.show("当前设备未安装微信，请更换其他支付方式");
                return;
            }
            // The app is registered under the order's app id before sendReq.
            wxApi.registerApp(WeChatConfig.appId);
            PayReq req = new PayReq();
            req.appId = WeChatConfig.appId;
            // Every pay field is required. A missing key throws JSONException, and no request is
            // sent.
            req.partnerId = object.getString("partnerid");
            req.prepayId = object.getString("prepayid");
            req.nonceStr = object.getString("noncestr");
            req.timeStamp = object.getString("timestamp");
            req.packageValue = object.getString("package");
            req.sign = object.getString("sign");
            wxApi.sendReq(req);

        } catch (JSONException e) {
            // A parse failure is only logged. The user sees no message and the loading view is
            // already hidden.
            e.printStackTrace();
        }
    }
}
