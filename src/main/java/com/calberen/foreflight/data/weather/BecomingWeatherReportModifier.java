/*
 * Weather report modifier whose description is a fixed phrase and holds no state of its own.
 */
package com.calberen.foreflight.data.weather;

public class BecomingWeatherReportModifier extends WeatherReportModifier {

    @Override
    public String getModifierString() {
        return "becoming this value";
    }

}
