/*
 * Stand-in for AMap's weather web service (restapi.amap.com/v3/weather/weatherInfo, live weather), which
 * WeatherManager asks through the app's HttpClient and so reaches through the same host setting as the
 * backend: it answers the city adcode ("city" parameter) from a table (weather.json beside this file) in
 * the API's shape; an unknown or missing code gets the API's error shape (status "0", INVALID_PARAMS).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AmapWeatherHandler implements BackendServer.Handler {
    private final JSONObject table;

    public AmapWeatherHandler(JSONObject table) {
        this.table = table;
    }

    @Override
    public String handle(BackendServer.Request request) {
        // Ignores key and extensions: the stub always answers live weather, while AMap checks the
        // key and gives forecasts for extensions=all.
        String city = request.param("city");
        JSONObject live = city == null ? null : table.getJSONObject(city);
        JSONObject out = new JSONObject(true);
        if (live == null) {
            out.put("status", "0");
            out.put("info", "INVALID_PARAMS");
            out.put("infocode", "20000");
        } else {
            out.put("status", "1");
            out.put("count", "1");
            out.put("info", "OK");
            out.put("infocode", "10000");
            JSONArray lives = new JSONArray();
            lives.add(live);
            out.put("lives", lives);
        }
        return out.toJSONString();
    }
}
