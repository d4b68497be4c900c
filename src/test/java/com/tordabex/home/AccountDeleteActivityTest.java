/*
 * Walks account deletion end to end. The delete button only shows a toast until the agreement box
 * is ticked; after that a confirmation dialog sends the request. After the reply the test checks
 * that local state is wiped: the SPUtils login flag, the MMKV VIP value and files under media. It
 * also checks that the agreement preference is set and that the media folder itself survives.
 * Closing every screen and killing the process come only after a delay, checked by advancing the
 * main looper 3 s.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import androidx.preference.PreferenceManager;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mmkv.MMKV;
import com.ptxnj.qx.android.R;

import backend.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccountDeleteActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void deletesOnlyWhenTickedThenWipesLocalDataAndClosesEveryScreen() throws Exception {
        SPUtils.getInstance().put("sms_login", true);
        // A VIP value in the multi-process MMKV store, which the deletion must reset to 0.
        MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", MMKV.MULTI_PROCESS_MODE).encode("getUserIsVip", 1);
        // A second open screen, to show that the deletion closes more than its own activity.
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AccountDeleteActivity activity = Robolectric.buildActivity(AccountDeleteActivity.class).setup().get();
        // A file in the app's data folder that the deletion must remove while keeping the media
        // folder.
        File media = new File(activity.getApplicationInfo().dataDir, "media/v1.jpg");
        assertTrue(media.getParentFile().mkdirs() && media.createNewFile());

        activity.findViewById(R.id.delete_btn).performClick();
        assertEquals("请先阅读并勾选注意事项", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.findViewById(R.id.login_layout_agree).performClick();
        activity.findViewById(R.id.delete_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The login flag turning false marks that the reply was handled.
        BackendRule.idleUntil(() -> !SPUtils.getInstance().getBoolean("sms_login"));
        assertEquals(0, MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", MMKV.MULTI_PROCESS_MODE).decodeInt("getUserIsVip", 0));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("save_use_argee_data", false));
        assertFalse(media.exists());
        assertTrue(media.getParentFile().isDirectory());
        // Still open right after the wipe, because closing waits for a delayed step.
        assertFalse(activity.isFinishing());

        // Advances the looper's clock so the delayed close and process kill run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
