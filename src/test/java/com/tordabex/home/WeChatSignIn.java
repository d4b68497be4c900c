package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.ptxnj.qx.android.wxapi.WXEntryActivity;
import com.tordabex.common.http.HttpClient;

import backend.BackendRule;
import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/** Test helpers for the screens that sign in with WeChat and load their offers from the server. */
public final class WeChatSignIn {
    private WeChatSignIn() {
    }

    /**
     * WeChat answers a sign-in request through the SDK's own channel, as it does on a phone; WXEntryActivity
     * keeps a granted code for the screen that asked, which exchanges it when it resumes.
     */
    public static WXEntryActivity answer(int errCode, String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    /** WeChat grants this code while the screen is paused; on resume the screen's sign-in fails and says so. */
    static void answerAndExpectFailure(ActivityController<?> screen, String code) throws Exception {
        answer(BaseResp.ErrCode.ERR_OK, code);
        screen.resume();
        BackendRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.getInstance().getBoolean("weixin_login_state"));
    }

    /** The server's sign-in step at this path breaks; the paused screen's sign-in then fails there, after one call. */
    static void breakStepAndExpectFailure(BackendServer server, String path, ActivityController<?> screen) throws Exception {
        AtomicInteger asked = new AtomicInteger();
        server.register(path, r -> {
            asked.incrementAndGet();
            throw new IllegalStateException(path + " is down");
        });
        answerAndExpectFailure(screen, server.wechat.issueCode());
        assertEquals(1, asked.get());
    }

    /**
     * Waits until no request of HttpClient is running, then runs the main looper: every answer that came
     * back has then been handed to its callback, also one that changes nothing on screen.
     */
    static void awaitAnswers() throws Exception {
        Field field = HttpClient.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
        // idle for 50 ms on end: a request handed to a waiting thread is not counted until that thread takes it
        for (long end = System.currentTimeMillis() + 10000, idleSince = -1; ; Thread.sleep(10)) {
            long now = System.currentTimeMillis();
            if (executor.getActiveCount() > 0) {
                idleSince = -1;
            } else if (idleSince < 0) {
                idleSince = now;
            } else if (now - idleSince >= 50) {
                break;
            }
            if (now > end) {
                throw new AssertionError("timed out");
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
