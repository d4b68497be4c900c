/*
 * Receives the WeChat SDK's callback intent and lets IWXAPI parse it. IWXAPI then routes it to
 * onReq or onResp through this handler. The page finishes after handling it, or at once when the
 * intent isn't recognised, so no empty screen stays open.
 */
package com.ptxnj.qx.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.tordabex.home.wechat.WeChatConfig;

/**
 * 微信登录的回调页：微信 SDK 带着授权结果打开它。成功时把 code 存进 MMKV "InterProcessKV" 的 "wx_code_result"，
 * SPUtils "WXENTRY_RESULT_CODE" 记 1（失败或取消记 -1），回到发起登录的页面，由它在 onResume 里换取用户信息。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatConfig.appId, false);
        // handleIntent returns false for an intent it cannot parse, and finishing then closes the
        // empty page.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the running instance is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only login responses write results; any other type just closes the page.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Multi-process mode lets a reader in another process see the value. The cast
                // holds because the type was checked as COMMAND_SENDAUTH. The code is stored
                // before the flag becomes 1, so a reader that sees 1 finds it.
                MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE).encode("wx_code_result", ((SendAuth.Resp) resp).code);
                SPUtils.getInstance().put("WXENTRY_RESULT_CODE", 1);
            } else {
                // Any errCode other than ERR_OK, whether the user cancelled or refused, is
                // recorded the same way.
                SPUtils.getInstance().put("WXENTRY_RESULT_CODE", -1);
            }
        }
        finish();
    }
}
