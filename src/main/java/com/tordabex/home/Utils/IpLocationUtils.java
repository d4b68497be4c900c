/*
 * Looks up the device's public IP and its location through the ip-api.com JSON service, and
 * separately finds a local IPv4 address from the network interfaces. fetchLocation downloads and
 * parses the response in an AsyncTask background step and fills an IpLocation. It then hands
 * either that object or an error text to a LocationCallback in onPostExecute.
 */
package com.tordabex.home.Utils;

import android.os.AsyncTask;

import com.tordabex.common.http.ApiResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class IpLocationUtils {
    // IP地理位置查询接口
    private static final String API_URL = "http://ip-api.com/json/?lang=zh-CN";

    /**
     * 异步获取当前设备的地理位置信息
     */
    public static void fetchLocation(final LocationCallback callback) {
        new AsyncTask<Void, Void, IpLocation>() {
            // Written by doInBackground and read by onPostExecute; AsyncTask runs the two in that
            // order, so the message is set before it is read.
            private String errorMessage;

            @Override
            protected IpLocation doInBackground(Void... params) {
                try {
                    URL url = new URL(API_URL);
                    StringBuilder response = new StringBuilder();
                    // The whole body is joined without line breaks, which the JSON parser does not
                    // need.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
                        String line;

                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                    }

                    // 解析JSON响应
                    JSONObject json = new JSONObject(response.toString());

                    // 检查API返回的状态
                    if (!json.getString("status").equals("success")) {
                        // A reply whose status is not success fails the request with the service's
                        // own message text.
                        errorMessage = "获取地理位置失败: " + json.getString("message");
                        return null;
                    }

                    IpLocation location = new IpLocation();
                    // Each getString throws JSONException if a field is absent, which ends as a
                    // parse error; the numeric lat and lon values are returned as text.
                    location.ip = json.getString("query");
                    location.country = json.getString("country");
                    location.region = json.getString("regionName");
                    location.city = json.getString("city");
                    location.latitude = json.getString("lat");
                    location.longitude = json.getString("lon");
                    location.isp = json.getString("isp");

                    return location;
                } catch (IOException e) {
                    errorMessage = "网络错误: " + e.getMessage();
                } catch (JSONException e) {
                    errorMessage = "数据解析错误: " + e.getMessage();
                } catch (Exception e) {
                    errorMessage = "未知错误: " + e.getMessage();
                }

                // Reached after any caught exception; onPostExecute treats the null as failure.
                return null;
            }

            @Override
            protected void onPostExecute(IpLocation result) {
                // With a null callback the outcome is dropped; otherwise exactly one of onSuccess
                // or onFailure is called.
                if (callback != null) {
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(errorMessage);
                    }
                }
            }
        }.execute();
    }

    /**
     * 地理位置信息数据类
     */
    public static class IpLocation extends ApiResponse {
        /**
         * Every field is a string copied straight from the response: ip from query, region from
         * regionName, latitude and longitude from lat and lon.
         */
        public String ip;
        public String country;
        public String region;
        public String city;
        public String latitude;
        public String longitude;
        public String isp;

        @Override
        public String toString() {
            return "IP: " + ip + "\n" +
                    "国家: " + country + "\n" +
                    "地区: " + region + "\n" +
                    "城市: " + city + "\n" +
                    "坐标: " + latitude + ", " + longitude + "\n" +
                    "运营商: " + isp;
        }
    }

    /**
     * 位置获取回调接口
     */
    public interface LocationCallback {
        void onSuccess(IpLocation location);

        void onFailure(String error);
    }

    /**
     * 获取局域网IP地址
     */
    public static String getLocalIp() {
        // Returns the first non-loopback IPv4 address in interface enumeration order, from any
        // interface, with no filtering by name or state. Any exception, or no such address, gives
        // null.
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();

            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> networkAddresses = networkInterface.getInetAddresses();

                while (networkAddresses.hasMoreElements()) {
                    InetAddress address = networkAddresses.nextElement();
                    // 检查是否是IPv4地址
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return null;
    }
}
