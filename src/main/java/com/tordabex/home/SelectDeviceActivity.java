/*
 * Shows five phone brands as single-choice rows and returns the chosen brand's display name to the
 * caller. The caller may pass a current choice, which is pre-marked when it equals a row's display
 * string. Tapping a row marks only that row and records its name. The confirm button returns the
 * recorded name under "curSelect" with RESULT_OK, and the cancel button closes without a result.
 * Both launch methods use request code 666666 and must pass a device bean, since onCreate calls
 * getUniqueName on it.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.adapter.SelectDeviceAdapter;
import com.tordabex.home.bean.AddMachineBean;
import com.tordabex.home.bean.DeviceinforMationBean;
import com.ptxnj.qx.android.R;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceActivity extends AppCompatActivity {

    /**
     * Rows in display order; each bean carries its own selected flag, which the tap handler
     * rewrites.
     */
    private List<AddMachineBean> machines = new ArrayList<>();
    private RecyclerView deviceList;
    private SelectDeviceAdapter adapter;
    private DeviceinforMationBean deviceInfo;
    /**
     * Display name of the marked row; it stays null until a row is tapped or a choice is passed
     * in, and confirming then returns null.
     */
    private String selectedName;


    private void setupDeviceList() {
        machines.add(new AddMachineBean(getString(R.string.huawei_device), R.drawable.huawei_icon,false));
        machines.add(new AddMachineBean(getString(R.string.oppo_device), R.drawable.oppo_icon,false));
        machines.add(new AddMachineBean(getString(R.string.vivo_device), R.drawable.vivo_icon,false));
        machines.add(new AddMachineBean(getString(R.string.xiaomi_device), R.drawable.xiaomi_icon,false));
        machines.add(new AddMachineBean(getString(R.string.iphone_device), R.drawable.iphone_icon,false));

        // The passed name is compared with the localized display strings, so it marks a row only
        // when it matches one exactly; an unknown name leaves every row unmarked.
        if (!TextUtils.isEmpty(selectedName)) {
            for (int i = 0;i < machines.size(); i ++) {
                if (selectedName.equals(machines.get(i).getFunName())) {
                    machines.get(i).setSelect(true);
                }
            }
        }

        adapter = new SelectDeviceAdapter(R.layout.select_device_item_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        deviceList.setLayoutManager(linearLayoutManager);
        deviceList.setAdapter(adapter);
        adapter.setListener(machine -> {
            // Every row other than the tapped one is cleared, so at most one row stays marked, and
            // the list is redrawn to show it.
            for (int i = 0; i < adapter.getData().size(); i ++) {
                if (adapter.getData().get(i).getFunName() == machine.getFunName()) {
                    adapter.getData().get(i).setSelect(true);
                    selectedName = machine.getFunName();
                } else {
                    adapter.getData().get(i).setSelect(false);
                }
                adapter.notifyDataSetChanged();

            }
        });
        if (machines != null) {
            adapter.setNewData(machines);
        }
    }


    /**
     * 启动activity
     */
    public static void start(Activity activity, DeviceinforMationBean deviceinforMationBean) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SelectDeviceActivity.class);
        // onCreate reads the bean back with getSerializableExtra and casts it, so the bean must
        // travel as a Serializable extra.
        intent.putExtra("DEVICE_INFOR_MATION_BEAN", deviceinforMationBean);
        activity.startActivityForResult(intent, 666666);
    }

    /**
     * 启动activity，并带上当前选中的机型
     */
    public static void startWithSelection(Activity activity, DeviceinforMationBean deviceinforMationBean, String curSelect) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SelectDeviceActivity.class);
        intent.putExtra("DEVICE_INFOR_MATION_BEAN", deviceinforMationBean);
        // A null curSelect is allowed; onCreate then leaves selectedName unset and no row starts
        // marked.
        intent.putExtra("DEVICE_INFOR_MATION_CUR_SELECT", curSelect);
        activity.startActivityForResult(intent, 666666);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        deviceList = findViewById(R.id.device_list_rly);
        deviceInfo = (DeviceinforMationBean) getIntent().getSerializableExtra("DEVICE_INFOR_MATION_BEAN");
        // A String extra is also Serializable, so this check detects the selection put in by
        // startWithSelection.
        if ((getIntent() != null) && (getIntent().getSerializableExtra("DEVICE_INFOR_MATION_CUR_SELECT") != null)) {
            selectedName = getIntent().getStringExtra("DEVICE_INFOR_MATION_CUR_SELECT");
        }

        DeviceConfigStore.getInstallApps(deviceInfo.getUniqueName());
        DeviceConfigStore.getFastStartApps(deviceInfo.getUniqueName());
        // The preset name has to be read before the list is built, since setupDeviceList marks
        // rows from it.
        setupDeviceList();

        findViewById(R.id.no_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.yes_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("curSelect", selectedName);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
