/*
 * Stand-in for AgentWeb's PermissionInterceptor (see AgentWeb.java): may stop an action that needs
 * permissions (true = stopped).
 */
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
