/*
 * Shows the regions from CountryList as a single-choice list, pre-selecting the value saved
 * through PrefsHelper. Each tap stores the new value there. onCreate reads the saved region before
 * initViews, which finds the list and calls setupRegions, so the selection matches prefs when the
 * screen opens.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.Utils.CountryList;
import com.tordabex.home.Utils.DeviceInfoUtils;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.home.adapter.RefreshRateSetAdapter;
import com.tordabex.home.bean.RefreshRateBean;
import com.ptxnj.qx.android.R;

import java.util.List;

public class RegionSettingActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RefreshRateSetAdapter regionAdapter;
    private List<RefreshRateBean> regionList;
    /**
     * Saved region name; empty means none has been chosen.
     */
    private String region = "";

    private void setupRegions() {
        regionList = CountryList.getRegionList();
        // With nothing saved the first region is marked, but nothing is written to prefs until a
        // tap.
        if (TextUtils.isEmpty(region)) {
            regionList.get(0).setSelect(true);
        } else {
            // Otherwise the row whose name equals the saved value is marked; if none matches, no
            // row is selected.
            for (int i = 0; i < regionList.size(); i++) {
                if (regionList.get(i).rsName.equals(region)) {
                    regionList.get(i).setSelect(true);
                } else {
                    regionList.get(i).setSelect(false);
                }
            }
        }
        if (DeviceInfoUtils.isDefaultStyle()) {
            regionAdapter = new RefreshRateSetAdapter(R.layout.resolution_setting_item_defalut);
        } else {
            regionAdapter = new RefreshRateSetAdapter(R.layout.resolution_setting_item);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(regionAdapter);
        // A tap marks only the tapped row and saves its name at once; there is no confirm step.
        regionAdapter.setListener(bean -> {
            for (int i = 0; i < regionAdapter.getData().size(); i++) {
                if (regionAdapter.getData().get(i).rsName == bean.rsName) {
                    regionAdapter.getData().get(i).setSelect(true);
                    PrefsHelper.saveLocationIpType(regionAdapter.getData().get(i).rsName);
                } else {
                    regionAdapter.getData().get(i).setSelect(false);
                }
            }
            regionAdapter.notifyDataSetChanged();
        });
        if (regionList != null) {
            regionAdapter.setNewData(regionList);
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.location_ip_rv);
        setupRegions();
    }

    public static void start(Context context) {
        // A null context is ignored and nothing starts.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RegionSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceInfoUtils.isDefaultStyle()) {
            setContentView(R.layout.activity_region_setting);
        } else {
            setContentView(R.layout.activity_region_setting_xnj);
        }
        region = PrefsHelper.getLocationIpType();
        initViews();
    }


}
