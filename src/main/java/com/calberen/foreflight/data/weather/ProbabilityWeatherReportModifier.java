/*
 * Modifier whose description states a percentage chance; a prob of 40 yields "40% chance".
 */
package com.calberen.foreflight.data.weather;

public class ProbabilityWeatherReportModifier extends WeatherReportModifier {

    /**
     * Used as given, with no range check.
     */
    private final int prob;

    public ProbabilityWeatherReportModifier(int prob) {
        this.prob = prob;
    }

    @Override
    public String getModifierString() {
        return prob + "% chance";
    }

}
