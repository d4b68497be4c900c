package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkDetailsActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private List<LocalIpBean> rowsOf(NetworkDetailsActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.network_info_rv);
        LocalIpAdapter adapter = (LocalIpAdapter) list.getAdapter();
        BackendRule.idleUntil(() -> !adapter.getData().get(0).getContext().equals(activity.getString(R.string.network_locating)));
        return adapter.getData();
    }

    @Test
    public void showsTheIpLocationAndLocalAddresses() throws Exception {
        NetworkDetailsActivity activity = Robolectric.buildActivity(NetworkDetailsActivity.class).setup().get();
        List<LocalIpBean> rows = rowsOf(activity);
        assertEquals("127.0.0.1", rows.get(0).getContext());
        assertEquals("中国 浙江 杭州", rows.get(1).getContext());
        assertEquals("30.2741, 120.1551", rows.get(2).getContext());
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
        assertEquals("获取地理位置失败: invalid query", rowsOf(activity).get(0).getContext());
        // the Wi-Fi dialog opens over the screen
        activity.findViewById(R.id.wifi_config_tv).performClick();
        assertNotNull(activity.findViewById(R.id.tv_wifi_name));
    }
}
