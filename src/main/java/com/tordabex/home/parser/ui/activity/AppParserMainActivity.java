/*
 * Hosts two tab pages in a ViewPager2 that the user cannot swipe; a RadioGroup is the only way to
 * switch pages, and the toolbar title follows the selected tab. A radio button's index in the
 * group serves as the page position, the map key and the title position. The group's child order
 * must therefore match keys 0 and 1.
 */
package com.tordabex.home.parser.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ptxnj.qx.android.R;

import java.util.HashMap;
import java.util.Map;

import pager.TabPagerAdapter;

import com.gyf.immersionbar.ImmersionBar;

import tabs.MainTabFragment;
import tabs.MineTabFragment;

public class AppParserMainActivity extends AppCompatActivity {

    private Toolbar toolbar;

    /**
     * Convenience launcher; passes no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AppParserMainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_app_parser_main);

        // 初始化页面
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back_btn);
        // The first tab is checked and shown by default, so its title is set here too.
        updateTitle(0);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> this.finish());

        Map<Integer, Fragment> tabFragments = new HashMap<>();
        Fragment homeFragment = new MainTabFragment();
        Fragment mineFragment = new MineTabFragment();
        tabFragments.put(0, homeFragment);
        tabFragments.put(1, mineFragment);

        ViewPager2 viewPager2 = findViewById(R.id.vp_fragment);
        // 预加载的Fragment数
        viewPager2.setOffscreenPageLimit(2);
        // 是否可以滑动（false：不支持滑动）
        viewPager2.setUserInputEnabled(false);
        // 指定Adapter
        viewPager2.setAdapter(new TabPagerAdapter(this, tabFragments));
        // 设置默认页面
        viewPager2.setCurrentItem(0);

        // Tab页面内容
        RadioGroup radioGroup = findViewById(R.id.rg_tab_layout);
        radioGroup.check(R.id.tab_main);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the checked button by its position among the group's children, and that
                // index picks both the page and the title. A checked id that is not among the
                // children changes nothing.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        updateTitle(i);
                        viewPager2.setCurrentItem(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Positions past 1 clear the title; the null check covers calls made before the toolbar is
     * found.
     */
    private void updateTitle(int position) {
        if (toolbar == null) {
            return;
        }

        if (position == 0) {
            toolbar.setTitle(R.string.tab_main);
        } else if (position == 1) {
            toolbar.setTitle(R.string.tab_mine);
        } else {
            toolbar.setTitle("");
        }
    }
}
