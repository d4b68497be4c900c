package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.Utils.IpLocationUtils;
import com.tordabex.home.Utils.NetworkInfoUtils;
import com.tordabex.home.adapter.LocalIpAdapter;
import com.tordabex.home.bean.LocalIpBean;
import com.tordabex.home.dialog.WifiConfigDialog;
import com.ptxnj.qx.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络详情：IP 归属地与本机网络信息，可打开 Wi-Fi 配置。
 */
public class NetworkDetailsActivity extends AppCompatActivity {
    private static final String EXTRA_LOCATION = "ip_location";
    private LocalIpAdapter adapter;

    /**
     * @param location 设备列表已取得的 IP 归属地，可为 null（此时本页自行查询）
     */
    public static void start(Activity activity, IpLocationUtils.IpLocation location) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NetworkDetailsActivity.class);
        intent.putExtra(EXTRA_LOCATION, location);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_details);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.wifi_config_tv).setOnClickListener(v -> new WifiConfigDialog(this).show());
        RecyclerView recyclerView = findViewById(R.id.network_info_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocalIpAdapter();
        recyclerView.setAdapter(adapter);

        IpLocationUtils.IpLocation location = (IpLocationUtils.IpLocation) getIntent().getSerializableExtra(EXTRA_LOCATION);
        if (location != null) {
            showRows(location, null);
            return;
        }
        showRows(null, null);
        IpLocationUtils.fetchLocation(new IpLocationUtils.LocationCallback() {
            @Override
            public void onSuccess(IpLocationUtils.IpLocation result) {
                showRows(result, null);
            }

            @Override
            public void onFailure(String error) {
                showRows(null, error);
            }
        });
    }

    private void showRows(IpLocationUtils.IpLocation location, String error) {
        List<LocalIpBean> rows = new ArrayList<>();
        if (location != null) {
            rows.add(new LocalIpBean(R.drawable.location_ip_iv, getString(R.string.network_public_ip), location.ip));
            rows.add(new LocalIpBean(R.drawable.location_ip_iv, getString(R.string.network_ip_location),
                    location.country + " " + location.region + " " + location.city));
            rows.add(new LocalIpBean(R.drawable.location_ip_iv, getString(R.string.network_coordinates),
                    location.latitude + ", " + location.longitude));
            rows.add(new LocalIpBean(R.drawable.location_ip_iv, getString(R.string.network_isp), location.isp));
        } else {
            rows.add(new LocalIpBean(R.drawable.location_ip_iv, getString(R.string.network_ip_location),
                    error != null ? error : getString(R.string.network_locating)));
        }
        rows.add(new LocalIpBean(R.drawable.wifi_info_iv, getString(R.string.network_ssid), NetworkInfoUtils.getSsid(this)));
        rows.add(new LocalIpBean(R.drawable.wifi_info_iv, getString(R.string.network_local_ip), NetworkInfoUtils.getLocalIps(this)));
        rows.add(new LocalIpBean(R.drawable.wifi_info_iv, getString(R.string.network_gateway), NetworkInfoUtils.getGatewayIp(this)));
        rows.add(new LocalIpBean(R.drawable.wifi_info_iv, getString(R.string.network_subnet_mask), NetworkInfoUtils.getSubnetMask(this)));
        rows.add(new LocalIpBean(R.drawable.wifi_info_iv, getString(R.string.network_signal), NetworkInfoUtils.getSignalLevel(this)));
        rows.add(new LocalIpBean(R.drawable.wifi_info_iv, getString(R.string.network_standard), NetworkInfoUtils.getWifiStandard(this)));
        rows.add(new LocalIpBean(R.drawable.wifi_info_iv, getString(R.string.network_security), NetworkInfoUtils.getSecurityType(this)));
        rows.add(new LocalIpBean(R.drawable.wifi_info_iv, getString(R.string.network_link_speed), NetworkInfoUtils.getLinkSpeed(this)));
        adapter.setNewData(rows);
    }
}
