package com.lorravia.uo.bean;

/**
 * One day of the weather forecast; type is the weather text, e.g. "晴".
 */
public class WeatherForecastBean {
    /**
     * Free weather text, not a code, so compare it as the word shown.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
