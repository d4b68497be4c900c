/*
 * Checks the manifest screen, which reads an APK path from the intent and shows its decoded binary
 * manifest as indented XML text. The copy menu must put exactly that text on the clipboard. A file
 * with no manifest makes the screen toast and finish.
 */
package com.tordabex.home.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ptxnj.qx.android.R;
import com.tordabex.home.parser.ui.activity.ManifestsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManifestsActivityTest {
    /**
     * "apkPath" here is the APK file itself, passed as the info screen does.
     */
    private static ManifestsActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManifestsActivity.class).putExtra("apkPath", path);
        return Robolectric.buildActivity(ManifestsActivity.class, intent).setup().get();
    }

    @Test
    public void decodesTheBinaryManifestAndCopiesIt() throws Exception {
        TestApk.install();
        ManifestsActivity activity = open(TestApk.apk.getPath());
        String text = ((TextView) activity.findViewById(R.id.manifests_info)).getText().toString();
        // Each assertion prints the whole decoded text on failure, which makes a formatting change
        // easy to see.
        assertTrue(text, text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        assertTrue(text, text.contains("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""));
        assertTrue(text, text.contains("android:versionCode=\"7\""));
        assertTrue(text, text.contains("package=\"com.example.sample\""));
        // Elements are indented by four spaces per depth and written as self-closing when they
        // have no children.
        assertTrue(text, text.contains("\n    <uses-permission android:name=\"android.permission.CAMERA\"/>"));
        assertTrue(text, text.contains("android:allowBackup=\"false\""));
        // The decoded attributes come out as android:exported before android:name, which is not
        // the order written in TestApk's manifest.
        assertTrue(text, text.contains("\n        <activity android:exported=\"true\" android:name=\".MainActivity\"/>"));

        shadowOf(activity).clickMenuItem(R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFileWithoutManifestClosesTheScreen() throws Exception {
        // An empty temp file with an .apk suffix; it has no manifest entry to decode.
        java.io.File notApk = java.io.File.createTempFile("plain", ".apk");
        ManifestsActivity activity = open(notApk.getPath());
        assertTrue(activity.isFinishing());
        // The screen must finish on its own and say the content is empty rather than show blank
        // text.
        assertEquals(activity.getString(R.string.file_content_is_empty), ShadowToast.getTextOfLatestToast());
    }
}
