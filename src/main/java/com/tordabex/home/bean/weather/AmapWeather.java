/*
 * Holds a live weather response as a list of Live entries, each with its area code, weather text
 * and temperature as strings. It also keeps a ts value that is 0 until setTs is called.
 */
package com.tordabex.home.bean.weather;

import java.util.List;

/**
 * 高德天气查询（实况）返回；ts 为本地缓存时间
 */
public class AmapWeather {
    private long ts;
    /**
     * Null when the response had no lives array, so check it before indexing.
     */
    private List<Live> lives;

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public List<Live> getLives() {
        return lives;
    }

    public void setLives(List<Live> lives) {
        this.lives = lives;
    }

    public static class Live {
        private String adcode;
        private String weather;
        private String temperature;

        public String getAdcode() {
            return adcode;
        }

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getTemperature() {
            // The temperature is text, so numeric use needs parsing, which may fail on a value
            // that is not a number.
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }
    }
}
