/* Stand-in for AgentWeb's IAgentWebSettings (see AgentWeb): applies settings to the WebView. */
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);
}
