/*
 * Stand-in for AgentWeb (io.github.justson:agentweb-core, refused by the registry): puts a real
 * android.webkit.WebView, with a thin progress bar over it when useDefaultIndicator() is asked for,
 * into the given container, applies the given settings, clients and downloader, and loads the URL.
 * back()/handleKeyEvent walk the page history. Only the members the app calls.
 */
package com.just.agentweb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    private final Activity activity;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private boolean indicator;
    private IAgentWebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private WebView webView;
    private WebLifeCycle lifeCycle;

    private AgentWeb(Activity activity) {
        this.activity = activity;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(new AgentWeb(activity));
    }

    /** Gathers the options; createAgentWeb() hands back the AgentWeb, which ready() builds. */
    public static class AgentBuilder {
        private final AgentWeb agentWeb;

        AgentBuilder(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            agentWeb.parent = parent;
            agentWeb.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            agentWeb.indicator = true;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            agentWeb.settings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            agentWeb.webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            agentWeb.webChromeClient = client;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return agentWeb;
        }
    }

    /** Creates the WebView in the parent with the settings, clients and downloader. */
    public AgentWeb ready() {
        if (webView != null) {
            return this;
        }
        webView = new WebView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebChromeClient chrome = webChromeClient != null ? webChromeClient : new WebChromeClient();
        if (indicator) {
            ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            chrome.indicator = bar;
        }
        // Settings that are not an AbsAgentWebSettings, or no settings at all, are never applied
        // here, whereas AgentWeb calls toSetting on any IAgentWebSettings and falls back to its
        // own default settings when none is given.
        if (settings instanceof AbsAgentWebSettings) {
            AbsAgentWebSettings abs = (AbsAgentWebSettings) settings;
            abs.toSetting(webView);
            abs.bindAgentWebSupport(this);
            abs.setDownloader(webView, null);
        }
        webView.setWebViewClient(webViewClient != null ? webViewClient : new WebViewClient());
        webView.setWebChromeClient(chrome);
        parent.addView(frame, layoutParams);
        lifeCycle = new WebLifeCycle(webView);
        return this;
    }

    /** Loads the URL; none (null or empty) leaves the page blank. */
    public AgentWeb go(String url) {
        ready();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return lifeCycle;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    /** No interceptor is set through this stand-in's builder. */
    public PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    /** Goes one page back; false when there is no page to go back to. */
    public boolean back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }
}
