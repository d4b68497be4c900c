/*
 * Lets the user set the virtual phone's step count for today. The field is prefilled from the
 * SportsSetingBean that PrefsHelper returns. Saving writes a new bean back through PrefsHelper and
 * closes the page.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ptxnj.qx.android.R;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.home.bean.SportsSetingBean;

/**
 * 运动数据设置：虚拟手机的今日步数，保存后关闭。
 */
public class SportsSetingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_seting);
        EditText stepEdit = findViewById(R.id.step_num_et);
        // With nothing saved yet, the field stays empty instead of showing a number.
        SportsSetingBean setting = PrefsHelper.getSportsSetting();
        if (setting != null) {
            stepEdit.setText(String.valueOf(setting.getStepNum()));
        }
        findViewById(R.id.save_tv).setOnClickListener(v -> {
            String steps = stepEdit.getText().toString().trim();
            SportsSetingBean bean = new SportsSetingBean();
            // Whitespace is trimmed first, so an empty field or one holding only spaces is stored
            // as 0 steps.
            bean.setStepNum(TextUtils.isEmpty(steps) ? 0 : Integer.parseInt(steps));
            PrefsHelper.saveSportsSetting(bean);
            finish();
        });
    }

    /**
     * No extras are needed, because the page reads and writes its state only through PrefsHelper.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SportsSetingActivity.class));
    }
}
