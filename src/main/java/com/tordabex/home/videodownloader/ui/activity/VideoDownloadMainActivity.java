/*
 * Hosts a ViewPager2 that holds a single VideoListFragment at position 0, and its back button
 * finishes the activity. Swiping is turned off, and the tab RadioGroup is checked on the main tab
 * and then hidden, so the list page is the only page the user sees.
 */
package com.tordabex.home.videodownloader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ptxnj.qx.android.R;

import pager.TabPagerAdapter;
import fragment.VideoListFragment;

import java.util.HashMap;
import java.util.Map;

import com.gyf.immersionbar.ImmersionBar;

public class VideoDownloadMainActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, VideoDownloadMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_video_download_main);

        findViewById(R.id.back_layout).setOnClickListener(v -> {
            finish();
        });

        // Keys are page positions handed to TabPagerAdapter.
        Map<Integer, Fragment> fragmentMap = new HashMap<>();
        VideoListFragment videoListFragment = new VideoListFragment();

        fragmentMap.put(0, videoListFragment);

        ViewPager2 viewPager2 = findViewById(R.id.vp_fragment);
        viewPager2.setOffscreenPageLimit(2);
        // With swiping off, the page can only change through setCurrentItem.
        viewPager2.setUserInputEnabled(false);
        viewPager2.setAdapter(new TabPagerAdapter(VideoDownloadMainActivity.this, fragmentMap));
        viewPager2.setCurrentItem(0);
        RadioGroup tabRG = findViewById(R.id.rg_tab_layout);
        tabRG.check(R.id.tab_main);
        // The main tab is checked before the group is hidden, so its state still points at the
        // shown page.
        tabRG.setVisibility(View.GONE);
    }
}
