package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tordabex.home.adapter.LocalIpAdapter;
import com.tordabex.home.bean.LocalIpBean;
import com.ptxnj.qx.android.R;

import backend.BackendRule;
import backend.IpApiHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkDetailsActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private List<LocalIpBean> rowsOf(NetworkDetailsActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.network_info_rv);
        LocalIpAdapter adapter = (LocalIpAdapter) list.getAdapter();
        BackendRule.idleUntil(() -> !adapter.getData().get(0).getContent().equals(activity.getString(R.string.network_locating)));
        return adapter.getData();
    }

    @Test
    public void showsTheIpLocationAndLocalAddresses() throws Exception {
        NetworkDetailsActivity activity = Robolectric.buildActivity(NetworkDetailsActivity.class).setup().get();
        List<LocalIpBean> rows = rowsOf(activity);
        assertEquals("127.0.0.1", rows.get(0).getContent());
        assertEquals("中国 浙江 杭州", rows.get(1).getContent());
        assertEquals("30.2741, 120.1551", rows.get(2).getContent());
        boolean localIpRow = false;
        for (LocalIpBean row : rows) {
            localIpRow |= row.getTitle().equals(activity.getString(R.string.network_local_ip));
        }
        assertTrue(localIpRow);
    }

    @Test
    public void showsTheFailureWhenTheServiceSaysFail() throws Exception {
        backend.server.register("/json/", new IpApiHandler(new JSONObject()));
        NetworkDetailsActivity activity = Robolectric.buildActivity(NetworkDetailsActivity.class).setup().get();
        assertEquals("获取地理位置失败: invalid query", rowsOf(activity).get(0).getContent());
        // the Wi-Fi dialog opens over the screen
        activity.findViewById(R.id.wifi_config_tv).performClick();
        assertNotNull(activity.findViewById(R.id.tv_wifi_name));
    }

    @Test
    public void aWpa3OnlyNetworkWithAStaticAddressShowsItsSecurityAndNoMadeUpGateway() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo()); // a static address: DHCP knows no gateway
        ScanResult ap = new ScanResult();
        ap.BSSID = "02:00:00:00:00:01";
        ap.capabilities = "[RSN-SAE-CCMP][ESS]"; // how current Android lists a WPA3-only access point
        shadowOf(wifi).setScanResults(Collections.singletonList(ap));
        NetworkDetailsActivity activity = Robolectric.buildActivity(NetworkDetailsActivity.class).setup().get();
        String gateway = null, security = null;
        for (LocalIpBean row : rowsOf(activity)) {
            if (row.getTitle().equals(activity.getString(R.string.network_gateway))) gateway = row.getContent();
            if (row.getTitle().equals(activity.getString(R.string.network_security))) security = row.getContent();
        }
        assertEquals("--", gateway);
        assertEquals("WPA3-SAE", security);
    }
}
