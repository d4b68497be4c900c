/*
 * Stand-in for AgentWeb's WebLifeCycle (see AgentWeb.java): the page's WebView follows the activity.
 */
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
