/*
 * Shows a promotion payment page that loads a recharge item and its payment methods, asks the user
 * to log in if needed, and then places an order and pays through Alipay or WeChat. A click reloads
 * the payment list, picks the method at selectedIndex and calls createOrder, whose result picks
 * the Alipay SDK or a WeChat PayReq. WeChat login and pay results come back through flags that
 * another component writes, in SPUtils, MMKV and default SharedPreferences, and onResume reads and
 * resets them. After a successful payment the discount endpoint is called, and its success sends a
 * RechargeSuccessEvent and returns to NewMainActivity.
 */
package com.tordabex.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.tordabex.bean.AliPayBean;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.UserBean;
import com.tordabex.home.Utils.AppConstants;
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

import com.tordabex.pay.PayResult;

import com.tordabex.core.AppConfig2;

import dialog.LoginDialog;

import event.RechargeSuccessEvent;

import lib.json.core.JsonUtils;

import com.tordabex.common.http.ApiResponse;
import com.tordabex.common.http.HttpClient;
import com.tordabex.common.http.JsonCallback;
import com.tordabex.common.http.StringCallback;

import com.tordabex.helper.StringUtils;
import com.tordabex.helper.ToastUtils;

import com.tordabex.home.wechat.WeChatConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 促销活动页面2
 * 包含微信登录、支付方式选择、订单创建等功能
 */
public class PromotionTwoActivity extends AppCompatActivity implements View.OnClickListener {
    
    // 界面控件
    private RecyclerView payModeRecycler;
    private View promotionRootView;
    private View loadingView;
    
    // 数据相关
    private PromotionPayModeAdapter payModeAdapter;
    private List<PayModeBean> payModeList;
    private PayModeBean selectedPayMode;
    private RechargeItemBean rechargeItem;
    private ConfigBean config;
    /**
     * Position of the chosen method within the filtered list the adapter shows, not within
     * payModeList; loadPaymentModes reuses it on a freshly filtered list.
     */
    private int selectedIndex;
    
    // 微信相关 - 登录
    private String accessToken;
    /**
     * openId, accessToken, refreshToken and scope carry state between the chained WeChat login
     * requests that WxLoginHandler runs one step at a time.
     */
    private String openId;
    private String refreshToken;
    private String scope;
    /**
     * Created in onCreate, so it is bound to the main looper before onResume can start any login
     * request that posts to it.
     */
    private WxLoginHandler wxHandler;
    
    // 微信相关 - 支付
    private IWXAPI wxApi;
    /**
     * Raw order data from createorder for the WeChat branch, kept after being handed to
     * startWxPay.
     */
    private String wxPayJson;
    private boolean isPaying = false;
    
    // 支付宝相关
    protected String orderInfo;
    
    /**
     * 支付结果处理Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // messages posted by the Alipay worker thread are handled on the main thread, where toasts
        // and finish() run.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 支付宝支付完成同步回调
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // getResult is called only for its side effect here; only the status decides the
                // branch.
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only the exact status "9000" counts as success; any other status, including
                // null, goes to the failure branch.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功
                    requestDiscountActivity();
                    ToastUtils.showRes(R.string.recharge_success);
                    EventReporter.onEvent(PromotionTwoActivity.this, "302006", "支付宝支付成功");
                    // Success is written both to the MMKV store through saveUserVipState and,
                    // through requestDiscountActivity, used again for the discount call, which
                    // reads selectedPayMode and rechargeItem and so relies on createOrder having
                    // set them.
                    saveUserVipState(1);
                    finish();
                } else {
                    // 支付失败
                    onPayFailed();
                    EventReporter.onEvent(PromotionTwoActivity.this, "302007", "支付宝支付失败");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_two);
        
        // 初始化微信API
        wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.appId);
        
        // 获取配置
        config = AppConfig2.getConfig();
        
        // initViews must run before initAdapter, because initAdapter attaches the adapter to
        // payModeRecycler, which initViews looks up.
        initViews();
        initAdapter();
        // Asynchronous; until it succeeds, rechargeItem stays null and clicks on the pay area do
        // nothing.
        loadRechargeConfig();
        wxHandler = new WxLoginHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called with a null callback, so the fresh user data only updates the stored user and VIP
        // state.
        refreshUserInfo(null);
        // Login and pay results are read on every resume because WeChat returns to this activity
        // through onResume after its own screens close.
        checkWeChatLoginResult();
        checkWeChatPayResult();
    }

    /**
     * 检查微信支付结果
     */
    private void checkWeChatPayResult() {
        // 1 means paid, -1 means failed, and 0 means nothing is pending; any other value is
        // ignored and left in place.
        int result = PreferenceManager.getDefaultSharedPreferences(this).getInt("wepay_result_code", 0);
        if (result == 1) {
            // 支付成功
            requestDiscountActivity();
            // The flag is reset to 0 so a later resume does not report the same payment again.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("wepay_result_code", 0).apply();
            EventReporter.onEvent(this, "302004", "微信支付成功");
            UserStatusUtils.setVipState(1);
            // finish() runs right away, while the discount request started above is still pending
            // and later opens NewMainActivity from its own callback.
            finish();
        } else if (result == -1) {
            // 支付失败
            onPayFailed();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("wepay_result_code", 0).apply();
            EventReporter.onEvent(this, "302005", "微信支付失败");
        }
    }

    /**
     * 检查微信登录结果
     */
    private void checkWeChatLoginResult() {
        // Uses the same 1 / -1 / 0 convention as the pay flag but lives in the SPUtils store, not
        // in default SharedPreferences.
        int result = SPUtils.getInstance().getInt("WXENTRY_RESULT_CODE", 0);
        if (result == -1) {
            // 微信登录失败
            ToastUtils.show("微信登录失败");
            // Reset to 0 in both branches so one login result is handled once.
            SPUtils.getInstance().put("WXENTRY_RESULT_CODE", 0);
        } else if (result == 1) {
            // 微信登录成功
            SPUtils.getInstance().put("WXENTRY_RESULT_CODE", 0);
            // The code is read from a multi-process MMKV store, so a writer in another process can
            // share it; an empty code ends the flow silently.
            String code = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE).decodeString("wx_code_result", "");
            if (!TextUtils.isEmpty(code)) {
                // Starts the login chain: the response goes to WxLoginHandler under
                // level_one_request_login, which sends the next request.
                sendWxRequest(level_one_request_login, String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", WeChatConfig.appId, WeChatConfig.appSecret, code));
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        payModeRecycler = findViewById(R.id.pay_mode);
        loadingView = findViewById(R.id.loading);
        
        // 设置点击监听
        findViewById(R.id.pay_btn).setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        promotionRootView = findViewById(R.id.promotion_two_rl);
        // Tapping the background of the page triggers the same payment path as the pay button,
        // because both route to onClick.
        promotionRootView.setOnClickListener(this::onClick);
        
        View giveUpBtn = findViewById(R.id.give_up_the_offer);
        giveUpBtn.setOnClickListener(this);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        payModeAdapter = new PromotionPayModeAdapter(R.layout.promotion_pay_mode_item);
        payModeRecycler.setAdapter(payModeAdapter);
        
        // A tap on an item calls selectPayMode, which updates both selectedPayMode and
        // selectedIndex.
        payModeAdapter.setOnPayModeSelectListener(payMode -> selectPayMode(payMode));
        
        // 2列网格显示
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        payModeRecycler.setLayoutManager(layoutManager);
    }

    /**
     * 加载充值项和支付方式列表
     */
    private void loadRechargeConfig() {
        // Fetches the same payment config that loadPaymentModes fetches later; this first load
        // fills the list and picks the recharge item.
        HttpClient.post("https://api.app-service.example/api/config/getpayment", "", new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(final ApiResponse result) {
                if (result != null && !TextUtils.isEmpty(result.getData())) {
                    PaymentBean paymentBean = JsonUtils.fromJson(result.getData(), PaymentBean.class);
                    // getRechargeItem only gates the branch; the item used for orders is the first
                    // entry of getActivity2List.
                    if (paymentBean.getRechargeItem() != null
                            && paymentBean.getActivity2List() != null && paymentBean.getActivity2List().size() > 0) {
                        // 取第一个充值项，用于创建订单
                        rechargeItem = paymentBean.getActivity2List().get(0);
                        
                        // 设置支付方式
                        payModeList = paymentBean.getPaymentList();
                        // rechargeItem must be set before this call, because getFilteredPayModes
                        // reads its WeChat switch.
                        List<PayModeBean> filteredList = getFilteredPayModes();
                        payModeAdapter.setNewData(filteredList);
                        
                        // 默认选中第一个支付方式
                        if (payModeAdapter.getData() != null && payModeAdapter.getData().size() > 0) {
                            // Only the first entry is marked selected here, so a list where the
                            // server already marked another entry may show two selected items.
                            payModeAdapter.getData().get(0).setSelect(true);
                            selectedPayMode = payModeAdapter.getData().get(0);
                        }
                        // Set to 0 even when the filtered list is empty, in which case
                        // selectedPayMode keeps its old value.
                        selectedIndex = 0;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The server message wins over the fixed text when one is present.
                String errorMsg = "服务器异常";
                if (!TextUtils.isEmpty(errorMessage)) {
                    errorMsg = errorMessage;
                }
                ToastUtils.show(errorMsg);
            }
        }));
    }

    /**
     * 选中支付方式
     */
    private void selectPayMode(PayModeBean payMode) {
        selectedPayMode = payMode;
        // Marks only the entries whose id matches and clears the rest; if none match, every entry
        // is cleared and selectedIndex keeps its old value.
        for (int i = 0; i < payModeAdapter.getData().size(); i++) {
            if (payModeAdapter.getData().get(i).id == payMode.id) {
                payModeAdapter.getData().get(i).setSelect(true);
                selectedIndex = i;
            } else {
                payModeAdapter.getData().get(i).setSelect(false);
            }
        }
        // A full refresh is needed because up to two rows change state.
        payModeAdapter.notifyDataSetChanged();
    }

    /**
     * 获取过滤后的支付方式列表
     * 如果 EnableWxpay 为 0，则隐藏微信支付方式
     */
    private List<PayModeBean> getFilteredPayModes() {
        List<PayModeBean> filteredList;
        // A copy is always returned, so removing WeChat entries never changes payModeList itself,
        // and a null list gives an empty result.
        if (payModeList == null) {
            filteredList = new ArrayList<>();
        } else {
            filteredList = new ArrayList<>(payModeList);
        }
        
        // 检查是否需要隐藏微信支付
        if (rechargeItem != null && hasWeChatPayMode()) {
            // Example: with the switch at 0 and methods [支付宝, 微信支付], the result is [支付宝]; with any
            // other value both stay.
            if (rechargeItem.getEnableWxpay().intValue() == 0) {
                Iterator<PayModeBean> iterator = filteredList.iterator();
                while (iterator.hasNext()) {
                    PayModeBean payModeBean = iterator.next();
                    // Any method whose name contains 微信 is removed, not only one exact name.
                    if (payModeBean.getPaymentName() != null && payModeBean.getPaymentName().contains("微信")) {
                        iterator.remove();
                    }
                }
            }
        }
        
        return filteredList;
    }

    /**
     * 检查是否有微信支付方式
     */
    private boolean hasWeChatPayMode() {
        // Scans the unfiltered payModeList, so it answers for the server list, not for what the
        // adapter shows.
        if (payModeList != null && payModeList.size() > 0) {
            for (PayModeBean payModeBean : payModeList) {
                // the same test as the filter in getFilteredPayModes
                if (payModeBean.paymentName != null && payModeBean.paymentName.contains("微信")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int viewId = v.getId();
        // give_up_the_offer just closes the page; the close icon has its own listener.
        if (viewId == R.id.give_up_the_offer) {
            // 关闭页面
            finish();
        } else if (viewId == R.id.pay_btn || viewId == R.id.promotion_two_rl) {
            // A null rechargeItem means the first config load has not succeeded, so the tap is
            // ignored.
            if (rechargeItem != null) {
                // 检查登录状态
                boolean isSmsLogin = SPUtils.getInstance().getBoolean("sms_login", false);
                // Either an SMS login or a finished WeChat login counts as logged in, and the
                // dialog is offered only when the config allows WeChat login.
                boolean isWechatLogin = SPUtils.getInstance().getBoolean("weixin_login_state", false);
                
                // 如果允许微信登录但用户未登录，弹出登录方式选择对话框
                if (config.getWeixinLogin() == 1 && !isSmsLogin && !isWechatLogin) {
                    // After a WeChat login the user must tap pay again, because the dialog's
                    // WeChat branch does not call loadPaymentModes.
                    showWeChatLoginChoice();
                } else {
                    // 已登录，直接获取支付方式并创建订单
                    loadPaymentModes();
                }
            }
        }
    }

    /**
     * 显示微信登录方式选择对话框
     */
    private void showWeChatLoginChoice() {
        // Only the plain login-success callback continues straight to payment.
        LoginDialog loginDialog = new LoginDialog(this);
        loginDialog.setOnLoginListener(new LoginDialog.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                // 登录成功后继续支付
                if (rechargeItem != null) {
                    loadPaymentModes();
                }
            }

            @Override
            public void onWeChatLogin() {
                // 微信登录
                if (!wxApi.isWXAppInstalled()) {
                    // Returns before any request is sent, so no login result flag is ever set for
                    // this attempt.
                    ToastUtils.show("当前设备未安装微信或者版本过低");
                    return;
                }
                final SendAuth.Req req = new SendAuth.Req();
                // Asks for the userinfo scope so the later sns/userinfo call can read the head
                // image URL.
                req.scope = "snsapi_userinfo";
                req.state = "none";
                wxApi.sendReq(req);
                // 登录结果在 checkWeChatLoginResult 中处理
            }

            @Override
            public void onOtherLogin() {
                // 打开登录页
                LoginActivity.start(PromotionTwoActivity.this, true);
            }
        });
        loginDialog.showDialog();
    }

    /**
     * Stores the fetched user and copies its VIP flag into UserStatusUtils; a response with empty
     * data changes nothing.
     */
    public void refreshUserInfo(RechargeActivity.UserInfoCallback callback) {
        HttpClient.post("https://api.app-service.example/api/user/info", "", new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(ApiResponse result) {
                if (StringUtils.isNotEmpty(result.getData())) {
                    UserBean bean = JsonUtils.fromJson(result.getData(), UserBean.class);
                    AppConfig2.saveUser(bean);
                    UserStatusUtils.setVipState(bean.getIsVip());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // 静默处理错误
            }
        }));
    }

    /**
     * 重新加载支付方式，并按当前选中项创建订单
     */
    private void loadPaymentModes() {
        // Fetches the payment list again before every order so the chosen method reflects the
        // current server config; rechargeItem is not replaced and stays as first loaded.
        HttpClient.post("https://api.app-service.example/api/config/getpayment", "", new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(final ApiResponse result) {
                if (result != null && !TextUtils.isEmpty(result.getData())) {
                    PaymentBean paymentBean = JsonUtils.fromJson(result.getData(), PaymentBean.class);
                    if (paymentBean.getRechargeItem() != null
                            && paymentBean.getActivity2List() != null && paymentBean.getActivity2List().size() > 0) {
                        // 设置支付方式
                        payModeList = paymentBean.getPaymentList();
                        // Filtering uses the same rules as the first load, so selectedIndex lines
                        // up with the list the adapter shows as long as the server list has not
                        // changed.
                        List<PayModeBean> filteredList = getFilteredPayModes();
                        if (filteredList.isEmpty()) {
                            // 没有这一项能用的支付方式
                            ToastUtils.show("暂无可用的支付方式");
                            return;
                        }
                        
                        // 选中项越界时回到第一个支付方式
                        if (selectedIndex >= filteredList.size()) {
                            // Example: selectedIndex 2 with a filtered list of 2 methods falls
                            // back to 0, the first method.
                            selectedIndex = 0;
                        }
                        selectedPayMode = filteredList.get(selectedIndex);
                        
                        // 创建订单
                        createOrder();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                String errorMsg = "服务器异常";
                if (!TextUtils.isEmpty(errorMessage)) {
                    errorMsg = errorMessage;
                }
                ToastUtils.show(errorMsg);
            }
        }));
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        // With no method chosen the call returns without a request.
        if (selectedPayMode == null) {
            return;
        }
        
        // The order body names the payment id and code together with the recharge item id.
        Map<String, Object> params = new HashMap<>();
        params.put("paymentId", selectedPayMode.getId());
        params.put("rechargeItemId", rechargeItem.getId());
        params.put("paymentCode", selectedPayMode.getPaymentCode());
        
        // The reply data is either an Alipay object or WeChat pay parameters, depending on the
        // chosen method.
        HttpClient.post("https://api.app-service.example/api/order/createorder", JsonUtils.toJson(params), new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(ApiResponse result) {
                // The loading view is hidden in both the success and error callbacks.
                loadingView.setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(result.getData())) {
                    // The method name decides the branch: a name containing 支付宝 goes to Alipay and
                    // any other name is treated as WeChat.
                    if (selectedPayMode.getPaymentName().contains("支付宝")) {
                        // 支付宝支付
                        AliPayBean aliPayBean = JsonUtils.fromJson(result.getData(), AliPayBean.class);
                        // orderInfo is written here and read by the worker thread in
                        // runAliPayAuth, which starts only after this assignment.
                        orderInfo = aliPayBean.getBody();
                        runAliPayAuth();
                    } else {
                        // 微信支付
                        wxPayJson = result.getData();
                        startWxPay(wxPayJson);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loadingView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showError(errorMessage);
                } else {
                    ToastUtils.showRes(R.string.error_server);
                }
            }
        }));
    }

    /**
     * 启动微信支付
     */
    private void startWxPay(String paramsJson) {
        try {
            JSONObject json = new JSONObject(paramsJson);
            // Overwrites the shared WeChatConfig.appId with the order's appid, so later login
            // requests, such as the refresh_token URL, use this value too.
            WeChatConfig.appId = json.getString("appid");
            // wxApi is rebuilt for the new app id, replacing the one made in onCreate.
            wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.appId);
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.show("当前设备未安装微信，请更换其他支付方式");
                return;
            }
            // Registration must happen before sendReq so WeChat accepts the request for this app
            // id.
            wxApi.registerApp(WeChatConfig.appId);
            
            // Every field comes from the server's JSON keys; a missing key throws JSONException
            // and stops before sendReq.
            PayReq req = new PayReq();
            req.appId = WeChatConfig.appId;
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            // Only the request is sent here; the outcome comes back through wepay_result_code,
            // which checkWeChatPayResult reads on resume.
            wxApi.sendReq(req);
        } catch (JSONException e) {
            // A malformed reply is only logged, with no message to the user.
            e.printStackTrace();
        }
    }

    /**
     * 在子线程中调用支付宝 SDK，结果交给 payResultHandler
     */
    private void runAliPayAuth() {
        // PayTask.payV2 blocks until Alipay returns, so it runs on a new thread rather than on the
        // main thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 调用支付宝支付接口（PayTask），获取支付结果
                PayTask task = new PayTask(PromotionTwoActivity.this);
                Map<String, String> result = task.payV2(orderInfo, true);
                Message msg = new Message();
                // what = 1 matches the only case payResultHandler handles; the result map goes in
                // obj.
                msg.what = 1;
                msg.obj = result;
                payResultHandler.sendMessage(msg);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 支付失败回调，目前不做处理
     */
    private void onPayFailed() {
    }

    /**
     * 请求优惠活动接口
     */
    private void requestDiscountActivity() {
        // Uses the same payment id and recharge item id as the order that was just paid.
        Map<String, Object> params = new HashMap<>();
        params.put("paymentId", selectedPayMode.getId());
        params.put("rechargeItemId", rechargeItem.getId());
        
        // Sent with postData rather than post, unlike the other endpoints here.
        HttpClient.postData("https://api.app-service.example/api/user/discountActivity", JsonUtils.toJson(params), new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(ApiResponse result) {
                // On success the event tells other screens about the recharge before navigation
                // back to the main page.
                loadingView.setVisibility(View.GONE);
                EventBus.getDefault().post(new RechargeSuccessEvent());
                // Runs after this activity may already have called finish(), so it starts the main
                // page from a finishing activity.
                returnToMainActivity();
                StringUtils.isNotEmpty(result.getData());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showError(errorMessage);
                } else {
                    ToastUtils.showRes(R.string.error_server);
                }
            }
        }));
    }

    /**
     * 返回主页面
     */
    private void returnToMainActivity() {
        Intent intent = new Intent(this, NewMainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing NewMainActivity and closes the screens
        // above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Leaves a flag in SPUtils for the main page to read after this activity closes.
        SPUtils.getInstance().put("need_show_civilized_dialog", true);
        finish();
    }

    /**
     * 保存用户VIP状态
     */
    public static void saveUserVipState(int state) {
        // Writes key getUserIsVip in its own MMKV store, separate from what
        // UserStatusUtils.setVipState writes.
        MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", 2).encode("getUserIsVip", state);
    }

    /**
     * 启动促销页面二
     */
    public static void launch(Activity activity) {
        // Needs only an Activity; no extras are passed, and all data is loaded in onCreate.
        Intent intent = new Intent(activity, PromotionTwoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 微信登录相关请求处理级别
     */
    private static final int level_one_request_login = 60001001;
    /**
     * Each value tags one step of the WeChat login chain as the what of a Message, so
     * WxLoginHandler knows how to parse the response it receives.
     */
    private static final int level_two_request_is_auth = 60001002;
    private static final int level_three_request_refresh_token = 60001003;
    private static final int level_four_request_user_info = 60001004;
    private static final int level_five_request_image = 60001005;

    /**
     * 发送微信请求
     */
    private void sendWxRequest(final int requestLevel, String urlParam) {
        // Every WeChat step is a GET whose raw body is handed to wxHandler; any HTTP error ends
        // the whole chain with a toast.
        HttpClient.get(urlParam, new StringCallback(new StringCallback.StringCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // The body travels in a Bundle under "result", and msg.what carries the step so
                // one handler serves all steps.
                Message msg = Message.obtain();
                msg.what = requestLevel;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                msg.setData(bundle);
                wxHandler.sendMessage(msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.show("微信登录失败");
            }
        }));
    }

    /**
     * 微信登录Handler
     */
    private class WxLoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The steps run in order: exchange the code for tokens, check the token with sns/auth,
            // refresh it if the check fails, then fetch the user info.
            int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                case level_one_request_login:
                    try {
                        JSONObject json = new JSONObject(bundle.getString("result"));
                        // A response without these keys, such as an error reply, throws
                        // JSONException and ends the chain with a toast.
                        accessToken = json.getString("access_token");
                        openId = json.getString("openid");
                        refreshToken = json.getString("refresh_token");
                        scope = json.getString("scope");
                        String url = String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", accessToken, openId);
                        sendWxRequest(level_two_request_is_auth, url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("微信登录失败");
                    }
                    break;
                case level_two_request_is_auth:
                    try {
                        JSONObject json = new JSONObject(bundle.getString("result"));
                        // A nonzero errcode means the token check failed, so the refresh token is
                        // used before asking for user info; 0 goes straight to user info.
                        if (json.getInt("errcode") != 0) {
                            String url = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", WeChatConfig.appId, refreshToken);
                            sendWxRequest(level_three_request_refresh_token, url);
                        } else {
                            String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                            sendWxRequest(level_four_request_user_info, url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("微信登录失败");
                    }
                    break;
                case level_three_request_refresh_token:
                    try {
                        JSONObject json = new JSONObject(bundle.getString("result"));
                        // The refreshed tokens replace the stored ones before the user info
                        // request is built.
                        openId = json.getString("openid");
                        accessToken = json.getString("access_token");
                        refreshToken = json.getString("refresh_token");
                        scope = json.getString("scope");
                        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                        sendWxRequest(level_four_request_user_info, url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("微信登录失败");
                    }
                    break;
                case level_four_request_user_info:
                    try {
                        JSONObject json = new JSONObject(bundle.getString("result"));
                        String headimgurl = json.getString("headimgurl");
                        ToastUtils.show(getString(R.string.weixin_login_sucess));
                        // Login success is recorded by storing the head image URL and setting
                        // weixin_login_state, which onClick reads to skip the login dialog next
                        // time.
                        SPUtils.getInstance().put(AppConstants.weixinHeadImgUrlKey, headimgurl);
                        SPUtils.getInstance().put("weixin_login_state", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("微信登录失败");
                    }
                    break;
                case level_five_request_image:
                    // Reads image bytes under "imgdata" rather than "result"; when they are absent
                    // only a toast is shown.
                    byte[] data = bundle.getByteArray("imgdata");
                    if (data != null) {
                        BitmapFactory.decodeByteArray(data, 0, data.length);
                    } else {
                        ToastUtils.show("头像图片获取失败");
                    }
                    break;
            }
        }
    }
}
