package com.tordabex.home.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.ptxnj.qx.android.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilsTest {
    @Test
    public void brandNameMapsToPinnedIconAndTables() {
        Context ctx = RuntimeEnvironment.getApplication();
        String vivo = ctx.getString(R.string.vivo_device);
        int icon = DeviceInfoUtils.getBrandIcon(vivo);
        assertEquals(R.drawable.vivo_icon, icon);
        assertEquals("vivo_icon", ctx.getResources().getResourceEntryName(icon));
        assertNotNull(ctx.getDrawable(icon));
        assertEquals("PDHM00", DeviceInfoUtils.getBrandModelName(vivo));
        assertEquals("TSMC", DeviceInfoUtils.getBrandChipName(ctx.getString(R.string.iphone_device)));
        // an unknown brand falls back to the first brand's icon
        assertEquals(R.drawable.huawei_icon, DeviceInfoUtils.getBrandIcon("Nokia"));
        assertEquals("", DeviceInfoUtils.getBrandGpuName("Nokia"));
    }

    @Test
    public void locationUiFollowsTheDeviceSetting() {
        MMKV ui = MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", MMKV.MULTI_PROCESS_MODE);
        ui.encode("getCurSetUiType", "defual_location");
        assertEquals(true, DeviceInfoUtils.isDefaultLocationUi());
        ui.encode("getCurSetUiType", "xnj_location");
        assertEquals(false, DeviceInfoUtils.isDefaultLocationUi());
    }
}
