/*
 * Lists three fixed refresh rates for one device record passed in the intent and marks the one
 * equal to its stored setting. A tap makes that rate the single selection, writes it into the
 * record and saves the record through DeviceConfigStore under its unique name. start must be given
 * the record, since setupRefreshRates reads it right after the layout is set.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.DeviceInfoUtils;
import com.tordabex.home.adapter.RefreshRateSetAdapter;
import com.tordabex.home.bean.DeviceinforMationBean;
import com.tordabex.home.bean.RefreshRateBean;
import com.ptxnj.qx.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置刷新率
 */
public class RefreshRateSetActivity extends AppCompatActivity {
    private RefreshRateSetAdapter rateAdapter;
    private RecyclerView recyclerView;
    private List<RefreshRateBean> rateList = new ArrayList<>();
    /**
     * Device record from the intent; it is edited in place and saved again on each tap.
     */
    private DeviceinforMationBean locationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen layout and the row layout both switch on the same style flag.
        if (DeviceInfoUtils.isDefaultStyle()) {
            setContentView(R.layout.activity_refresh_rate_set_defalut);
        } else {
            setContentView(R.layout.activity_refresh_rate_set);
        }
        recyclerView = findViewById(R.id.refresh_rate_settings_rl);
        locationInfo = (DeviceinforMationBean) getIntent().getSerializableExtra("LOCATION_SERVICE_INFO_BEANS");
        setupRefreshRates();
    }

    private void setupRefreshRates() {
        rateList.add(new RefreshRateBean("60HZ"));
        rateList.add(new RefreshRateBean("30HZ"));
        rateList.add(new RefreshRateBean("15HZ"));
        // A stored value such as "30HZ" selects the second row; a value matching no row leaves
        // every row unselected.
        final String refrRate = locationInfo.getRefreshRateSettings();
        for (int i = 0; i < rateList.size(); i++) {
            if (refrRate.equals(rateList.get(i).getRsName())) {
                rateList.get(i).setSelect(true);
            } else {
                rateList.get(i).setSelect(false);
            }
        }
        if (DeviceInfoUtils.isDefaultStyle()) {
            rateAdapter = new RefreshRateSetAdapter(R.layout.refrdh_rate_item_default);
        } else {
            rateAdapter = new RefreshRateSetAdapter(R.layout.resolution_setting_item);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(rateAdapter);
        // A tap clears the other rows so only the tapped rate stays selected, then saves the whole
        // record, not only the rate.
        rateAdapter.setListener(bean -> {
            for (int i = 0; i < rateAdapter.getData().size(); i++) {
                if (rateAdapter.getData().get(i).rsName == bean.rsName) {
                    rateAdapter.getData().get(i).setSelect(true);
                    locationInfo.setRefreshRateSettings(rateAdapter.getData().get(i).getRsName());
                } else {
                    rateAdapter.getData().get(i).setSelect(false);
                }
            }
            rateAdapter.notifyDataSetChanged();
            DeviceConfigStore.saveDeviceDetails(locationInfo.getUniqueName(), locationInfo);
        });
        if (rateList != null) {
            rateAdapter.setNewData(rateList);
        }
    }

    /**
     * Activity 入口
     *
     * @param context        上下文
     * @param locationInfo 位置信息
     */
    public static void start(Context context, DeviceinforMationBean locationInfo) {
        // A null context is ignored and nothing starts.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, RefreshRateSetActivity.class);
        intent.putExtra("LOCATION_SERVICE_INFO_BEANS", locationInfo);
        context.startActivity(intent);
    }
}
