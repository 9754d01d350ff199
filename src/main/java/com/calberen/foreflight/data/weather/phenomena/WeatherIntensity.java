/*
 * Labels how strong a weather phenomenon is: light, moderate or heavy. WxCondition returns one of
 * these three shared instances, and MODERATE when the report gives no intensity.
 */
package com.calberen.foreflight.data.weather.phenomena;

public class WeatherIntensity {

    private final String identifier;

    protected WeatherIntensity(String identifier) {
        this.identifier = identifier;
    }
    
    public String toString() { return this.identifier; }

    // don't create anymore
    public static final WeatherIntensity LIGHT = new WeatherIntensity("Light");
    public static final WeatherIntensity MODERATE = new WeatherIntensity("Moderate");
    public static final WeatherIntensity HEAVY = new WeatherIntensity("Heavy");
}
