/*
 * Stand-in for AMap search's PoiSearchV2 (com.amap.api:search). The real one asks AMap's place search;
 * this hands the keyword on to Android's Geocoder (AndroidGeocoder), pages its answers and, when the
 * query is limited to its city, keeps the places in that city. Answers arrive on the main thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.AndroidGeocoder;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;

import java.util.ArrayList;

public class PoiSearchV2 {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResultV2 result, int rCode);

        void onPoiItemSearched(PoiItemV2 item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        /**
         * type is dropped in this stub, unlike AMap, which limits the search to those POI types.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearchV2(Context context, Query query) throws AMapException {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        int upTo = (query.pageNum + 1) * query.pageSize;
        AndroidGeocoder.fromName(context, query.keyword, upTo, addresses -> {
            if (listener == null) {
                return;
            }
            if (addresses == null) {
                listener.onPoiSearched(null, AMapException.CODE_AMAP_SERVICE_UNAVAILABLE);
                return;
            }
            ArrayList<PoiItemV2> pois = new ArrayList<>();
            for (Address a : addresses) {
                if (!a.hasLatitude() || !a.hasLongitude()
                        || (query.cityLimit && !TextUtils.isEmpty(query.city) && !query.city.equals(a.getLocality()))) {
                    continue;
                }
                String snippet = AndroidGeocoder.formatAddress(a);
                String title = TextUtils.isEmpty(a.getFeatureName()) ? snippet : a.getFeatureName();
                pois.add(new PoiItemV2(title, snippet, new LatLonPoint(a.getLatitude(), a.getLongitude())));
            }
            int from = Math.min(query.pageNum * query.pageSize, pois.size());
            listener.onPoiSearched(new PoiResultV2(query, new ArrayList<>(pois.subList(from, pois.size()))),
                    AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
