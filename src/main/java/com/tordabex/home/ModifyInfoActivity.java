package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ptxnj.qx.android.R;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.DeviceInfoUtils;
import com.tordabex.home.bean.DeviceinforMationBean;

/**
 * 虚拟机信息：机型品牌及其型号、芯片、GPU（DeviceInfoUtils 的品牌表）；
 * 点品牌行进入 SelectDeviceActivity 换机型，返回后保存到设备信息。
 */
public class ModifyInfoActivity extends AppCompatActivity {
    private DeviceinforMationBean deviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        deviceInfo = (DeviceinforMationBean) getIntent().getSerializableExtra("DEVICE_INFOR_MATION_BEAN");
        findViewById(R.id.brand_view).setOnClickListener(v ->
                SelectDeviceActivity.startWithSelection(this, deviceInfo, deviceInfo.getFunName()));
        showInfo();
    }

    private void showInfo() {
        String funName = deviceInfo.getFunName();
        ((ImageView) findViewById(R.id.brand_iv)).setImageResource(DeviceInfoUtils.getBrandIcon(funName));
        ((TextView) findViewById(R.id.brand_tv)).setText(getString(R.string.modify_info_brand, DeviceInfoUtils.getBrandDisplayName(funName)));
        ((TextView) findViewById(R.id.model_tv)).setText(getString(R.string.modify_info_model, DeviceInfoUtils.getBrandModelName(funName)));
        ((TextView) findViewById(R.id.chip_tv)).setText(getString(R.string.modify_info_chip, DeviceInfoUtils.getBrandChipName(funName)));
        ((TextView) findViewById(R.id.gpu_tv)).setText(getString(R.string.modify_info_gpu, DeviceInfoUtils.getBrandGpuName(funName)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666666 && resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra("curSelect"))) {
            deviceInfo.setFunName(data.getStringExtra("curSelect"));
            DeviceConfigStore.saveDeviceDetails(deviceInfo.getUniqueName(), deviceInfo);
            showInfo();
        }
    }

    public static void start(Context context, DeviceinforMationBean deviceInfo) {
        Intent intent = new Intent(context, ModifyInfoActivity.class);
        intent.putExtra("DEVICE_INFOR_MATION_BEAN", deviceInfo);
        context.startActivity(intent);
    }
}
