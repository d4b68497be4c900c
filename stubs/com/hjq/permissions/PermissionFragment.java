/*
 * Part of the XXPermissions stand-in (see XXPermissions): a headless fragment that runs one
 * permission request (or one visit to the settings page) for its activity, passes the answer to the
 * callback and removes itself.
 */
package com.hjq.permissions;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PermissionFragment extends Fragment {
    private final String[] permissions;
    private final OnPermissionCallback callback;
    private final OnPermissionPageCallback pageCallback;
    private final ActivityResultLauncher<String[]> permissionLauncher;
    private final ActivityResultLauncher<android.content.Intent> settingsLauncher;

    public PermissionFragment() {
        this(new String[0], null, null);
    }

    private PermissionFragment(String[] permissions, OnPermissionCallback callback, OnPermissionPageCallback pageCallback) {
        this.permissions = permissions;
        this.callback = callback;
        this.pageCallback = pageCallback;
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult);
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onSettingsResult());
    }

    static void request(FragmentActivity activity, String[] permissions, OnPermissionCallback callback) {
        add(activity, new PermissionFragment(permissions, callback, null));
    }

    static void openSettings(FragmentActivity activity, String[] permissions, OnPermissionPageCallback callback) {
        add(activity, new PermissionFragment(permissions, null, callback));
    }

    private static void add(FragmentActivity activity, PermissionFragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null || (callback == null && pageCallback == null)) {
            // recreated by the system: the caller's callback is gone with the old instance
            remove();
        } else if (callback != null) {
            permissionLauncher.launch(permissions);
        } else {
            settingsLauncher.launch(XXPermissions.settingsIntent(requireContext()));
        }
    }

    private void onPermissionResult(Map<String, Boolean> result) {
        FragmentActivity activity = getActivity();
        remove();
        if (activity == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String name : permissions) {
            if (XXPermissions.isGranted(activity, name)) {
                granted.add(name);
            } else {
                denied.add(name);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        boolean never = false;
        for (String name : denied) {
            // after a denial the system stops offering a rationale only when it won't ask again
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                never = true;
            }
        }
        callback.onDenied(denied, never);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
    }

    private void onSettingsResult() {
        FragmentActivity activity = getActivity();
        remove();
        if (activity != null && XXPermissions.isGranted(activity, permissions)) {
            pageCallback.onGranted();
        }
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
