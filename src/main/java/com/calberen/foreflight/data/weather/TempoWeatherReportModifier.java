/*
 * Modifier whose description is a fixed phrase about lasting under half the period.
 */
package com.calberen.foreflight.data.weather;

public class TempoWeatherReportModifier extends WeatherReportModifier {

    @Override
    public String getModifierString() {
        return "for less than 1/2 this time period";
    }

}
