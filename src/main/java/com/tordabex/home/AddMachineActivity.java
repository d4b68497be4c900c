/*
 * Shows a fixed vertical list of five phone brands, each with a name and icon. Tapping a brand
 * checks for the installed-apps permission. Without it, a SameDialog offers to grant it, and
 * InstallPermissionListener receives the answer along with the tapped item. With it,
 * InstallEquipmentActivity opens with the item's getFunName value and this screen finishes.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.adapter.AddMachineAdapter;
import com.tordabex.home.bean.AddMachineBean;
import com.tordabex.home.dialog.SameDialog;
import com.ptxnj.qx.android.R;

import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public class AddMachineActivity extends AppCompatActivity {
    private RecyclerView machineRecycler;
    /**
     * Filled once in initMachineList; the order added sets the on-screen order.
     */
    private List<AddMachineBean> machines = new ArrayList<>();
    private AddMachineAdapter machineAdapter;

    private void initMachineList() {
        machines.add(new AddMachineBean(getString(R.string.huawei_device), R.drawable.huawei_icon));
        machines.add(new AddMachineBean(getString(R.string.oppo_device), R.drawable.oppo_icon));
        machines.add(new AddMachineBean(getString(R.string.vivo_device), R.drawable.vivo_icon));
        machines.add(new AddMachineBean(getString(R.string.xiaomi_device), R.drawable.xiaomi_icon));
        machines.add(new AddMachineBean(getString(R.string.iphone_device), R.drawable.iphone_icon));
        machineAdapter = new AddMachineAdapter(R.layout.add_machine_item);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        machineRecycler.setLayoutManager(manager);
        machineRecycler.setAdapter(machineAdapter);
        machineAdapter.setListener(addMachineBean -> {


            // Checked on every tap, so a permission granted in between takes effect without
            // reopening the screen.
            if (!XXPermissions.isGranted(AddMachineActivity.this, "com.android.permission.GET_INSTALLED_APPS")) {
                SameDialog sameDialog = new SameDialog(AddMachineActivity.this, getString(R.string.get_installed_apps), getString(R.string.grant), getString(R.string.no));
                sameDialog.setListener(new InstallPermissionListener(AddMachineActivity.this,addMachineBean));
                sameDialog.show();
            } else {
                InstallEquipmentActivity.launch(this, addMachineBean.getFunName());
                // Finishing here means back from the install screen skips this chooser.
                finish();
            }
        });


        // Always true, since the field is initialized at declaration, so the five entries are
        // always shown.
        if (machines != null) {
            machineAdapter.setNewData(machines);
        }
    }

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AddMachineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_machine);
        machineRecycler = findViewById(R.id.add_machine_rl);

        initMachineList();
    }
}
