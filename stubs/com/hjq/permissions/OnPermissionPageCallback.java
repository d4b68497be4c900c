/*
 * Stand-in for XXPermissions' OnPermissionPageCallback (served only by JitPack): told when the user
 * comes back from the app's settings page with the permissions granted.
 */
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();
}
