/*
 * Lists the audio and video files inside an APK and plays them inline through GSYVideoPlayer's
 * shared GSYVideoManager. onCreate fills mediaItems from the "apkPath" extra via loadMedia before
 * creating MediaAdapter over that same list, so the adapter starts out with the data. A scroll
 * listener releases the player when the playing row leaves the screen. The lifecycle and
 * back-press methods forward to GSYVideoManager so that playback follows the activity.
 */
package com.tordabex.home.parser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ptxnj.qx.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.MediaItem;

import media.MediaAdapter;

import com.gyf.immersionbar.ImmersionBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import util.ApkUtils;

import util.FileFilter;

public class MediaListActivity extends AppCompatActivity {

  // 数据
  private List<MediaItem> mediaItems = new ArrayList<>();
  private MediaAdapter adapter;
  private LinearLayoutManager layoutManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar.with(this).statusBarDarkFont(true).init();
    setContentView(R.layout.activity_media_list);

    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.back_btn);
    Intent intent = getIntent();
    String appName = intent.getStringExtra("appName");
    // A missing appName extra is concatenated as the text "null".
    toolbar.setTitle(appName + "-" + getString(R.string.audio_video));
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener((View v) -> finish());

    // 加载媒体数据
    loadMedia();

    // 初始化 RecyclerView
    adapter = new MediaAdapter(this, mediaItems);
    // Kept in a field so the scroll listener can ask it for the visible positions.
    layoutManager = new LinearLayoutManager(this);
    RecyclerView recyclerView = this.findViewById(R.id.media_recycler);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      int firstVisiblePosition;
      int lastVisiblePosition;

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        //大于等于0说明有播放
        if (GSYVideoManager.instance().getPlayPosition() >= 0) {
          //当前播放的位置
          int position = GSYVideoManager.instance().getPlayPosition();
          //对应的播放列表TAG
          if (GSYVideoManager.instance().getPlayTag()
              .equals("RecyclerView2List")) {
            // Release only when the playing row lies outside the first-to-last visible range,
            // which counts partly visible rows, and isFullState is false for this
            // activity.
            if ((position < firstVisiblePosition || position > lastVisiblePosition)) {
              //视频滑出可见范围时释放播放
              if (!GSYVideoManager.isFullState(MediaListActivity.this)) {
                // Releasing stops every video, and notifying the old position makes the adapter
                // rebind that row now that no player is attached.
                GSYVideoManager.releaseAllVideos();
                adapter.notifyItemChanged(position);
              }
            }
          }
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    GSYVideoManager.releaseAllVideos();
  }

  @Override
  protected void onResume() {
    super.onResume();
    GSYVideoManager.onResume(false);
  }

  @Override
  protected void onPause() {
    super.onPause();
    GSYVideoManager.onPause();
  }

  @Override
  public void onBackPressed() {
    // When the manager consumes the back press by leaving its full-window playback, the activity
    // stays open.
    if (GSYVideoManager.backFromWindowFull(this)) return;
    super.onBackPressed();
  }

  /**
   * A null path or a missing file leaves mediaItems empty. Each file returned by
   * ApkUtils.listFiles becomes a MediaItem with only its file set. Because this runs before the
   * adapter exists in onCreate, the notify below is skipped on that first call.
   */
  private void loadMedia() {
    Intent intent = getIntent();
    String apkPath = intent.getStringExtra("apkPath");
    if (apkPath == null)
      return;
    File file = new File(apkPath);
    if (!file.exists())
      return;
    for (File item : ApkUtils.listFiles(apkPath, new FileFilter(1))) {
      MediaItem newItem = new MediaItem();
      newItem.file = item;
      mediaItems.add(newItem);
    }
    if (adapter != null)
      adapter.notifyDataSetChanged();
  }
}
