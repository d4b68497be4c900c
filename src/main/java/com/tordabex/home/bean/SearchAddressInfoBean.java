/*
 * Holds one address search hit. The title and the address text are fixed after construction, while
 * the LatLonPoint is a public field that callers read directly and may replace.
 */
package com.tordabex.home.bean;

import com.amap.api.services.core.LatLonPoint;

/**
 * 地址搜索结果的一项：名称、地址与坐标。
 */
public class SearchAddressInfoBean {
    private String title;
    private String addressName;
    public LatLonPoint latLonPoint;

    public SearchAddressInfoBean(String title, String addressName, LatLonPoint latLonPoint) {
        this.title = title;
        this.addressName = addressName;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getAddressName() {
        return addressName;
    }
}
