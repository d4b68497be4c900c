/*
 * Shows details of one installed package whose name arrives in the "mPackageName" intent extra.
 * onCreate loads its PackageInfo, stores it with appInfo and packageName in fields, and then fills
 * the screen sections in a fixed order: toolbar, components, permissions, store list, base info,
 * signature and storage/usage. Two background threads do the slow parts: one counts picture and
 * audio/video files in an extracted copy of the APK, and one verifies the APK signature schemes
 * into appDetail. The usage section runs again through launcher after the user returns from the
 * usage-access settings screen, and the options menu opens or shares the app.
 */
package com.tordabex.home.parser.ui.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.Attribution;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.UserHandle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.RechargeActivity;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.parser.ui.adapter.AppCommonAdapter;
import com.tordabex.home.parser.ui.adapter.CustomMultiItemAdapter;
import com.tordabex.home.parser.ui.widget.UsedChartView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ptxnj.qx.android.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.AppContentItem;
import model.AppInfoItem;
import model.CertHash;
import model.CertInfo;
import model.InfoItem;
import model.MarketApp;
import model.MediaStats;
import model.PermissionInfo;
import model.StorageItem;

import chart.ChartPoint;

import task.ApkLoadTask;

import androidx.palette.graphics.Palette;

import dialog.BaseInfoDialog;
import dialog.ConfirmDialog;
import dialog.ContentInfoDialog;
import dialog.PermissionInfoDialog;
import dialog.SignInfoDialog;
import dialog.TextInfoDialog;

import com.gyf.immersionbar.ImmersionBar;

import util.ApkUtils;
import util.FileFilter;
import util.PermissionUtils;

import com.android.apksig.ApkVerifier;

public class AppInfoActivity extends AppCompatActivity {
    /**
     * Fetched once in onCreate; every init method dereferences it, so they may only run after
     * onCreate has confirmed it is non-null.
     */
    private PackageInfo packageInfo;
    private ApplicationInfo appInfo;
    /**
     * Written by the verification thread in initSignature and read later by the signature dialog,
     * so it stays null until verification succeeds and remains null if verification throws.
     */
    private ApkVerifier.Result appDetail;
    private String packageName;
    /**
     * Set from the application label in initToolbar, which onCreate calls before every other
     * section; the dialogs, image/media lists and open prompt read it later.
     */
    private String appName;
    /**
     * Registered while the activity is constructed, as the result API requires. The result itself
     * is ignored: coming back from the usage-access settings screen simply reruns initUsage, which
     * rebuilds the section under the new permission state.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> initUsage());

    /**
     * Always yields a 108x108 bitmap. A BitmapDrawable already at that size is returned as is, and
     * any other size is copied with filtered scaling. Other drawables, such as vector or adaptive
     * icons, are painted into a new ARGB_8888 bitmap. A BitmapDrawable without a bitmap throws
     * IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() == null) {
                throw new IllegalArgumentException("bitmap is null");
            }
            if (108 == bitmapDrawable.getBitmap().getWidth() && 108 == bitmapDrawable.getBitmap().getHeight()) {
                return bitmapDrawable.getBitmap();
            }
            return Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), 108, 108, true);
        }
        // The drawable's bounds are saved here and restored after drawing, because setBounds
        // changes the same drawable object that may already be shown elsewhere, for example the
        // logo image view.
        Rect bounds = drawable.copyBounds();
        Bitmap bitmap = Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 108, 108);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        return bitmap;
    }

    /**
     * Uses the default locale, so digits follow the user's locale; this is why the item click
     * handler compares counts against formatText("%d", 0) rather than the literal "0".
     */
    public static String formatText(String format, Object value) {
        return String.format(Locale.getDefault(), format, value);
    }

    // 解析证书并记录签名算法
    public static X509Certificate parseCertificate(byte[] bytes, CertInfo certInfo) {
        X509Certificate certificate = null;
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
        }
        try {
            certInfo.sigAlgName = certificate.getSigAlgName();
            certInfo.sigAlgOid = certificate.getSigAlgOID();
        } catch (Exception e) {
        }
        return certificate;
    }

    // 从数组获取指定位置的元素，越界时返回 null
    public static Object getArrayItem(int index, Object[] items) {
        // The valid range is 0 to length - 1; for an empty array, index 0 fails 0 <= -1 and gives
        // null, which initSignature relies on to skip hashing.
        if (index >= 0 && index <= items.length - 1) {
            return items[index];
        }
        return null;
    }

    /**
     * Produces lowercase two-digit hex pairs joined by colons, for example a digest starting 0x0A,
     * 0xFF gives "0a:ff...". If the algorithm name is unknown, the exception is thrown before
     * anything is appended, and an empty string is returned.
     */
    public static String digestHex(byte[] bytes, String algorithm) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.reset();
            messageDigest.update(bytes);
            for (byte b : messageDigest.digest()) {
                // Masking with 0xff stops sign extension: byte -1 becomes "ff" instead of
                // "ffffffff". Single-digit values get a leading zero just below, so 0x0A prints as
                // "0a".
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(hex);
                stringBuffer.append(":");
            }
            // Removes the colon appended after the last byte; the digest always has at least one
            // byte, so the buffer is never empty here.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } catch (Exception e) {
        }
        return stringBuffer.toString();
    }

    /**
     * Uses binary units: 1073741824 is 2^30, 1048576 is 2^20. Example: 157286400 bytes is 150.0
     * MB, above 100, so "150 M"; 5242880 gives "5.0 M"; 2048 gives "2.0 K"; 512 gives "512 B".
     * Exactly 100.0 keeps one decimal because the test is strictly greater.
     */
    public static String shortenFileSize(long size) {
        if (size >= 1073741824L) {
            return String.format(Locale.getDefault(), "%.1f GB", (float) size / 1073741824L);
        }
        if (size >= 1048576L) {
            float megabytes = (float) size / 1048576L;
            return String.format(megabytes > 100.0f ? "%.0f M" : "%.1f M", megabytes);
        }
        if (size < 1024L) {
            return String.format(Locale.getDefault(), "%d B", size);
        }
        float kilobytes = (float) size / 1024L;
        return String.format(kilobytes > 100.0f ? "%.0f K" : "%.1f K", kilobytes);
    }

    /**
     * Sends the APK as a content URI from FileProvider with the authority "<this app's
     * package>.fileProvider", so the receiver gets read access through the provider instead of a
     * raw path. getUriForFile throws if the file is outside that provider's configured paths; that
     * and any launch failure end in the share-failed toast.
     */
    public static void shareApk(Context context, String title, File file) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("application/vnd.android.package-archive");
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file));
            context.startActivity(Intent.createChooser(intent, title));
        } catch (Throwable unused) {
            Toast.makeText(context, context.getString(R.string.share_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static entry point that forwards its arguments unchanged to the private loadApkStats; the
     * parameter list matches the one initComponents passes to ApkLoadTask, in the same order.
     */
    public static void refreshStats(AppInfoActivity activity, File extractDir, File apkFile, String extractPath,
            MediaStats imageStats, AppInfoItem imageItem, MediaStats mediaStats, AppInfoItem mediaItem,
            AppCommonAdapter adapter) {
        activity.loadApkStats(extractDir, apkFile, extractPath, imageStats, imageItem, mediaStats, mediaItem, adapter);
    }

    // 解压 APK 并统计图片与音视频文件数量
    private void loadApkStats(File extractDir, File apkFile, String extractPath, MediaStats imageStats,
            AppInfoItem imageItem, MediaStats mediaStats, AppInfoItem mediaItem, AppCommonAdapter adapter) {
        if (!extractDir.exists()) {
            try {
                ApkUtils.unzip(apkFile, extractPath, true);
            } catch (Throwable unused) {
            }
        }
        imageStats.count = ApkUtils.listFiles(extractPath, new FileFilter(0)).size();
        imageItem.count = formatText("%d", imageStats.count);
        imageItem.loading = false;
        mediaStats.count = ApkUtils.listFiles(extractPath, new FileFilter(1)).size();
        mediaItem.count = formatText("%d", mediaStats.count);
        mediaItem.loading = false;
        runOnUiThread(() -> adapter.notifyDataSetChanged());
    }

    /**
     * Builds the component list. Each non-null component array becomes a type 0 row holding its
     * entry names and length; a null array adds no row instead of a zero row. When the base APK
     * exists, a manifest row (type 3) and picture (type 1) and audio/video (type 2) rows are
     * added, and a background task fills in the two counts. The click handler dispatches on type.
     */
    private void initComponents() {
        final AppCommonAdapter contentAdapter;
        final List contentData;
        final String cacheDir;
        final File file;

        RecyclerView recyclerView = findViewById(R.id.content_recycler);
        contentAdapter = new AppCommonAdapter(5, new Object());
        contentData = new ArrayList<>();

        recyclerView.setAdapter(contentAdapter);
        // contentData is handed to the adapter and filled afterwards; the click handler later
        // reads the same list by adapter position, so rows must be added to contentData only.
        contentAdapter.setNewData(contentData);
        contentAdapter.bindToRecyclerView(recyclerView);
        contentAdapter.setEmptyView(R.layout.empty_no_data);

        AppInfoItem item;

        // Reset before each group so a group whose array is null adds nothing and cannot reuse the
        // previous group's item.
        item = null;
        ActivityInfo[] activities = packageInfo.activities;
        if (activities != null) {
            List<String> names = new ArrayList<>();
            for (ActivityInfo info : activities) {
                names.add(info.name);
            }
            // Type 0 rows carry the name list in items and open ContentInfoDialog when tapped.
            item = new AppInfoItem("activitys", String.valueOf(activities.length), false, 0);
            item.items = names;
        }
        if (item != null) {
            contentData.add(item);
        }

        item = null;
        ServiceInfo[] services = packageInfo.services;
        if (services != null) {
            List<String> names = new ArrayList<>();
            for (ServiceInfo info : services) {
                names.add(info.name);
            }
            item = new AppInfoItem("services", String.valueOf(services.length), false, 0);
            item.items = names;
        }
        if (item != null) {
            contentData.add(item);
        }

        item = null;
        ProviderInfo[] providers = packageInfo.providers;
        if (providers != null) {
            List<String> names = new ArrayList<>();
            for (ProviderInfo info : providers) {
                names.add(info.name);
            }
            item = new AppInfoItem("providers", String.valueOf(providers.length), false, 0);
            item.items = names;
        }
        if (item != null) {
            contentData.add(item);
        }

        // Android 12-related
        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S&&packageInfo.attributions!=null){
            List<String> tags = new ArrayList<>();
            for (Attribution attribution : packageInfo.attributions) {
                tags.add(attribution.getTag());
            }
            AppInfoItem  attributionItem = new AppInfoItem("attributions", String.valueOf(packageInfo.attributions.length), false, 0);
            attributionItem.items = tags;
            contentData.add(attributionItem);
        }

        ConfigurationInfo[] configs = packageInfo.configPreferences;
        if (configs != null) {
            List<String> names = new ArrayList<>();
            for (ConfigurationInfo info : configs) {
                // Lists the OpenGL ES version each configuration preference requires, as the
                // string form of its reqGlEsVersion.
                names.add(info.getGlEsVersion());
            }
            AppInfoItem  configItem = new AppInfoItem("configPreferences", String.valueOf(configs.length), false, 0);
            configItem.items = names;
            contentData.add(configItem);
        }

        // A directory named after the app label under this app's cache; ApkLoadTask extracts into
        // it, and the same path goes to the image and media list screens as "apkPath".
        cacheDir = getCacheDir().getPath() + "/" +
                getPackageManager().getApplicationLabel(appInfo);

        // The installed base APK; its existence decides whether the manifest, picture and
        // audio/video rows appear at all.
        file = new File(packageInfo.applicationInfo.sourceDir);
        final File cacheFile = new File(cacheDir);

        if (file.exists()) {
            final MediaStats imageStats = new MediaStats();
            final MediaStats mediaStats = new MediaStats();

            // The manifest count is fixed at 1, as an APK holds a single manifest.
            AppInfoItem itemManifest = new AppInfoItem("manifests", formatText("%d", 1), false, 3);
            contentData.add(itemManifest);

            // Created with loading set to true; loadApkStats replaces count and clears loading
            // when its background counting finishes.
            final AppInfoItem picItem = new AppInfoItem(
                    getString(R.string.picture),
                    formatText("%d", imageStats.count),
                    true, 1);
            contentData.add(picItem);

            final AppInfoItem audioItem = new AppInfoItem(
                    getString(R.string.audio_video),
                    formatText("%d", mediaStats.count),
                    true, 2);
            contentData.add(audioItem);
            ApkLoadTask task = new ApkLoadTask(AppInfoActivity.this, cacheFile, file, cacheDir,
                    imageStats, picItem, mediaStats, audioItem, contentAdapter);
            // A plain thread that is not tied to the activity's lifecycle; its results reach the
            // screen only through the UI-thread post inside loadApkStats.
            new Thread(task).start();

        }

        contentAdapter.setOnItemClickListener((adapter, view, pos) -> {
            AppInfoItem infoItem = (AppInfoItem) contentData.get(pos);
            if (infoItem.type == 0) {
                ContentInfoDialog dialog = new ContentInfoDialog();
                dialog.title = infoItem.name;
                dialog.items.addAll(infoItem.items);
                dialog.show(getSupportFragmentManager(), "contentInfo");
            } else if (infoItem.type == 1) {
                // Both a missing count and a zero, in the digits formatText writes, are treated as
                // having nothing to show.
                if (!TextUtils.isEmpty(infoItem.count) && !formatText("%d", 0).equals(infoItem.count)) {
                    Intent intent = new Intent(AppInfoActivity.this, ImageListActivity.class);
                    intent.putExtra("apkPath", cacheDir);
                    intent.putExtra("appName", appName);
                    startActivity(intent);
                } else {
                    Toast.makeText(AppInfoActivity.this, getString(R.string.no_picture), Toast.LENGTH_LONG).show();
                }
            } else if (infoItem.type == 2) {
                if (!TextUtils.isEmpty(infoItem.count) && !formatText("%d", 0).equals(infoItem.count)) {
                    Intent intent = new Intent(AppInfoActivity.this, MediaListActivity.class);
                    intent.putExtra("apkPath", cacheDir);
                    intent.putExtra("appName", appName);
                    startActivity(intent);
                } else {
                    Toast.makeText(AppInfoActivity.this, getString(R.string.no_audio), Toast.LENGTH_LONG).show();
                }
            }else if (infoItem.type == 3) {
                Intent intent = new Intent(AppInfoActivity.this, ManifestsActivity.class);
                intent.putExtra("apkPath", file.getPath());
                startActivity(intent);
            }
        });
    }
    /**
     * 初始化权限
     */
    private void initPermissions() {
        RecyclerView recyclerView = findViewById(R.id.permission_recycler);
        final AppCommonAdapter adapter = new AppCommonAdapter(7, null);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.empty_no_data);

        String[] permissions = packageInfo.requestedPermissions;
        if (permissions != null) {
            final List data = new ArrayList<>();
            adapter.setNewData(data);

            final AppContentItem dangerTitle = new AppContentItem(3, getString(R.string.danger_permission));
            dangerTitle.description = getString(R.string.danger_permission_info);
            data.add(dangerTitle);

            final AppContentItem systemTitle = new AppContentItem(2, getString(R.string.system_permission));
            systemTitle.description = getString(R.string.system_permission_info);
            data.add(systemTitle);

            final AppContentItem hasTitle = new AppContentItem(1, getString(R.string.has_permission));
            hasTitle.description = getString(R.string.has_permission_info);
            data.add(hasTitle);

            final AppContentItem allTitle = new AppContentItem(0, getString(R.string.all_permission));
            allTitle.description = getString(R.string.all_permission_info);
            data.add(allTitle);

            // Registered before the lists are built; that is harmless since the lists are filled
            // later in this same call on the UI thread, before any tap can be handled.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                Log.e("测试应用程序", "loadPermission: " + position);
                // Any status other than 1, including an unknown one, sends the user to the
                // recharge screen and shows no permissions.
                if (UserStatusUtils.getVipStatus() != 1){
                    RechargeActivity.start(AppInfoActivity.this);
                    return;
                }
                AppContentItem item = (AppContentItem) data.get(position);
                List<PermissionInfo> itemPermissions = item.permissions;
                if (itemPermissions != null && !itemPermissions.isEmpty()) {
                    PermissionInfoDialog infoDialog = new PermissionInfoDialog();
                    infoDialog.title = item.title;
                    infoDialog.description = item.description;
                    infoDialog.items.addAll(item.permissions);
                    infoDialog.show(getSupportFragmentManager(), "permissionInfo");
                } else {
                    Toast.makeText(AppInfoActivity.this, getString(R.string.no_data_str), Toast.LENGTH_LONG).show();
                }
            });

            // requestedPermissionsFlags runs parallel to requestedPermissions, so flags[i]
            // describes permissions[i]; the bounds check keeps notGranted at its default when the
            // flags array is shorter.
            int[] flags = packageInfo.requestedPermissionsFlags;
            List<PermissionInfo> perms = new ArrayList<>();

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                PermissionInfo info = new PermissionInfo();
                info.name = permission;
                info.label = getString(PermissionUtils.getLabelRes(permission));
                info.dangerous = PermissionUtils.dangerousPermissions.contains(permission);
                info.system = PermissionUtils.systemPermissions.contains(permission);
                // notGranted is true when the REQUESTED_PERMISSION_GRANTED bit is clear, for
                // example flags[i] == 0.
                if (i < flags.length) {
                    info.notGranted = (PackageInfo.REQUESTED_PERMISSION_GRANTED & flags[i]) == 0;
                }
                perms.add(info);
            }

            final List<PermissionInfo> dangerPerms = new ArrayList<>();
            final List<PermissionInfo> hasPerms = new ArrayList<>();
            final List<PermissionInfo> systemPerms = new ArrayList<>();
            // The three tests are independent, so a permission can land in several lists: a
            // dangerous permission that is not granted appears under dangerous, not granted and
            // all.
            for (PermissionInfo info : perms) {
                if (info.dangerous) {
                    dangerPerms.add(info);
                }
                // hasPerms, shown under the has-permission row, collects permissions whose
                // notGranted flag is set.
                if (info.notGranted) {
                    hasPerms.add(info);
                }
                if (info.system) {
                    systemPerms.add(info);
                }
            }

            allTitle.loading = false;
            allTitle.permissions = perms;

            dangerTitle.loading = false;
            dangerTitle.permissions = dangerPerms;

            hasTitle.loading = false;
            hasTitle.permissions = hasPerms;

            systemTitle.loading = false;
            systemTitle.permissions = systemPerms;
        }
    }
    /**
     * 初始化市场
     */
    private void initMarket() {
        RecyclerView recyclerView = findViewById(R.id.market_recycler);
        final AppCommonAdapter adapter = new AppCommonAdapter(6);
        final List data = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(data);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.empty_no_data);

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // The empty id is used only to find activities that handle the market scheme; the real
        // package name is appended when the store is launched.
        intent.setData(Uri.parse("market://details?id="));

        List<ResolveInfo> markets = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : markets) {
            MarketApp app = new MarketApp(
                info.loadLabel(getPackageManager()).toString(),
                info.loadIcon(getPackageManager()),
                info.activityInfo.packageName
            );
            data.add(app);
        }

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            final MarketApp app = (MarketApp) data.get(position);
            final ConfirmDialog confirmDialog = new ConfirmDialog(AppInfoActivity.this);
            confirmDialog.title = getString(R.string.string_tip);
            confirmDialog.message = getString(R.string.jump_to, app.label, appName);
            confirmDialog.cancelText = null;
            confirmDialog.onCancel = view1 -> confirmDialog.dismiss();
            confirmDialog.confirmText = getString(R.string.jump);
            confirmDialog.onConfirm = view1 -> {
                try {
                    Intent intent1 = new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + packageName));
                    // Setting the package forces this particular store to handle the link instead
                    // of letting the system show its own chooser.
                    intent1.setPackage(app.packageName);
                    // NEW_TASK starts the store in its own task rather than stacking it on this
                    // activity's task.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                } catch (Exception e) {
                    Toast.makeText(AppInfoActivity.this, getString(R.string.un_open_this_app), Toast.LENGTH_LONG).show();
                }
                confirmDialog.dismiss();
            };
            confirmDialog.show();
        });
    }


    /**
     * 初始化基础信息
     */
    private void initBaseInfo() {
        RecyclerView recyclerView = findViewById(R.id.base_recycler);
        CustomMultiItemAdapter adapter = new CustomMultiItemAdapter(0);
        recyclerView.setAdapter(adapter);

        final List infoList = new ArrayList<>();
        // getLongVersionCode exists from API 28 and includes the major version; older releases
        // only have the int field. The row shows "code/name", for example "123/1.2.3".
        long versionCode = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;

        infoList.add(new InfoItem(0, getString(R.string.app_package_name), appInfo.packageName));
        infoList.add(new InfoItem(0, getString(R.string.app_version_name),
                String.format(Locale.getDefault(), "%d/%s", versionCode, packageInfo.versionName)));
        // Update and install times are epoch milliseconds, printed in local time as yyyy-MM-dd
        // HH:mm:ss.
        infoList.add(new InfoItem(0, getString(R.string.app_update_time),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .format(packageInfo.lastUpdateTime)));
        infoList.add(new InfoItem(0, getString(R.string.package_size),
                shortenFileSize(new File(appInfo.sourceDir).length())));
        infoList.add(new InfoItem(0, getString(R.string.app_insert_time),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .format(packageInfo.firstInstallTime)));
        // FLAG_EXTERNAL_STORAGE set in flags means the app is installed on external storage; the
        // row shows the matching storage label.
        boolean isSdCard = (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        infoList.add(new InfoItem(0, getString(R.string.app_insert_location),
                getString(isSdCard ? R.string.external_storage_space : R.string.built_in_storage)));
        infoList.add(new InfoItem(0, "uid", formatText("%d", appInfo.uid)));

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            infoList.add(new InfoItem(0, "UUID", appInfo.storageUuid.toString()));
        }

        infoList.add(new InfoItem(0, "minSdkVersion", formatText("%d", appInfo.minSdkVersion)));
        infoList.add(new InfoItem(0, "targetSdkVersion", formatText("%d", appInfo.targetSdkVersion)));

        // isApex exists from API 29; on older releases the row is still added, with a null value.
        String isApex = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ? formatText("%b", packageInfo.isApex)
                : null;
        infoList.add(new InfoItem(0, "isApex", isApex));

        infoList.add(new InfoItem(1, getString(R.string.data_directory), appInfo.dataDir));
        infoList.add(new InfoItem(1, getString(R.string.JNI_library_directory), appInfo.nativeLibraryDir));
        infoList.add(new InfoItem(1, getString(R.string.app_insert_path), appInfo.sourceDir));

        try {
            // API 30 and later read the installer from getInstallSourceInfo; older releases use
            // getInstallerPackageName. A lookup failure is caught and a null or empty installer
            // adds no row.
            String installer = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? getPackageManager().getInstallSourceInfo(appInfo.packageName)
                    .getInstallingPackageName()
                    : getPackageManager().getInstallerPackageName(appInfo.packageName);

            if (!TextUtils.isEmpty(installer)) {
                infoList.add(new InfoItem(0, getString(R.string.installation_source), installer));
            }
        } catch (Throwable ignored) {
        }

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            InfoItem item = (InfoItem) infoList.get(position);
            TextInfoDialog dialog = new TextInfoDialog(this, 1);
            dialog.title = item.title;
            dialog.content = item.value;
            dialog.show();
        });

        TextView moreButton = findViewById(R.id.base_more);
        // With more than six rows only the first six are shown and the button stays visible;
        // otherwise all rows show and the button is hidden.
        if (infoList.size() > 6) {
            adapter.setNewData(infoList.subList(0, 6));
        } else {
            adapter.setNewData(infoList);
            moreButton.setVisibility(View.GONE);
        }

        moreButton.setOnClickListener(v -> {
            BaseInfoDialog baseDialog = new BaseInfoDialog();
            baseDialog.items.addAll(infoList);
            baseDialog.show(getSupportFragmentManager(), "baseInfo");
        });
    }

    /**
     * Works in two strands. A background thread verifies the APK with apksig, stores the result in
     * appDetail and, on the UI thread, reveals the v2, v3 and v4 labels for schemes that verified.
     * Meanwhile the UI thread reads the first signer's certificate, lists its MD5, SHA1 and SHA256
     * hashes, and shows its signature algorithm. A failure in either strand is swallowed and
     * leaves that part as it was.
     */
    private void initSignature() {
        TextView cert2 = findViewById(R.id.cert_v2);
        TextView cert3 = findViewById(R.id.cert_v3);
        TextView cert4 = findViewById(R.id.cert_v4);

        new Thread(() -> {
            try {
                appDetail = new ApkVerifier.Builder(new File(appInfo.sourceDir))
                        .build()
                        .verify();

                runOnUiThread(() -> {
                    // Runs after the assignment on the worker thread, so appDetail here is the
                    // value just produced by verify().
                    if (appDetail == null) return;
                    if (appDetail.isVerifiedUsingV2Scheme()) {
                        cert2.setVisibility(View.VISIBLE);
                    }
                    if (appDetail.isVerifiedUsingV3Scheme()) {
                        cert3.setVisibility(View.VISIBLE);
                    }
                    if (appDetail.isVerifiedUsingV4Scheme()) {
                        cert4.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
            }
        }).start();

        ProgressBar loading = findViewById(R.id.sign_loading);
        // Hidden at once; the hash rows below are computed synchronously, and the scheme labels
        // appear on their own when verification ends.
        loading.setVisibility(View.GONE);

        RecyclerView recyclerView = findViewById(R.id.sign_recycler);
        AppCommonAdapter adapter = new AppCommonAdapter(8);
        final List hashes = new ArrayList<>();

        recyclerView.setAdapter(adapter);
        adapter.setNewData(hashes);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            CertHash hash = (CertHash) hashes.get(position);
            TextInfoDialog textDialog = new TextInfoDialog(this, 1);
            textDialog.title = hash.name;
            textDialog.content = hash.value;
            textDialog.show();
        });

        Signature[] signatures = null;
        try {
            // API 29 and above read the signer through signingInfo; older releases use the
            // deprecated signatures field. A lookup failure leaves signatures null and no hash
            // rows are added.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                PackageInfo pkgInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = pkgInfo.signingInfo.getApkContentsSigners();
            } else {
                signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }
        } catch (Exception ignored) {
        }

        final CertInfo certInfo = new CertInfo();
        TextView moreSign = findViewById(R.id.sign_more);
        moreSign.setVisibility(View.VISIBLE);
        // The dialog reads appDetail when tapped, so a tap before verification finishes, or after
        // it failed, passes null.
        moreSign.setOnClickListener(v -> {
            SignInfoDialog dialog = new SignInfoDialog();
            dialog.certText = certInfo.certificate != null ? certInfo.certificate.toString() : null;
            dialog.appDetail = appDetail;
            dialog.show(getSupportFragmentManager(), "signInfo");
        });

        if (signatures != null) {
            // Only the first signer is hashed and parsed; an empty array gives null and skips the
            // block.
            Signature sig = (Signature) getArrayItem(0, signatures);
            if (sig != null) {
                certInfo.md5 = digestHex(sig.toByteArray(), "MD5");
                certInfo.sha1 = digestHex(sig.toByteArray(), "SHA1");
                certInfo.sha256 = digestHex(sig.toByteArray(), "SHA256");
                certInfo.certificate = parseCertificate(sig.toByteArray(), certInfo);
            }
        }

        // Hashes are shown in upper case, for example "0a:ff" becomes "0A:FF"; a hash stays null,
        // and no row is added, when no signer was available.
        if (certInfo.md5 != null) {
            hashes.add(new CertHash("MD5", certInfo.md5.toUpperCase(Locale.getDefault())));
        }
        if (certInfo.sha1 != null) {
            hashes.add(new CertHash("SHA1", certInfo.sha1.toUpperCase(Locale.getDefault())));
        }
        if (certInfo.sha256 != null) {
            hashes.add(new CertHash("SHA256", certInfo.sha256.toUpperCase(Locale.getDefault())));
        }

        TextView signAlgo = findViewById(R.id.sign_sub);
        // Built once here, after parseCertificate has filled the algorithm fields; the click
        // dialog shows the same name/OID pair.
        signAlgo.setText(getString(R.string.signature_algorithm_oid) + "  " + certInfo.sigAlgName + "/" + certInfo.sigAlgOid);
        signAlgo.setOnClickListener(v -> {
            TextInfoDialog dialog = new TextInfoDialog(this, 1);
            dialog.title = getString(R.string.signature_algorithm_oid);
            dialog.content = certInfo.sigAlgName + "/" + certInfo.sigAlgOid;
            dialog.show();
        });
    }

    /**
     * Sets the icon, the back navigation and the collapsing title, and stores appName for the
     * other sections. The toolbar color comes from the icon: drawableToBitmap scales it to 108x108
     * for Palette, which works asynchronously and delivers its result to the listener on the main
     * thread.
     */
    private void initToolbar() {
        Drawable applicationIcon = getPackageManager().getApplicationIcon(this.appInfo);
        ((AppCompatImageView) findViewById(R.id.package_logo)).setImageDrawable(applicationIcon);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        this.appName = getPackageManager().getApplicationLabel(this.appInfo).toString();
        collapsingToolbarLayout.setTitle(this.appName);
        // 用图标主色调作为标题栏颜色
        Palette.from(drawableToBitmap(applicationIcon)).generate(palette -> {
            // Dark gray is used when Palette finds no dominant swatch, for example for a fully
            // transparent icon.
            int color = palette.getDominantColor(Color.DKGRAY);
            collapsingToolbarLayout.setContentScrimColor(color);
            collapsingToolbarLayout.setBackgroundColor(color);
            collapsingToolbarLayout.setStatusBarScrimColor(color);
        });
    }

    /**
     * Public because the launcher callback calls it again after the usage-access settings screen
     * closes. Each run creates a fresh adapter, so a rerun replaces the previous content rather
     * than appending to it. API 26 and below hide the whole section. Without usage access the
     * empty view offers a button to the settings screen; with it, the storage rows and a seven-day
     * usage chart are filled.
     */
    public void initUsage() {

        RecyclerView usedRecycler = findViewById(R.id.used_recycler);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            usedRecycler.setVisibility(View.GONE);
            findViewById(R.id.used_text).setVisibility(View.GONE);
            return;
        }

        AppCommonAdapter adapter = new AppCommonAdapter(9);
        usedRecycler.setAdapter(adapter);
        final List storageList = new ArrayList<>();
        adapter.setNewData(storageList);

        // 检查使用权限
        StorageStatsManager storageManager = (StorageStatsManager)
                getSystemService(STORAGE_STATS_SERVICE);
        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(
                android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(),
                getPackageName()
        );

        // Under MODE_DEFAULT the result of the usage-stats app op depends on the
        // PACKAGE_USAGE_STATS permission, so that is checked instead; any other mode grants access
        // only when it is MODE_ALLOWED.
        boolean needPermission = mode == AppOpsManager.MODE_DEFAULT
                ? checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) != PackageManager.PERMISSION_GRANTED
                : mode != AppOpsManager.MODE_ALLOWED;

        if (needPermission) {
            adapter.bindToRecyclerView(usedRecycler);
            adapter.setEmptyView(R.layout.empty_no_data2);
            TextView openSetting = adapter.getEmptyView().findViewById(R.id.empty_no_data_action);
            openSetting.setVisibility(View.VISIBLE);
            openSetting.setOnClickListener(v -> {
                Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                launcher.launch(intent);
            });
            return;
        }

        // Failures in the queries below, such as a SecurityException, are swallowed, leaving the
        // section with whatever rows were already added.
        try {
            // 获取存储统计信息
            StorageStats stats = storageManager.queryStatsForPackage(
                    packageInfo.applicationInfo.storageUuid,
                    packageInfo.packageName,
                    UserHandle.getUserHandleForUid(packageInfo.applicationInfo.uid)
            );

            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Total capacity of the volume holding external storage, used as the denominator of
            // both percentages below.
            long totalSize = stat.getBlockCountLong() * stat.getBlockSizeLong();
            String totalSizeStr = Formatter.formatFileSize(this, totalSize);

            // 缓存
            long cachePercent = (stats.getCacheBytes() * 100) / totalSize;
            storageList.add(new StorageItem(
                    (int) cachePercent,
                    getString(R.string.cache),
                    Formatter.formatFileSize(this, stats.getCacheBytes()) + "/" +
                            totalSizeStr + "   " + cachePercent + "%"
            ));

            // 数据
            long dataPercent = (stats.getDataBytes() * 100) / totalSize;
            storageList.add(new StorageItem(
                    (int) dataPercent,
                    getString(R.string.string_data),
                    Formatter.formatFileSize(this, stats.getDataBytes()) + "/" +
                            totalSizeStr + "   " + dataPercent + "%"
            ));

            // 显示详细信息
            findViewById(R.id.used_content).setVisibility(View.VISIBLE);

            // 使用统计图表
            UsageStatsManager usageManager = (UsageStatsManager)
                    getSystemService(USAGE_STATS_SERVICE);
            long currentTimeMillis = System.currentTimeMillis();
            // Rounds down to a multiple of one day since the epoch, which is midnight UTC rather
            // than local midnight. Example: now = 129600000 (1.5 days) gives todayStart =
            // 86400000.
            long todayStart = currentTimeMillis - (currentTimeMillis % 86400000);

            final List<ChartPoint> chartData = new ArrayList<>();
            // Fills points oldest first: chartData[0] is six days before todayStart and
            // chartData[6] is today. The bucket index computed below relies on this order.
            for (int i = 6; -1 < i; i--) {
                chartData.add(new ChartPoint(todayStart - 86400000 * i));
            }

            // The range runs from seven days before todayStart (604800000 is 7 x 86400000) to the
            // end of the current day; INTERVAL_BEST lets the system choose the bucket length.
            List<UsageStats> usageStatsList = usageManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_BEST, todayStart - 604800000, todayStart + 86400000
            );

            for (UsageStats usageStats : usageStatsList) {
                if (usageStats.getPackageName().equals(packageName)) {
                    // Buckets by the day the stat starts in, and index 6 is today. For example,
                    // a stat that starts 2.5 days before todayStart falls on the day three points
                    // back, 6 - 3 = 3. One that starts 7.2 days earlier gives 6 - 8 = -2 and is
                    // skipped by the check below.
                    int index = 6 + (int) Math.floorDiv(usageStats.getFirstTimeStamp() - todayStart, 86400000L);
                    if (index >= 0) {
                        ChartPoint point = chartData.get(index);
                        // count is the number of stats buckets for the day with any foreground
                        // time, and usedTime sums foreground milliseconds across all of them.
                        if (usageStats.getTotalTimeInForeground() > 0) {
                            point.count++;
                        }
                        point.usedTime = usageStats.getTotalTimeInForeground() + point.usedTime;
                    }
                }
            }

            UsedChartView usedChart = findViewById(R.id.used_chart);
            usedChart.setData(chartData);
        } catch (Exception ignored) {
        }
    }

    /**
     * The package must be resolvable before any section is built: an empty extra or a failed
     * lookup shows the same toast and finishes, and the return stops the init calls from running
     * with a null packageInfo. initToolbar goes first because it sets appName for the later
     * sections.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_app_info);
        this.packageName = getIntent().getStringExtra("mPackageName");
        if (TextUtils.isEmpty(this.packageName)) {
            Toast.makeText(this, getString(R.string.app_is_not_exist), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        try {
            // The flags ask for the component, permission, configuration and attribution arrays
            // that initComponents and initPermissions read; without them those arrays come back
            // null.
            this.packageInfo = getPackageManager().getPackageInfo(this.packageName,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES
                    | PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS
                    | PackageManager.GET_CONFIGURATIONS | PackageManager.GET_ATTRIBUTIONS);
        } catch (Throwable unused) {
        }
        if (packageInfo == null) {
            Toast.makeText(this, getString(R.string.app_is_not_exist), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        this.appInfo = packageInfo.applicationInfo;
        initToolbar();
        initComponents();
        initPermissions();
        initMarket();
        initBaseInfo();
        initSignature();
        initUsage();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.activity_info_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        String apkPath = null;
        if (itemId == R.id.action_open) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.message = String.format(getString(R.string.is_open), this.appName);
            confirmDialog.cancelText = null;
            confirmDialog.onCancel = view -> confirmDialog.dismiss();
            confirmDialog.confirmText = null;
            confirmDialog.onConfirm = view -> {
                confirmDialog.dismiss();
                try {
                    startActivity(getPackageManager().getLaunchIntentForPackage(this.packageName));
                } catch (Throwable th) {
                    Toast.makeText(this, getString(R.string.un_open_this_app), Toast.LENGTH_SHORT).show();
                }
            };
            confirmDialog.show();
        } else if (itemId == R.id.action_share) {
            try {
                // A fresh lookup means an app uninstalled while this screen was open yields no
                // path and ends in the missing-file toast.
                apkPath = getPackageManager().getPackageInfo(this.packageName, PackageManager.GET_CONFIGURATIONS).applicationInfo.sourceDir;
            } catch (Throwable unused) {
            }
            if (TextUtils.isEmpty(apkPath)) {
                Toast.makeText(this, getString(R.string.apk_file_does_not_exist), Toast.LENGTH_LONG).show();
                // Returning true consumes the event, so the superclass never sees a share whose
                // APK path was empty.
                return true;
            }
            File file = new File(apkPath);
            if (file.exists()) {
                shareApk(this, this.packageName, file);
            } else {
                Toast.makeText(this, getString(R.string.apk_file_does_not_exist), Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
