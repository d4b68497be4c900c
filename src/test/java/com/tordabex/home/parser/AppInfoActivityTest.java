/*
 * Opens the app info screen on the installed test package and checks what it shows. The checks
 * cover component, APK-content, permission, base and certificate rows, and where tapping those
 * rows leads. setUp installs TestApk and starts the activity for every test. Lists that fill in on
 * background work are read only after TestApk.await sees the expected text. Clicks go through a
 * helper that drains the main looper so started activities and dialogs exist before the
 * assertions. Further tests build a package with no media, fake usage and storage statistics for
 * the chart, and check that drawableToBitmap leaves the icon's bounds unchanged.
 */
package com.tordabex.home.parser;

import static com.tordabex.home.parser.TestApk.await;
import static com.tordabex.home.parser.TestApk.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ptxnj.qx.android.R;
import com.tordabex.home.RechargeActivity;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.parser.ui.activity.AppInfoActivity;
import com.tordabex.home.parser.ui.activity.ImageListActivity;
import com.tordabex.home.parser.ui.activity.MediaListActivity;
import com.tordabex.home.parser.ui.widget.UsedChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import chart.ChartPoint;

import dialog.ContentInfoDialog;
import dialog.PermissionInfoDialog;
import util.ApkUtils;
import util.FileFilter;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {
    /**
     * Opened by setUp on TestApk.PKG; most tests read its recyclers by id.
     */
    private AppInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApk.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppInfoActivity.class)
                .putExtra("mPackageName", TestApk.PKG);
        // setup() runs create, start and resume, so the lists are attached and laid out.
        activity = Robolectric.buildActivity(AppInfoActivity.class, intent).setup().get();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /**
     * Needs the holder to be laid out; a position off screen returns null and fails with a
     * NullPointerException.
     */
    private static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Drains posted work so the started intent or the shown dialog fragment is visible to the
        // next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void showsComponentsApkContentsPermissionsAndCertificate() throws Exception {
        // The content rows arrive asynchronously; the audio/video row is the last one, so seeing
        // it means the list is complete.
        await(() -> texts(list(R.id.content_recycler)).contains("音视频|1|"));
        // Counts follow TestApk: 2 activities, 1 service, 1 provider, 1 manifest, 2 pictures
        // (a.png, b.jpg) and 1 audio file (tone.mp3). The order fixes positions 0–5 used by the
        // click tests.
        assertEquals("activitys|2|services|1|providers|1|manifests|1|图片|2|音视频|1|", texts(list(R.id.content_recycler)));
        // Four requested permissions, one of them not granted. The dangerous one is CAMERA, as the
        // permission dialog test shows.
        assertEquals("危险权限|1|系统权限|1|未授予权限|1|全部权限|4|", texts(list(R.id.permission_recycler)));
        // "0/1.5" is versionCode/versionName. The installed PackageInfo sets no versionCode, so it
        // stays 0 even though the manifest says 7.
        assertTrue(texts(list(R.id.base_recycler)).startsWith("包名|com.example.sample|版本|0/1.5|"));

        StringBuilder sha256 = new StringBuilder();
        // Builds the expected fingerprint as upper-case hex bytes, each followed by a colon. A
        // byte 0x0A becomes "0A:", and the last colon is cut off below.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(TestApk.cert.getEncoded())) {
            sha256.append(String.format("%02X:", b));
        }
        assertTrue(texts(list(R.id.sign_recycler)).contains("SHA256|" + sha256.substring(0, sha256.length() - 1) + "|"));
        // The signature algorithm is shown as its name followed by its OID.
        assertTrue(texts(activity.findViewById(R.id.sign_sub)).contains("SHA256withRSA/1.2.840.113549.1.1.11"));
        // The v3 flag appears later than the rest of the screen; v4 stays hidden because TestApk
        // signs with v4 turned off.
        await(() -> activity.findViewById(R.id.cert_v3).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cert_v2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cert_v4).getVisibility());
    }

    @Test
    public void apkRowsOpenTheirScreensOnTheUnpackedApk() throws Exception {
        await(() -> texts(list(R.id.content_recycler)).contains("音视频|1|"));
        // Position 4 is the pictures row; 5 is audio/video, 3 the manifest and 0 the activities.
        click(list(R.id.content_recycler), 4);
        Intent images = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageListActivity.class.getName(), images.getComponent().getClassName());
        // The image screen receives a directory in which FileFilter(0) finds exactly the two
        // pictures.
        assertEquals(2, ApkUtils.listFiles(images.getStringExtra("apkPath"), new FileFilter(0)).size());
        click(list(R.id.content_recycler), 5);
        assertEquals(MediaListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(list(R.id.content_recycler), 3);
        // The manifest screen gets the APK file itself, not an unpacked copy.
        assertEquals(TestApk.apk.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("apkPath"));
        click(list(R.id.content_recycler), 0);
        // The activities row opens a dialog tagged "contentInfo" that lists full class names under
        // the row title.
        ContentInfoDialog dialog = (ContentInfoDialog) activity.getSupportFragmentManager().findFragmentByTag("contentInfo");
        assertEquals("activitys|com.example.sample.MainActivity|com.example.sample.SecondActivity|", texts(dialog.getView()));
    }

    @Test
    public void permissionDetailsAreForVipOnly() {
        // Without VIP state, the tap sends the user to the recharge screen and shows no dialog.
        click(list(R.id.permission_recycler), 0);
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("permissionInfo"));

        // With VIP state 1, the same tap opens the dialog showing CAMERA and its label.
        UserStatusUtils.setVipState(1);
        click(list(R.id.permission_recycler), 0);
        PermissionInfoDialog dialog = (PermissionInfoDialog) activity.getSupportFragmentManager().findFragmentByTag("permissionInfo");
        assertEquals("危险权限|" + activity.getString(R.string.danger_permission_info)
                + "|android.permission.CAMERA|相机|", texts(dialog.getView()));
    }

    @Test
    public void usageChartShowsEachDaysUseUnderItsDate() throws Exception {
        // Allows the usage-stats app op for this app's own uid and package, so initUsage can read
        // usage data.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // 100 blocks in total, with 50 free and 50 available, for the external storage path.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 50);
        ApplicationInfo info = activity.getPackageManager().getApplicationInfo(TestApk.PKG, 0);
        // Registers an empty StorageStats for the package, so a storage lookup for it finds an
        // entry.
        shadowOf((StorageStatsManager) activity.getSystemService(Context.STORAGE_STATS_SERVICE)).addStorageStats(info.storageUuid,
                TestApk.PKG, UserHandle.getUserHandleForUid(info.uid), ReflectionHelpers.callConstructor(StorageStats.class));
        // a minute of use today, two yesterday, three the day before
        long day = 86400000, todayStart = System.currentTimeMillis() / day * day;
        // Each record starts one second into its day and lasts one second. For daysBack 1, start
        // is todayStart - 86400000 + 1000.
        for (int daysBack = 0; daysBack < 3; daysBack++) {
            long start = todayStart - daysBack * day + 1000;
            shadowOf((UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                    UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(TestApk.PKG)
                            .setFirstTimeStamp(start).setLastTimeStamp(start + 1000).setTotalTimeInForeground((daysBack + 1) * 60000L).build());
        }
        // Called directly so the chart is built after the fake statistics above are in place.
        activity.initUsage();
        List<ChartPoint> points = ((UsedChartView) activity.findViewById(R.id.used_chart)).items;
        // Seven points, oldest first, each dated at a UTC midnight. i=6 is today at 60000 ms, i=5
        // is 120000, i=4 is 180000, and i=0..3 have no records and read 0.
        for (int i = 0; i < 7; i++) {
            assertEquals(todayStart - (6 - i) * day, points.get(i).date);
            assertEquals(i < 4 ? 0 : (7 - i) * 60000L, points.get(i).usedTime);
        }
    }

    /** An installed app whose APK holds no pictures or audio. */
    private static AppInfoActivity openPlainApp() throws Exception {
        // A zip holding only an empty classes.dex entry, so the APK has no assets to count.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.plain";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "Plain";
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        return Robolectric.buildActivity(AppInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AppInfoActivity.class).putExtra("mPackageName", pi.packageName)).setup().get();
    }

    @Test
    public void noPicturesCountedInTheLocalesDigitsShowsTheNoPictureTip() throws Exception {
        Locale locale = Locale.getDefault();
        // The test relies on counts being formatted in this locale's digits, so a zero picture
        // count shows as "٠".
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            AppInfoActivity plain = openPlainApp();
            RecyclerView rows = plain.findViewById(R.id.content_recycler);
            // Waits for the pictures row to show that zero count before tapping.
            await(() -> texts(rows).contains("图片|٠|"));
            // Finds the pictures row by its text, since row positions may differ for this package.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (texts(rows.getChildAt(i)).startsWith("图片|")) rows.getChildAt(i).performClick();
            }
            assertNull(shadowOf(plain).getNextStartedActivity());
            // A zero count must not start the image screen; the screen shows the no-picture
            // message instead.
            assertEquals(plain.getString(R.string.no_picture), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally so the changed default locale cannot leak into later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void iconDrawnIntoABitmapKeepsItsBounds() {
        ColorDrawable icon = new ColorDrawable(Color.RED);
        icon.setBounds(1, 2, 30, 40);
        // Only the bounds are checked: the icon's own bounds must be the same after
        // drawableToBitmap returns.
        AppInfoActivity.drawableToBitmap(icon);
        assertEquals(new Rect(1, 2, 30, 40), icon.getBounds());
    }
}
