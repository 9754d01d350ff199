/*
 * Wraps one jweather SkyCondition as a CloudCondition. It maps the layer's flags to CloudAmount
 * and CloudType values and passes the height, modifier and text through. WeatherReport.getClouds
 * builds one of these for each sky condition in a report.
 */
package com.calberen.foreflight.data.weather;

import com.calberen.foreflight.data.weather.clouds.CloudAmount;
import com.calberen.foreflight.data.weather.clouds.CloudType;

import net.sf.jweather.metar.SkyCondition;

public final class MetarCloudCondition extends CloudCondition {

    /**
     * Every method reads this field, so it must be non-null for any call to succeed.
     */
    private final SkyCondition skyCondition;

    public MetarCloudCondition(SkyCondition skyCondition) {
        this.skyCondition = skyCondition;
    }

    @Override
    public Integer getCloudBaseHeight() {
        return skyCondition.getHeight();
    }

    @Override
    public String getModifier() {
        return skyCondition.getModifier();
    }

    @Override
    public CloudAmount getCloudAmount() {
        // The checks run in a fixed order and the first flag that matches decides the amount; a
        // layer matching none of them is UNKNOWN.
        if (skyCondition.isClear()) {
            return CloudAmount.CLEAR;
        }
        else if (skyCondition.isFewClouds()) {
            return CloudAmount.FEW;
        }
        else if (skyCondition.isScatteredClouds()) {
            return CloudAmount.SCATTERED;
        }
        else if (skyCondition.isBrokenClouds()) {
            return CloudAmount.BROKEN;
        }
        else if (skyCondition.isOvercast()) {
            return CloudAmount.OVERCAST;
        }
        else if (skyCondition.isVerticalVisibility()) {
            return CloudAmount.VERT_VISIBILITY;
        }
        else {
            return CloudAmount.UNKNOWN;
        }
    }

    @Override
    public CloudType getCloudType() {
        // A layer flagged neither towering cumulus nor cumulonimbus has no known cloud type.
        if (skyCondition.isToweringCumulus()) {
            return CloudType.TOWERING_CUMULUS;
        }
        else if (skyCondition.isCumulonimbus()) {
            return CloudType.CUMULONIMBUS;
        }
        else {
            return CloudType.UNKNOWN;
        }
    }

    @Override
    public String toString() {
        if (skyCondition.isClear()) {
            return skyCondition.getNaturalLanguageString();
        }
        else {
            return skyCondition.getNaturalLanguageString();
        }
    }

}
