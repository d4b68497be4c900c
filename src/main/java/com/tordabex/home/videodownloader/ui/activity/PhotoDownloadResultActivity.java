/*
 * Shows a two-column grid of photo results passed in by launch, and downloads them with
 * OkDownload, either all at once or one tapped item at a time. onCreate reads the list, and
 * refreshPaths gives each result a fresh title and localPath. Both click paths then lead to
 * startDownload, which checks permissions, skips results whose file already exists, requires VIP
 * status 1 and enqueues one task per remaining result. Each completed task feeds saveRecord, which
 * writes a history entry and triggers a media scan. Tasks started here are kept in downloadTasks
 * so that onDestroy can cancel them.
 */
package com.tordabex.home.videodownloader.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.RechargeActivity;
import com.tordabex.home.Utils.UserStatusUtils;
import com.ptxnj.qx.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.gyf.immersionbar.ImmersionBar;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import model.DownloadResult;
import model.DownloadHistoryRecord;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.DownloadListener;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import dialog.LoadingUtils;
import adapter.GridSpacingDecoration;
import adapter.ResultAdapter;
import com.tordabex.home.Utils.DoubleClickUtils;
import util.FileUtils;
import history.HistoryManager;

public class PhotoDownloadResultActivity extends AppCompatActivity {

    /**
     * Results from the RESULT_LIST extra. refreshPaths overwrites each title and localPath, and
     * saveRecord later finds results again by that title.
     */
    private ArrayList<DownloadResult> results;

    private ResultAdapter adapter;

    private TextView downloadAllView;

    /**
     * Created once per onCreate, so every history record inserted from this screen carries the
     * same id.
     */
    private UUID downloadId;

    /**
     * Every batch that startDownload has started on this screen, so onDestroy cancels them all.
     */
    private final List<DownloadTask> downloadTasks = new ArrayList<>();

    /**
     * The checks run in this order: permissions, non-empty input, files still missing, then VIP
     * status. Each failed check returns before any task is built.
     */
    private void startDownload(List<DownloadResult> resultList) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // From Android 13 (TIRAMISU) the media-read permissions take the place of the legacy
        // storage pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        // When permissions are missing, the request is fired and the method returns. onGranted is
        // empty, so a download only starts on a later call made once the permissions are held.
        if (!XXPermissions.isGranted(this, permissions)) {
            XXPermissions.with(this).permission(permissions).request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean allGranted) {

                }

                @Override
                public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                    // Only when the user chose not to be asked again does this open the permission
                    // settings screen, where the user can grant them by hand.
                    if (doNotAskAgain) {
                        XXPermissions.startPermissionActivity(PhotoDownloadResultActivity.this, permissions);
                    }
                }
            });
            return;
        }

        if (resultList == null || resultList.isEmpty()) {
            return;
        }
        // Example: three results where one file already exists at its localPath leave two entries
        // here, so two tasks are built below.
        List<DownloadResult> filterResultList = filterNotDownloaded(resultList);
        if (filterResultList.isEmpty()) {
            Toast.makeText(this, R.string.download_tip_all_photo_download, Toast.LENGTH_SHORT).show();
            return;
        }

        int downloadState = UserStatusUtils.getVipStatus();
        // Any VIP status other than 1 sends the user to the recharge screen and downloads nothing.
        if (downloadState != 1) {
            RechargeActivity.openRecharge(PhotoDownloadResultActivity.this);
            return;
        }

        // One task per remaining result, indexed like filterResultList, each writing to that
        // result's localPath, reporting progress at most every 30 ms and downloading again even if
        // the file is already complete.
        DownloadTask[] tasks = new DownloadTask[filterResultList.size()];
        for (int i = 0; i < filterResultList.size(); i++) {
            DownloadResult item = filterResultList.get(i);
            DownloadTask task = new DownloadTask.Builder(item.url, new File(item.localPath))
                    .setMinIntervalMillisCallbackProcess(30)
                    .setPassIfAlreadyCompleted(false)
                    .build();
            tasks[i] = task;
        }
        // Tasks are registered before enqueueing, so onDestroy can cancel them while they are
        // still running.
        downloadTasks.addAll(Arrays.asList(tasks));
        // Callbacks fire per task. Loading is shown on every task start and dismissed once every
        // task of this batch has finished.
        DownloadTask.enqueue(tasks, new DownloadListener() {
            // Counts the tasks of this batch that have not ended yet. Each batch gets its own
            // listener and its own counter. Example: with 3 tasks the counter reaches zero on the
            // third taskEnd, which dismisses loading.
            private int unfinished = tasks.length;

            @Override
            public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int requestHeaderFieldsTotalCount, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectTrialEnd(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @Nullable ResumeFailedCause cause) {

            }

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                LoadingUtils.showLoading(R.string.download_tip_downloading);
            }

            @Override
            public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {

            }

            @Override
            public void fetchStart(@NonNull DownloadTask task, int totalOffset, long totalCountTotal) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                if (--unfinished == 0) {
                    LoadingUtils.dismissLoading();
                }
                // History is written only when the task completed; a cancelled or busy task also
                // ends without an exception.
                if (cause == EndCause.COMPLETED) {
                    // Relies on the task filename, taken from new File(localPath), equalling a
                    // result title, since refreshPaths built localPath from the base directory
                    // plus the title.
                    saveRecord(task.getFilename());
                }
            }

            @Override
            public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long blockContentLength) {

            }

            @Override
            public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {

            }
        });
    }

    /**
     * Keeps the results whose localPath has no file yet. Null or empty input gives an empty list,
     * never null.
     */
    private List<DownloadResult> filterNotDownloaded(List<DownloadResult> results) {
        List<DownloadResult> filterResults = new ArrayList<>();
        if (results != null && !results.isEmpty()) {
            for (DownloadResult result : results) {
                File file = new File(result.localPath);
                if (!file.exists()) {
                    filterResults.add(result);
                }
            }
        }
        return filterResults;
    }

    /**
     * Completion callback for scanMedia. It does nothing with the scanned path or uri.
     */
    private static void onMediaScanned(String path, Uri uri) {

    }

    /**
     * Puts the list under RESULT_LIST, which onCreate reads back, and the page address under URL.
     */
    public static void launch(Context context, String webUrl, ArrayList<DownloadResult> result) {
        Intent intent = new Intent(context, PhotoDownloadResultActivity.class);
        intent.putExtra("RESULT_LIST", result);
        intent.putExtra("URL", webUrl);
        context.startActivity(intent);
    }

    /**
     * Inserts one history record for each result whose title equals filename. An empty filename or
     * a null list inserts nothing.
     */
    private void saveRecord(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return;
        }
        if (results == null) {
            return;
        }
        for (DownloadResult result : results) {
            if (result.title.equals(filename)) {
                DownloadHistoryRecord record = new DownloadHistoryRecord();
                record.id = downloadId;
                record.url = result.url;
                record.title = result.title;
                record.coverUrl = result.coverUrl;
                // The size is read from disk after the task completed, so it is the downloaded
                // length. A missing file gives 0.
                record.fileSize = new File(result.localPath).length();
                record.filePath = result.localPath;
                record.createTime = System.currentTimeMillis();
                record.mediaType = result.mediaType;
                HistoryManager.insert(record);

                // Scans the whole download directory rather than the single file, once for each
                // matching result.
                scanMedia(this, FileUtils.getDownloadDir());
            }
        }
    }

    // Gives every result a new file name and a local path under the base directory.
    private void refreshPaths() {
        if (results == null) {
            return;
        }
        for (DownloadResult item : results) {
            // Runs in onCreate before the adapter is built, so the grid and the download tasks see
            // the same new names.
            item.title = FileUtils.generateFileName();
            item.localPath = FileUtils.getBaseDir() + item.title;
        }
    }

    public static void scanMedia(Context context, String photoPath) {
        // MediaScannerConnection runs the scan asynchronously and reports each scanned path to
        // onMediaScanned.
        MediaScannerConnection.scanFile(context, new String[]{photoPath}, null, (path, uri) -> onMediaScanned(path, uri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_photo_download_result);

        downloadId = UUID.randomUUID();
        View back = findViewById(R.id.back_layout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        downloadAllView = findViewById(R.id.tv_download_all);
        downloadAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole list; filterNotDownloaded then drops the items whose file
                // already exists.
                startDownload(results);
            }
        });

        Intent intent = getIntent();
        // Unchecked cast of the serializable extra. A missing extra leaves results null, which
        // refreshPaths and saveRecord both check for.
        results = (ArrayList<DownloadResult>) intent.getSerializableExtra("RESULT_LIST");
        refreshPaths();
        RecyclerView resultRCV = findViewById(R.id.rv_download_photo);
        resultRCV.setLayoutManager(new GridLayoutManager(this, 2));
        resultRCV.addItemDecoration(new GridSpacingDecoration());
        adapter = new ResultAdapter(results);
        adapter.setOnItemClickListener(new ResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DownloadResult result) {
                // When isFastClick returns true the tap is ignored, so quick repeated taps do not
                // start duplicate tasks for one item.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // Wraps the single item so that it goes through the same checks as the
                // download-all path.
                List<DownloadResult> resultList = new ArrayList<>();
                resultList.add(result);
                startDownload(resultList);
            }
        });
        resultRCV.setAdapter(adapter);
        resultRCV.scheduleLayoutAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empty until the first batch starts.
        if (!downloadTasks.isEmpty()) {
            // Passes every task from every batch started on this screen to the cancel call.
            DownloadTask.cancel(downloadTasks.toArray(new DownloadTask[0]));
        }
    }
}
