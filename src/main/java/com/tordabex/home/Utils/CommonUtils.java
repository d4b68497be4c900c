package com.tordabex.home.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CommonUtils {

    /**
     * 将时间差（毫秒）格式化为“X天X时X分X秒”
     * 从最大的非零单位开始显示，其后的单位全部显示；不足1秒时返回"1秒"
     *
     * @param milliseconds 时间差（毫秒）
     * @return 格式化后的时间字符串，如"3时25分12秒"、"5分30秒"等
     */
    public static String formatDuration(long milliseconds) {
        // 计算各个时间单位
        long days = milliseconds / (1000 * 60 * 60 * 24);
        long hours = (milliseconds % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (milliseconds % (1000 * 60)) / 1000;

        // 天数
        if (days > 0) {
            return days + "天" + hours + "时" + minutes + "分" + seconds + "秒";
        }

        // 小时
        if (hours > 0) {
            return hours + "时" + minutes + "分" + seconds + "秒";
        }

        // 分钟
        if (minutes > 0) {
            return minutes + "分" + seconds + "秒";
        }

        // 秒
        if (seconds > 0) {
            return seconds + "秒";
        }

        // 如果所有单位都是0，至少显示秒数
        return "1秒";
    }


    public static String getWifiBssid(Activity activity) {
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "--";
        }
        // 获取当前连接信息
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if(null == wifiInfo){
            return "--";
        }
        String bssid = wifiInfo.getBSSID();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            return bssid;
        }else{
            return null == bssid ? "--" : bssid.replace("\"","");
        }
    }
    public static String getWifiSsid(Activity activity) {
        String ssid = "unknown ssid";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT!=Build.VERSION_CODES.P && Build.VERSION.SDK_INT!=Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getExtraInfo() != null) {
                        return networkInfo.getExtraInfo().replace("\"", "");
                    }
                }

            }
            return ssid;
        }else{
            // 获取wifi服务
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // 获取当前连接信息
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                return wifiInfo.getSSID();
            }else {
                return wifiInfo.getSSID().replace("\"","");
            }
        }
    }


    /**
     * 判断对象是否为空
     * @param object 要判断的对象
     * @return 为空时返回true
     */
    public static boolean isEmpty(Object object){
        boolean mark = false;
        if(isNull(object)){
            mark = true;
        } else {
            if (object instanceof String) {
                mark = object.equals("");
            }
            else if (object instanceof Date) {
                mark = ((Date) object).getTime() == 0;
            }
            else if (object instanceof Long) {
                mark = (Long) object == Long.MIN_VALUE;
            }
            else if (object instanceof Integer) {
                mark = (Integer)object == Integer.MIN_VALUE;
            }
            else if (object instanceof Collection) {
                mark = ((Collection) object).size() == 0;
            }
            else if (object instanceof Map) {
                mark = ((Map) object).size() == 0;
            }
            else if (object instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject)object;
                @SuppressWarnings("unchecked")
                Iterator<String> iterator = jsonObj.keys();
                mark = !iterator.hasNext();
            } else {
                mark = object.toString().equals("");
            }
        }
        return mark;
    }

    /**
     * 判断对象不为空
     * @param object 要判断的对象
     * @return 不为空时返回true
     */
    public static boolean isNotEmpty(Object object){
        return !isEmpty(object);
    }

    /**
     * 判断对象是否为null
     * @param object 要判断的对象
     * @return 为null时返回true
     */
    public static boolean isNull(Object object) {
        return object == null;
    }
}
