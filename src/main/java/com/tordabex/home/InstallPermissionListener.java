/*
 * Runs when the user confirms a SameDialog and requests the GET_INSTALLED_APPS permission through
 * XXPermissions for the stored host activity. If the permission is granted, it opens
 * InstallEquipmentActivity with the bean's fun name and closes the host. If it is denied, a second
 * SameDialog offers to open this app's page in system settings, where the user can grant the
 * permission by hand.
 */
package com.tordabex.home;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tordabex.home.bean.AddMachineBean;
import com.tordabex.home.dialog.SameDialog;
import com.ptxnj.qx.android.R;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/** 安装权限监听器实现 */
class InstallPermissionListener implements SameDialog.SameListener {
  /**
   * Host screen. It launches the next activity, gets finished on grant and hosts the follow-up
   * dialog, so it must still be alive when the permission result arrives.
   */
  final AddMachineActivity activity;
  final AddMachineBean machineBean;

  InstallPermissionListener(AddMachineActivity activity, AddMachineBean machineBean) {
    this.activity = activity;
    this.machineBean = machineBean;
  }

  @Override
  public void onYes() {
    XXPermissions request = XXPermissions.with(activity);
    // The permission is passed as a raw string, not a Manifest constant.
    request.permission("com.android.permission.GET_INSTALLED_APPS");
    request.request(
        new OnPermissionCallback() {
          @Override
          public void onGranted(List<String> permissions, boolean all) {
            InstallEquipmentActivity.start(activity, machineBean.getFunName());
            // Finishing after the launch keeps the add-machine screen off the back stack once
            // installation starts.
            activity.finish();
          }

          @Override
          public void onDenied(List<String> permissions, boolean never) {
            SameDialog permissionTipDialog =
                new SameDialog(
                    activity,
                    activity.getString(R.string.get_installed_apps_1),
                    activity.getString(R.string.settings_title),
                    activity.getString(R.string.no));
            permissionTipDialog.setListener(
                new SameDialog.SameListener() {
                  @Override
                  public void onYes() {
                    // The "package:<name>" URI points the details screen at this app's own
                    // package, so the user lands on its permission page.
                    Intent intent =
                        new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse(String.format("package:%s", activity.getPackageName())));
                    activity.startActivity(intent);
                  }

                  @Override
                  public void onNo() {}
                });
            permissionTipDialog.show();
          }
        });
  }

  @Override
  public void onNo() {
    // 取消
  }
}
