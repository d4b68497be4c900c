/*
 * Stand-in for AgentWeb's WebCreator (see AgentWeb.java): gives the WebView that AgentWeb made.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
