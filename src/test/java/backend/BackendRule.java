/*
 * Gives each test a fresh backend. before() wipes the static SPUtils preferences, resets
 * AppConfig2's config and user, starts a BackendServer and routes both the app's HttpClient and
 * plain JVM HTTP traffic to it through system properties. after() removes those properties and
 * stops the server. In between, tests call loadConfig() to copy the server's config into
 * AppConfig2 and idleUntil() to wait for replies applied on the main looper.
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.UserBean;
import com.tordabex.common.http.HttpClient;
import com.tordabex.core.AppConfig2;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/** Runs the backend stand-in for one test, with the app's HttpClient pointed at it. */
public class BackendRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        // blankj's SPUtils keeps its SharedPreferences objects in a static map, which outlives the test's app
        SPUtils.getInstance().clear(true);
        // and the app's config and user live in statics too
        AppConfig2.setConfig(new ConfigBean());
        AppConfig2.setUser(new UserBean());
        server = BackendServer.start();
        System.setProperty(HttpClient.BACKEND_PROPERTY, server.baseUrl());
        // ip-api.com, which IpLocationUtils asks directly, reaches the stand-in as the JVM's HTTP proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        // Left set, the proxy properties would send later tests' plain HTTP to a port that is
        // closed.
        System.clearProperty(HttpClient.BACKEND_PROPERTY);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Gives the app the remote config the server serves now, as VirtualMachineFragment.fetchConfig() would. */
    public void loadConfig() {
        // Goes through JSON text, so AppConfig2 receives a new ConfigBean built from the server's
        // current config.
        AppConfig2.setConfig(JSON.parseObject(server.config().toJSONString(), ConfigBean.class));
    }

    /** Runs the main looper until done holds: the answer comes from a background thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for at most 10 s. Each pass first runs what background threads have
        // posted to the main looper and then checks done, so even a condition that already holds
        // costs one idle pass.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
