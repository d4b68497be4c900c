/*
 * Stand-in for AgentWeb's IAgentWebSettings (see AgentWeb.java): applies the settings to a WebView.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
