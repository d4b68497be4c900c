package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ptxnj.qx.android.R;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.DeviceInfoUtils;
import com.tordabex.home.adapter.ChoosePhoneSetAdapter;
import com.tordabex.home.bean.ChoosePhoneSizeSetBean;
import com.tordabex.home.bean.DeviceinforMationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置分辨率：选中的一项存入设备信息并立即保存。
 */
public class ResolutionSettingActivity extends AppCompatActivity {
    private static final String[] SIZES = {"720x1280", "1080x1920", "1080x2400", "1440x3200"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resolution_setting);
        DeviceinforMationBean deviceInfo = (DeviceinforMationBean) getIntent().getSerializableExtra("DEVICE_INFOR_MATION_BEAN");
        List<ChoosePhoneSizeSetBean> sizeList = new ArrayList<>();
        String cur = deviceInfo.getChoosePhoneSizeSetBeans().getContentValue();
        for (String size : SIZES) {
            ChoosePhoneSizeSetBean bean = new ChoosePhoneSizeSetBean();
            bean.setContentValue(size);
            bean.setChoosed(size.equals(cur));
            sizeList.add(bean);
        }
        ChoosePhoneSetAdapter adapter = new ChoosePhoneSetAdapter(DeviceInfoUtils.isDefaultStyle()
                ? R.layout.resolution_setting_item_defalut : R.layout.resolution_setting_item);
        ((RecyclerView) findViewById(R.id.resolution_rv)).setAdapter(adapter);
        adapter.setListener(bean -> {
            for (ChoosePhoneSizeSetBean item : adapter.getData()) {
                item.setChoosed(item == bean);
            }
            adapter.notifyDataSetChanged();
            deviceInfo.setChoosePhoneSizeSetBeans(bean);
            DeviceConfigStore.saveDeviceDetails(deviceInfo.getUniqueName(), deviceInfo);
        });
        adapter.setNewData(sizeList);
    }

    public static void start(Activity activity, DeviceinforMationBean deviceInfo) {
        Intent intent = new Intent(activity, ResolutionSettingActivity.class);
        intent.putExtra("DEVICE_INFOR_MATION_BEAN", deviceInfo);
        activity.startActivity(intent);
    }
}
