/*
 * Shows a starting message with the device's uniqueName, then hands that device to
 * HostContextHolder.launch and finishes straight away. The package passed is null unless the mode
 * extra equals MODE_APPLICATION, in which case it is read from getCurPackageName in the shared
 * MMKV store. Callers should go through start, which writes both extras under the keys onCreate
 * reads.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.lib.client.core.HostContextHolder;
import com.ptxnj.qx.android.R;
import com.tencent.mmkv.MMKV;
import com.tordabex.home.bean.DeviceinforMationBean;

/**
 * 启动虚拟机：交给引擎开机，进入它的桌面（fastRunDesktopEnter）或直接打开选中的应用
 * （applicationFastEnter，包名为 MMKV 里的 getCurPackageName）。引擎接管画面后本页关闭。
 */
public class StartingUpActivity extends AppCompatActivity {
    /**
     * Any other mode value, including a missing one, leaves the package null when launch is
     * called.
     */
    public static final String MODE_APPLICATION = "applicationFastEnter";

    public static void start(Context context, DeviceinforMationBean device, String mode) {
        Intent intent = new Intent(context, StartingUpActivity.class);
        intent.putExtra("DEVICE_INFOR_MATION_BEAN", device);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting_up);
        // Read back under the same key that start writes the Serializable device to.
        DeviceinforMationBean device = (DeviceinforMationBean) getIntent().getSerializableExtra("DEVICE_INFOR_MATION_BEAN");
        ((TextView) findViewById(R.id.starting_tv)).setText(getString(R.string.starting_up, device.getUniqueName()));
        String packageName = null;
        if (MODE_APPLICATION.equals(getIntent().getStringExtra("mode"))) {
            // This is the same MMKV id that DeviceConfigStore uses, opened in multi-process mode
            // so values written by other processes are visible.
            packageName = MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", MMKV.MULTI_PROCESS_MODE).decodeString("getCurPackageName", null);
        }
        HostContextHolder.getInstance().launch(device.getUniqueName(), packageName);
        // Finishing here keeps this page off the back stack, so returning from the engine does not
        // land on it.
        finish();
    }
}
