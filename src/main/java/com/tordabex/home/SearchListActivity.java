/*
 * Lets the user search places by keyword through the AMap POI search and hand one chosen place's
 * coordinates back to the caller. The caller starts it for a result with an optional keyword.
 * onCreate builds the list first and then searches for that keyword at once if it is not empty.
 * Every search, whether from that keyword or the keyboard's search action, builds a fresh query,
 * and the asynchronous callback shows only results whose query equals the latest one. Tapping a
 * row sets RESULT_OK with the point in the extras "getLatitude" and "getLongitude" and closes the
 * screen.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.app.lib.core.location.LocationCache;
import com.app.lib.sandxposed.hook.model.LocationModel;
import com.tordabex.helper.ToastUtils;
import com.tordabex.home.adapter.SearchAdapter;
import com.tordabex.home.bean.SearchAddressInfoBean;
import com.ptxnj.qx.android.R;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends AppCompatActivity implements
        PoiSearchV2.OnPoiSearchListener {


    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    private EditText inputEditText;
    private String searchContent;


    private PoiResultV2 result;// 获取数据结构
    /**
     * The latest query; onPoiSearched compares each incoming result against it, so a reply to an
     * earlier search that arrives late is dropped.
     */
    private PoiSearchV2.Query query;// 查询条件
    private PoiSearchV2 poiSearch;
    private List<PoiItemV2> poiItems;// 获取poi列表
    private List<SearchAddressInfoBean> addressInfos;


    /**
     * Reset to 0 by every new search, so only the first page of up to 20 items is ever requested.
     */
    private int pageNum = 0;

    /**
     * Puts the launch keyword into the input box with the cursor at its end and searches for it; a
     * null or empty keyword leaves the box blank and starts no search.
     */
    private void applyInitialSearch() {
        if (!TextUtils.isEmpty(searchContent)) {
            inputEditText.setText(searchContent);
            inputEditText.setSelection(searchContent.length());
            this.searchPoi(searchContent);
        }
    }

    private void setupList() {
        adapter = new SearchAdapter(R.layout.search_item_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // A tap returns the chosen item's point as two doubles and closes the screen, so the
        // caller receives it under request code 10102.
        adapter.setListener(o -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putDouble("getLatitude", o.latLonPoint.getLatitude());
            bundle.putDouble("getLongitude", o.latLonPoint.getLongitude());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * 启动activity
     */
    public static void start(Activity activity, String searchContent) {
        // A null activity is ignored; a null searchContent is allowed and only skips the initial
        // search.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SearchListActivity.class);
        intent.putExtra("search_content", searchContent);
        activity.startActivityForResult(intent, 10102);
    }

    protected void searchPoi(String keyWord) {
        pageNum = 0;
        // Empty type and city strings, together with setCityLimit(false) below, leave the search
        // unrestricted by category or city.
        query = new PoiSearchV2.Query(keyWord, "", "");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageNum);//设置查询页码
        query.setCityLimit(false);
        try {
            poiSearch = new PoiSearchV2(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Results arrive later in onPoiSearched; if building the search throws AMapException,
            // the error is only printed and the list keeps what it showed before.
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        recyclerView = findViewById(R.id.list_racycle);
        inputEditText = findViewById(R.id.input_edittext);
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query, and input that is blank after trimming
                // shows a prompt instead; returning true consumes every editor action, including
                // ones ignored here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = inputEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        searchPoi(keyword);
                    }
                }
                return true;
            }
        });

        searchContent = getIntent().getStringExtra("search_content");

        LocationModel lastLocation = LocationCache.getLastLocation();
        if (lastLocation != null) {
            String city = lastLocation.city;
            new LatLonPoint(26.109221411419767, 119.26378075895325);
        }
        searchContent = getIntent().getStringExtra("search_content");
        // The adapter must exist before applyInitialSearch runs, because the search callback
        // writes its results into it.
        setupList();
        applyInitialSearch();

    }

    @Override
    public void onPoiSearched(PoiResultV2 poiResultV2, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // A null result or a null query counts as no data; a result for any query other than
            // the current one is ignored without a message.
            if (poiResultV2 != null && poiResultV2.getQuery() != null) {// 搜索poi的结果
                if (poiResultV2.getQuery().equals(query)) {// 是否是同一条
                    result = poiResultV2;
                    poiItems = poiResultV2.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    // An empty page only shows a toast, so the rows of the previous search stay on
                    // screen.
                    if (poiItems.size() == 0) {
                        ToastUtils.show("对不起，没有搜索到相关数据！");
                        return;
                    }
                    // Each POI becomes a bean of title, snippet and point, in the service's order,
                    // and the whole list replaces the adapter's data.
                    addressInfos = new ArrayList<>();
                    for (int j = 0; j < poiItems.size(); j++) {
                        SearchAddressInfoBean searchAddressInfoBean = new SearchAddressInfoBean(
                                poiItems.get(j).getTitle(),
                                poiItems.get(j).getSnippet(),
                                poiItems.get(j).getLatLonPoint()
                        );
                        addressInfos.add(searchAddressInfoBean);
                    }
                    adapter.setNewData(addressInfos);
                }
            } else {
                ToastUtils.show("对不起，没有搜索到相关数据！");
            }
        } else {
            // Any non-success code from the service is reported with the same message as an empty
            // result.
            ToastUtils.show("对不起，没有搜索到相关数据！");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItemV2 poiItemV2, int rCode) {

    }
}
