/*
 * Carries the arguments of AppInfoActivity.refreshStats, so the call can be handed to a thread as
 * a Runnable.
 */
package task;

import com.tordabex.home.parser.ui.activity.AppInfoActivity;
import com.tordabex.home.parser.ui.adapter.AppCommonAdapter;

import java.io.File;

import model.AppInfoItem;
import model.MediaStats;

/**
 * Unpacks the APK and counts its pictures and audio/video files off the UI thread.
 */
public class ApkLoadTask implements Runnable {
    /**
     * All fields are final and set once, so a task always runs with the values it was built with.
     */
    private final AppInfoActivity activity;
    private final File extractDir;
    private final File apkFile;
    private final String extractPath;
    private final MediaStats imageStats;
    private final AppInfoItem imageItem;
    private final MediaStats mediaStats;
    private final AppInfoItem mediaItem;
    private final AppCommonAdapter adapter;

    public ApkLoadTask(AppInfoActivity activity, File extractDir, File apkFile, String extractPath,
            MediaStats imageStats, AppInfoItem imageItem, MediaStats mediaStats, AppInfoItem mediaItem,
            AppCommonAdapter adapter) {
        // Every field is stored as passed; the stats and rows are the activity's own objects, so
        // what refreshStats changes on them is seen there.
        this.activity = activity;
        this.extractDir = extractDir;
        this.apkFile = apkFile;
        this.extractPath = extractPath;
        this.imageStats = imageStats;
        this.imageItem = imageItem;
        this.mediaStats = mediaStats;
        this.mediaItem = mediaItem;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Forwards all nine values unchanged and in the same order; run does nothing else.
        AppInfoActivity.refreshStats(activity, extractDir, apkFile, extractPath, imageStats, imageItem, mediaStats,
                mediaItem, adapter);
    }
}
