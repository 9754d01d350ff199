/*
 * Abstract view of one cloud layer, giving its base height, modifier text, amount and type, and
 * making each subclass supply its own string form.
 */
package com.calberen.foreflight.data.weather;

import com.calberen.foreflight.data.weather.clouds.CloudAmount;
import com.calberen.foreflight.data.weather.clouds.CloudType;

public abstract class CloudCondition {

    public abstract Integer getCloudBaseHeight();

    public abstract String getModifier();

    public abstract CloudAmount getCloudAmount();

    public abstract CloudType getCloudType();

    @Override
    public abstract String toString();

}
