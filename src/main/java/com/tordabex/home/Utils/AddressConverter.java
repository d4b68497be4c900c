/*
 * Turns one AMap reverse-geocode result into an engine LocationModel with four fields.
 */
package com.tordabex.home.Utils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.lib.sandxposed.hook.model.LocationModel;

/**
 * 逆地理编码结果转成引擎的位置模型（坐标取查询点，地址和城市取结果）
 */
public class AddressConverter {
    public static LocationModel toLocationModel(RegeocodeResult result) {
        LocationModel model = new LocationModel();
        // Coordinates come from the query rather than from anything the lookup returned, so the
        // model keeps exactly the point that was asked about.
        LatLonPoint point = result.getRegeocodeQuery().getPoint();
        model.latitude = point.getLatitude();
        model.longitude = point.getLongitude();
        model.address = result.getRegeocodeAddress().getFormatAddress();
        model.city = result.getRegeocodeAddress().getCity();
        return model;
    }
}
