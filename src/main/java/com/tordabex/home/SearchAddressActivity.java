package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.lib.core.location.LocationCache;
import com.app.lib.sandxposed.hook.model.LocationModel;
import com.ptxnj.qx.android.R;
import com.tordabex.helper.ToastUtils;
import com.tordabex.home.Utils.AddressConverter;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.home.bean.DeviceinforMationBean;

/**
 * 搜索地址页面：输入关键词后在 SearchListActivity 选点，选中的位置逆地理编码后保存为设备的偏移位置
 */
public class SearchAddressActivity extends AppCompatActivity implements GeocodeSearch.OnGeocodeSearchListener {

    private DeviceinforMationBean deviceBean;
    private EditText inputEditText;

    /**
     * LocationServiceActivity 在 onActivityResult(10101, RESULT_OK) 里把地图移到保存的位置
     */
    public static void start(Activity activity, DeviceinforMationBean deviceinforMationBean) {
        Intent intent = new Intent(activity, SearchAddressActivity.class);
        intent.putExtra("DEVICE_INFOR_MATION_BEAN", deviceinforMationBean);
        activity.startActivityForResult(intent, 10101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        deviceBean = (DeviceinforMationBean) getIntent().getSerializableExtra("DEVICE_INFOR_MATION_BEAN");
        inputEditText = findViewById(R.id.input_edittext);
        inputEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String content = inputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请输入搜索内容");
                } else {
                    SearchListActivity.start(this, content);
                }
            }
            return true;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10102 && resultCode == RESULT_OK && data != null) {
            LatLonPoint point = new LatLonPoint(data.getDoubleExtra("getLatitude", 0), data.getDoubleExtra("getLongitude", 0));
            try {
                GeocodeSearch geocodeSearch = new GeocodeSearch(getApplicationContext());
                geocodeSearch.setOnGeocodeSearchListener(this);
                geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 100, GeocodeSearch.AMAP));
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress().getFormatAddress() == null) {
            ToastUtils.show("对不起，没有搜索到相关数据！");
            return;
        }
        // 地图只在“定位偏移”时显示，从这里选的点就是生效的偏移位置
        LocationModel locationModel = AddressConverter.toLocationModel(regeocodeResult);
        locationModel.isOpen = true;
        LocationCache.saveLocation(deviceBean.getUniqueName(), locationModel);
        PrefsHelper.saveOffsetPosition(locationModel.address);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }
}
