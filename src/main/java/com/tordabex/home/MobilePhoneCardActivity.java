package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ptxnj.qx.android.R;
import com.tordabex.home.Utils.DeviceInfoUtils;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.home.adapter.RefreshRateSetAdapter;
import com.tordabex.home.bean.RefreshRateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机卡设置：选择虚拟手机的 SIM 卡类型（运营商），点选即保存。
 */
public class MobilePhoneCardActivity extends AppCompatActivity {
    private static final String[] CARD_TYPES = {"中国移动", "中国联通", "中国电信"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_phone_card);
        RefreshRateSetAdapter adapter = new RefreshRateSetAdapter(DeviceInfoUtils.isDefaultStyle()
                ? R.layout.resolution_setting_item_defalut : R.layout.resolution_setting_item);
        ((RecyclerView) findViewById(R.id.mobile_card_rv)).setAdapter(adapter);
        adapter.setListener(bean -> {
            PrefsHelper.saveMobileCardType(bean.getRsName());
            adapter.setNewData(cardList());
        });
        adapter.setNewData(cardList());
    }

    /**
     * 各卡类型，已保存的一项为选中。
     */
    private static List<RefreshRateBean> cardList() {
        String cur = PrefsHelper.getMobileCardType();
        List<RefreshRateBean> cardList = new ArrayList<>();
        for (String type : CARD_TYPES) {
            RefreshRateBean bean = new RefreshRateBean(type);
            bean.setSelect(type.equals(cur));
            cardList.add(bean);
        }
        return cardList;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MobilePhoneCardActivity.class));
    }
}
