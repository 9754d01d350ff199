/*
 * Wraps a jweather METAR WeatherCondition and turns its boolean flags into this package's shared
 * type, intensity and descriptor constants. Each getter tests the wrapped flags in a fixed order
 * and returns the first match, or a fallback constant when no flag is set. getSeverity combines
 * two of these getters: a thunderstorm or freezing descriptor makes the result severe, and
 * otherwise the severity attached to the WeatherType is used.
 */
package com.calberen.foreflight.data.weather;

import com.calberen.foreflight.data.weather.phenomena.WeatherDescriptor;
import com.calberen.foreflight.data.weather.phenomena.WeatherIntensity;
import com.calberen.foreflight.data.weather.phenomena.WeatherType;

import net.sf.jweather.metar.WeatherCondition;

public final class WxCondition {

    /**
     * Ordered from mildest to worst, and each WeatherType carries one of these values.
     */
    public enum Severity { normal, moderate, severe }

    private final WeatherCondition wc;
	
	public WxCondition(WeatherCondition wc) {
		this.wc = wc;
	}
    
	public String toString() {
		return this.wc.getNaturalLanguageString();
	}
    
    /**
     * The comparison relies on equals, which WeatherDescriptor does not override, so it matches
     * only the shared constants. getDescriptor stops at the first flag it finds, so a condition
     * flagged both blowing and freezing reports BLOWING and falls through to the type's severity,
     * e.g. RAIN gives normal.
     */
    public Severity getSeverity() {
    	
    	// descriptors cause the severity to increase, regardless of wx
        if ((this.getDescriptor() != null) && (this.getDescriptor().equals(WeatherDescriptor.THUNDERSTORMS) || this.getDescriptor().equals(WeatherDescriptor.FREEZING)))
        	return Severity.severe;
    	
    	return this.getType().getSeverity();
    }

    /**
     * The first set flag in this order wins, so a condition flagged both rain and snow maps to
     * RAIN, not SNOW. With no flag set the result is UNKNOWN, whose severity is normal.
     */
    public WeatherType getType() {

    	if(wc.isDrizzle())
    		return WeatherType.DRIZZLE;
    	
    	if(wc.isDustSandWhirls())
    		return WeatherType.DUST_AND_SAND_WHIRLS;
    	
    	if(wc.isDuststorm())
    		return WeatherType.DUSTSTORM;
    	
    	if(wc.isFog())
    		return WeatherType.FOG;
    	
    	if(wc.isFunnelCloud())
    		return WeatherType.FUNNEL_CLOUD;

    	if(wc.isHail())
    		return WeatherType.HAIL;
    	
    	if(wc.isHaze())
    		return WeatherType.HAZE;

    	if(wc.isIceCrystals())
    		return WeatherType.ICE_CRYSTALS;
    
    	if(wc.isIcePellets())
    		return WeatherType.ICE_PELLETS;
    	
    	if(wc.isMist())
    		return WeatherType.MIST;
    	
    	if(wc.isRain())
    		return WeatherType.RAIN;
    	
    	if(wc.isSandstorm())
    		return WeatherType.SANDSTORM;
    	
    	if(wc.isSmallHail())
    		return WeatherType.SMALL_HAIL;
    	
    	if(wc.isSmoke())
    		return WeatherType.SMOKE;
    	
    	if(wc.isSpray())
    		return WeatherType.SPRAY;
    	
    	if(wc.isSnow())
    		return WeatherType.SNOW;
    	
    	if(wc.isSnowGrains())
    		return WeatherType.SNOW_GRAINS;
    	
    	if(wc.isSqualls())
    		return WeatherType.SQUALLS;
    	
    	if(wc.isTornado())
    		return WeatherType.TORNADO;
    	
    	if(wc.isVolcanicAsh())
    		return WeatherType.VOLCANIC_ASH;
    	
    	if(wc.isWaterspout())
    		return WeatherType.WATERSPOUT;
    	
    	if(wc.isWidespreadDust())
    		return WeatherType.WIDESPREAD_DUST;
    	
    	return WeatherType.UNKNOWN;
    }

    public WeatherIntensity getIntensity() {

    	// Heavy is tested before light, so if both flags were set the result would be HEAVY.
    	if(wc.isHeavy())
    		return WeatherIntensity.HEAVY;
    	
    	if(wc.isLight())
    		return WeatherIntensity.LIGHT;

    	if(wc.isModerate())
    		return WeatherIntensity.MODERATE;

	    // for missing intensity assume moderate
	    return WeatherIntensity.MODERATE;
    }

    /**
     * Returns NONE rather than null when no descriptor flag is set.
     */
    public WeatherDescriptor getDescriptor() {

    	if(wc.isBlowing())
    		return WeatherDescriptor.BLOWING;
    	
    	if(wc.isFreezing())
    		return WeatherDescriptor.FREEZING;
    	
    	if(wc.isThunderstorms())
    		return WeatherDescriptor.THUNDERSTORMS;
    	
    	if(wc.isLowDrifting())
    		return WeatherDescriptor.LOW_DRIFTING;
    	
    	if(wc.isPartial())
    		return WeatherDescriptor.PARTIAL;
    	
    	if(wc.isPatches())
    		return WeatherDescriptor.PATCHES;

    	if(wc.isShallow())
    		return WeatherDescriptor.SHALLOW;

    	if(wc.isShowers())
    		return WeatherDescriptor.SHOWERS;

    	return WeatherDescriptor.NONE;
    }
}
