package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ptxnj.qx.android.R;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.DeviceInfoUtils;
import com.tordabex.home.adapter.ImportAppLicationAdapter;
import com.tordabex.home.bean.DeviceNameBean;
import com.tordabex.home.bean.DeviceinforMationBean;
import com.tordabex.home.bean.ImportApplicationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装新设备：列出本机已安装的应用供选择导入，点“安装”后按所选机型（funName）新建一台设备，
 * 加入设备列表，所选应用存为这台设备的应用。
 */
public class InstallEquipmentActivity extends AppCompatActivity {
    private String funName;
    private ImportAppLicationAdapter importAdapter;

    public static void launch(Activity activity, String funName) {
        Intent intent = new Intent(activity, InstallEquipmentActivity.class);
        intent.putExtra("funName", funName);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String funName) {
        launch(activity, funName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_equipment);
        funName = getIntent().getStringExtra("funName");
        importAdapter = new ImportAppLicationAdapter(R.layout.import_app_item_layout, this);
        RecyclerView appList = findViewById(R.id.import_app_rl);
        appList.setLayoutManager(new GridLayoutManager(this, 4));
        appList.setAdapter(importAdapter);
        importAdapter.setListener((item, position) -> {
            item.setSelect(!item.isSelect);
            importAdapter.notifyItemChanged(position);
        });
        importAdapter.setNewData(installedApps());
        findViewById(R.id.install_tv).setOnClickListener(v -> install());
    }

    /** 本机安装的非系统应用（本应用除外） */
    private List<ImportApplicationBean> installedApps() {
        List<ImportApplicationBean> apps = new ArrayList<>();
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(getPackageName())) {
                apps.add(new ImportApplicationBean(info.packageName));
            }
        }
        return apps;
    }

    private void install() {
        DeviceinforMationBean device = new DeviceinforMationBean();
        device.setUniqueName(DeviceInfoUtils.getBrandDisplayName(funName) + "-" + DeviceInfoUtils.randomString(6, false));
        device.setFunName(funName);
        DeviceConfigStore.saveDeviceDetails(device.getUniqueName(), device);

        List<ImportApplicationBean> selected = new ArrayList<>();
        for (ImportApplicationBean app : importAdapter.getData()) {
            if (app.isSelect) {
                selected.add(new ImportApplicationBean(app.getPackageName()));
            }
        }
        DeviceConfigStore.saveAllApps(selected, device.getUniqueName());

        List<DeviceNameBean> names = DeviceConfigStore.getDeviceNameList();
        names.add(new DeviceNameBean(device.getUniqueName()));
        DeviceConfigStore.saveDeviceNameList(JSON.toJSONString(names));
        finish();
    }
}
