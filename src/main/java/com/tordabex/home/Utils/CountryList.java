/*
 * Builds the fixed region choices as RefreshRateBean items, one per REGIONS entry and in the same
 * order.
 */
package com.tordabex.home.Utils;

import com.tordabex.home.bean.RefreshRateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区设置（IP 所在地区）的可选项；每次返回新的列表，均未选中。
 */
public class CountryList {
    private static final String[] REGIONS = {"中国", "中国香港", "中国台湾", "美国", "日本", "韩国", "新加坡", "英国", "德国"};

    public static List<RefreshRateBean> getRegionList() {
        // A new list is built on each call, so selecting an item on one screen never leaves it
        // selected elsewhere.
        List<RefreshRateBean> list = new ArrayList<>();
        for (String region : REGIONS) {
            list.add(new RefreshRateBean(region));
        }
        return list;
    }
}
