/*
 * Groups the current temperature with the forecast by day. Both are plain fields, and setForecast
 * keeps the list reference it is handed.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * Current weather: the temperature (wendu) and the forecast by day.
 */
public class WeatherInfoBean {
    private String wendu;
    /**
     * This is null until setForecast is called. The order of days is whatever the list holds.
     */
    private List<WeatherForecastBean> forecast;

    public String getWendu() {
        return wendu;
    }

    public void setWendu(String wendu) {
        this.wendu = wendu;
    }

    public List<WeatherForecastBean> getForecast() {
        return forecast;
    }

    public void setForecast(List<WeatherForecastBean> forecast) {
        this.forecast = forecast;
    }
}
