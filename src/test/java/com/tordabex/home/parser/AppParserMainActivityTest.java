/*
 * Starts the app parser's main screen with the test APK installed. It waits for the installed-app
 * list in the first page fragment to show the sample app. It then taps that app's row and checks
 * that the info screen is started with the package name.
 */
package com.tordabex.home.parser;

import static com.tordabex.home.parser.TestApk.await;
import static com.tordabex.home.parser.TestApk.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.parser.ui.activity.AppInfoActivity;
import com.tordabex.home.parser.ui.activity.AppParserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppParserMainActivityTest {
    @Test
    public void listsInstalledAppsAndOpensTheTappedOne() throws Exception {
        TestApk.install();
        AppParserMainActivity activity = Robolectric.buildActivity(AppParserMainActivity.class).setup().visible().get();
        // "f0" is the first page's fragment; its root view is the app list itself.
        RecyclerView apps = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("f0").getView();
        await(() -> texts(apps).contains("Sample|com.example.sample|"));
        // Each row contributes two texts, label then package name, so row n starts at entry 2n.
        // The loop relies on exactly two visible texts per row.
        String[] rows = texts(apps).split("\\|");
        for (int i = 0; i < rows.length; i += 2) {
            if (rows[i].equals("Sample")) {
                apps.findViewHolderForAdapterPosition(i / 2).itemView.performClick();
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TestApk.PKG, next.getStringExtra("mPackageName"));
    }
}
