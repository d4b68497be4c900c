/*
 * Runs account deletion. Tapping the agreement row flips an agreed flag. The delete button goes on
 * only once that flag is set, and then only through a yes/no dialog that can't be dismissed. Yes
 * posts an empty body to the server. On success, clearAllData empties preferences, MMKV stores and
 * two folders, then after three seconds closes the tracked activities and kills the process. On
 * error, the loading dialog closes and a toast shows the server message or a fallback. The screen
 * registers with ActivityTracker in onCreate and unregisters in onDestroy.
 */
package com.tordabex.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.tordabex.helper.ActivityTracker;
import com.tordabex.helper.ToastUtils;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.common.http.ApiResponse;
import com.tordabex.common.http.HttpClient;
import com.tordabex.common.http.JsonCallback;
import com.tordabex.widgets.LoadingDialog;
import com.blankj.utilcode.util.SPUtils;
import com.ptxnj.qx.android.R;
import com.tencent.mmkv.MMKV;

import java.io.File;

/**
 * @ClassName AccountDeleteActivity
 * @Description 注销账户
 */
public class AccountDeleteActivity extends AppCompatActivity {

    /**
     * Starts false and is flipped by each tap on agreeLayout; the delete button shows a toast and
     * does nothing else while it is false.
     */
    private boolean agreed = false;

    private ImageView agreeImage;
    private RelativeLayout agreeLayout;
    private Button deleteButton;

    private LoadingDialog loadingDialog;
    /**
     * Computed once when the class loads, from the public Pictures directory, not from this
     * activity's context.
     */
    private static final String watermarkDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/TkWaterMark";
    /**
     * Set in initView from the app's private data directory; clearAllData relies on onCreate
     * having run initView first.
     */
    private String mediaDir;

    /* ------------------------  初始化  ------------------------------- */

    private void initView() {
        agreeImage = findViewById(R.id.login_image_agree);
        agreeLayout = findViewById(R.id.login_layout_agree);
        deleteButton = findViewById(R.id.delete_btn);
        setupListeners();

        String dataDir = getApplicationInfo().dataDir;
        mediaDir = dataDir + "/media/";
    }

    private void setupListeners() {
        agreeLayout.setOnClickListener(v -> {
            // The drawable is picked from the value before the flip, so a tap when agreed is false
            // shows the selected image and leaves agreed true.
            agreeImage.setImageResource(agreed ? R.drawable.add_country_no_select : R.drawable.add_country_select);
            agreed = !agreed;
        });

        deleteButton.setOnClickListener(v -> {
            if (!agreed) {
                ToastUtils.showShort("请先阅读并勾选注意事项");
            } else {
                // The positive button starts the request; the negative button has no listener and
                // only closes the dialog.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.account_cancle))
                        .setPositiveButton(R.string.yes, (dialog1, which) -> requestAccountDeletion())
                        .setNegativeButton(R.string.no, null)
                        .create();
                // Not cancelable, so back or an outside touch can't close it; the user must pick
                // yes or no.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /* ------------------------ 工具方法 ------------------------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.add(this);
        setContentView(R.layout.activity_account_delete);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.remove(this);
    }

    private void clearAllData() {
        // Both flags are set to true before the other stores are wiped.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("save_use_argee_data", true).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("save_use_create_a_virtual_data", true).apply();
        SPUtils.getInstance().clear();
        PrefsHelper.saveSportsSetting(null);
        File watermarkFolder = new File(watermarkDir);
        File mediaFolder = new File(mediaDir);
        // deleteRecursively removes only a folder's contents, so both folders survive this step
        // but are left empty.
        if (watermarkFolder.exists()) {
            deleteRecursively(watermarkFolder);
        }
        if (mediaFolder.exists()) {
            deleteRecursively(mediaFolder);
        }
        // Clears the default MMKV store and two named multi-process stores; the last one holds the
        // getCurUniqueName key that AddFastApplicationActivity reads.
        MMKV.defaultMMKV().clearAll();
        MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE).clearAll();
        MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", MMKV.MULTI_PROCESS_MODE).clearAll();
        // Waits 3000 ms, then dismisses the loading dialog that was kept open through the wipe,
        // finishes the tracked activities, and kills this process, so no in-memory state survives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ActivityTracker.finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 3000);
    }

    /**
     * Depth-first delete of everything under file, never file itself. listFiles returns null for a
     * plain file or on an I/O error, and then nothing is done. Each child directory is emptied
     * before its own delete, because File.delete fails on a non-empty directory. Example: A
     * holding B/c.txt and d.txt leaves A empty, with c.txt, B and d.txt removed.
     */
    public static void deleteRecursively(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File childFile : files) {
                if (childFile.isDirectory()) {
                    deleteRecursively(childFile);
                    try {
                        childFile.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (childFile.exists()) {
                        // For a plain file, this call returns at once because listFiles is null;
                        // the delete below does the work.
                        deleteRecursively(childFile);
                        try {
                            childFile.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    private void requestAccountDeletion() {
        // Kept in a field so both the delayed success path and the error path can dismiss it.
        loadingDialog = LoadingDialog.showLoading(this, null, "正在注销中....", false);
        HttpClient.post("https://api.backend.example/app/user/destoryaccount", "", new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                clearAllData();
            }

            @Override
            public void onError(int code, String msg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // An empty or null message falls back to the generic server error string.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                } else {
                    ToastUtils.showToastRes(R.string.error_server);
                }
            }
        }));
    }

    public static void launch(Context context) {
        // A null context is ignored rather than throwing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AccountDeleteActivity.class);
        context.startActivity(intent);
    }
}
