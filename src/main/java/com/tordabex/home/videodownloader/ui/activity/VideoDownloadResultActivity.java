/*
 * Previews one video result passed in by launch and downloads it in a chosen format. onCreate
 * reads the result and finishes when it is missing. Otherwise it runs setupFormatSelector, which
 * fixes selectedUrl, before setupPlayer, which loads that URL. The confirm button leads to
 * startDownload, which checks permissions and VIP status, skips URLs already saved on this screen
 * and hands the file to DownloadHelper. On success, saveRecord writes a history entry. Lifecycle
 * callbacks pause, resume and release the player.
 */
package com.tordabex.home.videodownloader.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tordabex.home.RechargeActivity;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.videodownloader.ui.widget.CustomCoverVideo;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.ptxnj.qx.android.R;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import kotlin.jvm.functions.Function3;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnSelectListener;

import model.DownloadResult;
import model.DownloadFormat;
import model.DownloadHistoryRecord;

import com.kongzue.dialogx.dialogs.CustomDialog;
import dialog.LoadingUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import helper.DownloadHelper;
import history.HistoryManager;
import com.gyf.immersionbar.ImmersionBar;
import com.tordabex.home.Utils.DoubleClickUtils;
import util.FileUtils;

public class VideoDownloadResultActivity extends AppCompatActivity {

    /**
     * Result from the Result extra; onCreate finishes the screen when it is absent.
     */
    private DownloadResult result;

    private TextView confirmButton;

    private CustomCoverVideo player;

    private OrientationUtils orientationUtils;

    /**
     * The URL to play and download: the first format's url, the user's pick from the format list,
     * or result.url when there are no formats.
     */
    private String selectedUrl;

    private final DownloadHelper helper = new DownloadHelper();

    /**
     * Set by each startDownload to a new path under the file directory. saveRecord reads it back
     * for the size and filePath.
     */
    private String localPath;

    private String fileName;

    /**
     * Holds only the records saved by this screen instance. It starts empty on every launch, so
     * earlier history never marks a URL as downloaded here.
     */
    private List<DownloadHistoryRecord> downloadedRecords = new ArrayList<>();

    /**
     * True when a record's url equals selectedUrl. With no records it returns false.
     */
    private boolean isDownloaded() {
        for (DownloadHistoryRecord record : downloadedRecords) {
            if (record.url.equals(selectedUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same permission gate as the photo screen: missing permissions are requested and the method
     * returns without downloading.
     */
    private void startDownload() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        if (!XXPermissions.isGranted(this, permissions)) {
            XXPermissions.with(this).permission(permissions).request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean allGranted) {

                }

                @Override
                public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                    if (doNotAskAgain) {
                        XXPermissions.startPermissionActivity(VideoDownloadResultActivity.this, permissions);
                    }
                }
            });
            return;
        }

        // A URL already saved on this screen only shows the downloaded toast; no VIP check is made
        // and no file is written.
        if (!isDownloaded()) {
            int downloadState = UserStatusUtils.getVipStatus();
            if (downloadState != 1) {
                RechargeActivity.openRecharge(VideoDownloadResultActivity.this);
                return;
            }
            LoadingUtils.showLoading(R.string.download_tip_downloading);
            // Pauses playback while the file downloads.
            player.onVideoPause();
            // Each download gets a new name, so repeated downloads of different formats write
            // separate files.
            fileName = FileUtils.generateVideoName();
            localPath = FileUtils.getFileDir() + fileName;
            // The URL is captured before the download starts, so a format change while it runs
            // does not alter the url written to history.
            String url = selectedUrl;
            // The completion lambda gets a non-null error on failure. Loading is dismissed first
            // in both cases, and the lambda returns Unit.INSTANCE as the Kotlin function type
            // requires.
            helper.download(url, new File(localPath), progressListener, error -> {
                LoadingUtils.dismissLoading();
                if (error != null) {
                    Toast.makeText(this, R.string.download_tip_error, Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                }
                saveRecord(url);
                Toast.makeText(this, R.string.download_tip_downloaded, Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            });
        } else {
            Toast.makeText(this, R.string.download_tip_downloaded, Toast.LENGTH_SHORT).show();
        }
    }

    // The finished video goes into history, and into downloadedRecords so that it is not fetched twice.
    private void saveRecord(String url) {
        // Each record gets its own random id, unlike the photo screen's shared id, and mediaType 1
        // is stored for every video saved here.
        DownloadHistoryRecord record = new DownloadHistoryRecord();
        record.id = UUID.randomUUID();
        record.url = url;
        record.title = result.title;
        record.coverUrl = result.coverUrl;
        record.fileSize = new File(localPath).length();
        record.filePath = localPath;
        record.createTime = System.currentTimeMillis();
        record.mediaType = 1;
        HistoryManager.insert(record);
        downloadedRecords.add(record);
    }

    /**
     * Passed to DownloadHelper as the progress callback. It only returns Unit.INSTANCE, so no
     * progress is shown.
     */
    private final Function3<Float, Long, String, Unit> progressListener = new Function3<Float, Long, String, Unit>() {
        @Override
        public Unit invoke(Float rate, Long totalCount, String totalCountString) {
           return Unit.INSTANCE;
        }
    };

    private String logTag = "MyDlProcess";

    /**
     * Shows the format row only when the result has formats. selectedUrl is set in both branches,
     * which setupPlayer needs before it runs.
     */
    private void setupFormatSelector() {
        LinearLayout formatLayout = findViewById(R.id.ll_format_layout);
        if (result.formats != null && !result.formats.isEmpty()) {
            formatLayout.setVisibility(View.VISIBLE);
            TextView showSize = findViewById(R.id.tv_format_size);
            ImageView arrow = findViewById(R.id.iv_format_arrow);
            DownloadFormat resultFormat = result.formats.get(0);
            // Labels are the height plus "P"; for example, a height of 720 gives "720P".
            showSize.setText(resultFormat.height + "P");
            selectedUrl = resultFormat.url;
            // Labels are built in the same order as the formats, so a popup position indexes
            // result.formats directly.
            String[] labels = new String[result.formats.size()];
            for (int i = 0; i < result.formats.size(); i++) {
                labels[i] = result.formats.get(i).height + "P";
            }
            RelativeLayout selectLayout = findViewById(R.id.rl_format_select_layout);
            selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(VideoDownloadResultActivity.this)
                            .dismissOnTouchOutside(true)
                            .hasShadowBg(false)
                            .popupPosition(PopupPosition.Bottom)
                            .popupWidth(selectLayout.getMeasuredWidth())
                            .dismissOnBackPressed(true)
                            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                            .atView(v)
                            .asAttachList(labels, null, new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String value) {
                                            // Only the label and selectedUrl change here; the
                                            // player keeps the URL it was set up with.
                                            showSize.setText(result.formats.get(position).height + "P");
                                            selectedUrl = result.formats.get(position).url;
                                        }
                                    }, R.layout.popup_format_select_layout,
                                    R.layout.popup_format_select_item)
                            .show();
                }
            });
        } else {
            // With no formats, the row is hidden and the result's own url is used for playback and
            // download.
            formatLayout.setVisibility(View.GONE);
            selectedUrl = result.url;
        }
    }

    /**
     * Loads selectedUrl with result.title and the default cover, then hides the title, back and
     * fullscreen controls.
     */
    private void setupPlayer() {
        player = findViewById(R.id.video_view);
        player.loadCoverImage(result.coverUrl, R.drawable.ic_video_default);
        player.setUpLazy(selectedUrl, true, null, null, result.title);
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        player.getFullscreenButton().setVisibility(View.GONE);
        player.setPlayTag("VideoDownloadResultActivity");
        player.setLockLand(true);
        player.setPlayPosition(0);
        player.setAutoFullWithSize(false);
        player.setReleaseWhenLossAudio(false);
        player.setShowFullAnimation(false);
        // Touch gestures on the video are turned off, and landscape is locked through setLockLand.
        player.setIsTouchWiget(false);

        player.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {

            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {
                // Any playback error shows a notice dialog whose OK button only dismisses it.
                CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_common_notice) {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        TextView noticeText = v.findViewById(R.id.notice_text);
                        noticeText.setText(getString(R.string.download_tip_play_error));

                        v.findViewById(R.id.tv_ok).setOnClickListener(v1 -> {
                            dialog.dismiss();
                        });
                    }
                }).setMaskColor(getResources().getColor(R.color.dialog_mask_color));
            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayPaused(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        });
    }

    /**
     * The Result key must match the key onCreate reads, and the result must be serializable for
     * getSerializableExtra.
     */
    public static void launch(Context context, String webUrl, DownloadResult result) {
        Intent intent = new Intent(context, VideoDownloadResultActivity.class);
        intent.putExtra("Result", result);
        intent.putExtra("URL", webUrl);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Clears the player callback so that onPlayError can no longer raise a dialog while the
        // screen closes.
        player.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_download_result);
        View back = findViewById(R.id.back_layout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton = findViewById(R.id.tv_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                startDownload();
            }
        });

        Intent intent = getIntent();
        result = (DownloadResult)intent.getSerializableExtra("Result");
        // A missing result ends the screen before the format selector and player are built.
        if (result == null) {
            Toast.makeText(this, R.string.download_tip_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setupFormatSelector();
        setupPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the video with the activity; onResume resumes it.
        player.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all players held by GSYVideoManager, not just this screen's player.
        GSYVideoManager.releaseAllVideos();
        // orientationUtils stays null unless it is assigned, so it is only released when it is
        // set.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
