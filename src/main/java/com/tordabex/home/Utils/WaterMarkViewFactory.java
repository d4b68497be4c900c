package com.tordabex.home.Utils;

import android.content.Context;
import android.view.View;

import com.tordabex.AssistantApp;
import com.tordabex.home.View.watermark.CheckInFour;
import com.tordabex.home.bean.watermark.WaterMarkDetail;

import java.util.Date;

/**
 * 水印页面辅助类
 * 用于创建水印页面
 */
public class WaterMarkViewFactory {


    private static  Context getAppContext(){
        return AssistantApp.getApp();
    }

    /**
     * 创建打卡水印
     * @param code 水印代码（未使用，始终创建CheckInFour）
     * @param detail 水印详情
     * @return 水印视图
     */
    public static View createWaterMarkView(String code, WaterMarkDetail detail) {
        Date date = new Date(detail.getEditTs() > 0 ? detail.getEditTs():System.currentTimeMillis());
        String[] lango = null;

        CheckInFour checkInFour = new CheckInFour(getAppContext());
        checkInFour.resetLayout();
        checkInFour.updateAddress(detail.getEditLocationAddress(), PrefsHelper.getTempCityCode());
        checkInFour.setShowAdress(detail.isShowAddress());
        lango = PrefsHelper.getCustomLatLng();
        if (lango!=null && lango.length==2) {
            checkInFour.setLalgText(lango[0], lango[1]);
        }
        checkInFour.setShowWeather(true);
        checkInFour.setShowLalg(detail.isShowLalo());
        checkInFour.setDateTime(date.getTime());
        checkInFour.setShowDateTime(detail.isShowTime());
        checkInFour.setRemark(detail.getRemark());
        checkInFour.setShowRemark(detail.isShowRemarks());

        return checkInFour;
    }

    /**
     * 提取水印CODE
     * @param waterMarkView 水印视图
     * @return 水印代码
     */
    public static String getWaterMarkCode(View waterMarkView){
        return "dk_16";
    }


}
