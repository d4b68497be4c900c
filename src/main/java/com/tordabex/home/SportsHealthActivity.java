package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ptxnj.qx.android.R;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.home.bean.SportsSetingBean;

/**
 * 运动健康：显示虚拟手机的今日步数（运动数据设置中的值，未设置为 0）。
 */
public class SportsHealthActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_health);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SportsSetingBean setting = PrefsHelper.getSportsSetting();
        ((TextView) findViewById(R.id.step_num_tv)).setText(String.valueOf(setting == null ? 0 : setting.getStepNum()));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SportsHealthActivity.class));
    }
}
