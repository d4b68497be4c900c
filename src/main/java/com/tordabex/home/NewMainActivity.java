package com.tordabex.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.tordabex.home.adapter.HomePagerAdapter;
import com.tordabex.home.mine.VirtualMachineFragment;
import com.ptxnj.qx.android.R;

/**
 * 主页：设备列表与"我的"两个页签
 */
public class NewMainActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TextView devicesTab;
    private TextView mineTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        viewPager = findViewById(R.id.main_view_pager);
        devicesTab = findViewById(R.id.tab_devices);
        mineTab = findViewById(R.id.tab_mine);
        // 页面读取远程配置（"我的"页只在创建视图时读一次），所以先取回配置再建页面
        VirtualMachineFragment.fetchConfig(() -> {
            if (!isDestroyed()) {
                viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        devicesTab.setOnClickListener(v -> viewPager.setCurrentItem(0, false));
        mineTab.setOnClickListener(v -> viewPager.setCurrentItem(1, false));
        selectTab(0);
    }

    private void selectTab(int position) {
        devicesTab.setSelected(position == 0);
        mineTab.setSelected(position == 1);
    }
}
