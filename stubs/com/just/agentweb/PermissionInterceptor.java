/* Stand-in for AgentWeb's PermissionInterceptor (see AgentWeb): only passed around; nothing sets one. */
package com.just.agentweb;

public interface PermissionInterceptor {
}
