/*
 * Hands each incoming intent to IWXAPI, which reports the payment through onResp. It then finishes
 * in both onCreate and onNewIntent, whatever handleIntent returned.
 */
package com.ptxnj.qx.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tordabex.home.wechat.WeChatConfig;

/**
 * 微信支付结果回调页（微信 SDK 按 包名.wxapi.WXPayEntryActivity 启动）：把结果写到 wepay_result_code
 * （1 成功，-1 失败或取消），充值页和促销页在 onResume 里读取。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatConfig.appId);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent above keeps getIntent in step with the intent handled here.
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types write nothing and leave any stored value in place.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // apply updates the in-memory preferences at once and writes to disk later, so a page
            // resuming in the same process reads the new value.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt("wepay_result_code", resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : -1).apply();
        }
    }
}
