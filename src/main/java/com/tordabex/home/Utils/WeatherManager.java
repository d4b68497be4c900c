package com.tordabex.home.Utils;

import android.text.TextUtils;

import com.tordabex.common.http.HttpClient;
import com.tordabex.common.http.StringCallback;
import com.tordabex.home.bean.weather.AmapWeather;

import lib.json.core.JsonUtils;
import com.google.gson.Gson;

/**
 * 天气获取统一管理类
 * 统一处理天气获取逻辑，支持单例模式
 */
public class WeatherManager implements StringCallback.StringCallbackListener {
    
    private static WeatherManager instance;
    private WeatherCallback callback;
    
    private WeatherManager() {
    }
    
    public static WeatherManager getInstance() {
        if (instance == null) {
            synchronized (WeatherManager.class) {
                if (instance == null) {
                    instance = new WeatherManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 获取天气数据
     * @param cityCode 城市代码
     * @param callback 回调接口
     */
    public void fetchWeather(String cityCode, WeatherCallback callback) {
        // 每次请求各自持有回调，后发的请求不会顶掉先发请求的回调
        WeatherManager request = new WeatherManager();
        request.callback = callback;
        
        AmapWeather weather = PrefsHelper.getWeatherInfo(cityCode);
        
        if(!TextUtils.isEmpty(PrefsHelper.getCustomWeatherInfo()) && callback != null){
            callback.onWeatherLoaded(PrefsHelper.getCustomWeatherInfo());
        }else if (weather != null && Math.abs(weather.getTs() - System.currentTimeMillis()) <= 30 * 60 * 1000 && callback != null) {
            // 缓存有效，直接返回
            callback.onWeatherLoaded(buildWeatherText(weather));
        } else {
            // 需要重新请求
            String url = buildWeatherUrl(cityCode);
            HttpClient.get(url, new StringCallback(request));
        }
    }
    
    private String buildWeatherUrl(String cityCode) {
        return "https://restapi.amap.com/v3/weather/weatherInfo?key=" + 
            WeatherKeyUtils.getWeatherApiKey() + 
            "&city=" + cityCode + 
            "&extensions=base";
    }
    
    private String buildWeatherText(AmapWeather weather) {
        if (weather == null || weather.getLives() == null || weather.getLives().size() <= 0) {
            return "";
        }
        return weather.getLives().get(0).getWeather() + 
               weather.getLives().get(0).getTemperature() + "℃";
    }
    
    @Override
    public void onSuccess(String response) {
        if (!TextUtils.isEmpty(response)) {
            AmapWeather weather = JsonUtils.parseObject(response, AmapWeather.class);
            
            String weatherText = "";
            if (weather != null && weather.getLives() != null && weather.getLives().size() > 0) {
                weather.setTs(System.currentTimeMillis());
                PrefsHelper.saveWeatherInfo(weather.getLives().get(0).getAdcode(), 
                    new Gson().toJson(weather));
                weatherText = weather.getLives().get(0).getWeather() + 
                             weather.getLives().get(0).getTemperature() + "℃";
            }
            
            if (callback != null) {
                callback.onWeatherLoaded(weatherText);
            }
        }
    }
    
    @Override
    public void onError(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onWeatherFailed(errorMsg);
        }
    }
    
    public interface WeatherCallback {
        void onWeatherLoaded(String weather);
        void onWeatherFailed(String error);
    }
}
