/*
 * Names a METAR weather descriptor such as showers or freezing, with its display text.
 * WxCondition.getDescriptor hands out these shared constants, and getSeverity compares against
 * them with equals, which this class inherits from Object. A descriptor built with the public
 * constructor therefore never matches THUNDERSTORMS, even when its text is the same.
 */
package com.calberen.foreflight.data.weather.phenomena;

public final class WeatherDescriptor {
	
    private final String descriptor;

    /** Construct a new WeatherDescriptor. */
    public WeatherDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }
    
    public String toString() { return this.descriptor; }

    // common descriptors
    public static final WeatherDescriptor BLOWING = new WeatherDescriptor("Blowing");
    public static final WeatherDescriptor SHALLOW = new WeatherDescriptor("Shallow");
    public static final WeatherDescriptor PARTIAL = new WeatherDescriptor("Partial");
    public static final WeatherDescriptor PATCHES = new WeatherDescriptor("Patches");
    public static final WeatherDescriptor LOW_DRIFTING = new WeatherDescriptor("Low drifting");    
    public static final WeatherDescriptor SHOWERS = new WeatherDescriptor("Showers");    
    
    // don't create anymore
    public static final WeatherDescriptor THUNDERSTORMS = new WeatherDescriptor("Thunderstorms");
    public static final WeatherDescriptor FREEZING = new WeatherDescriptor("Freezing");  
    
    /**
     * Stands for the absence of any descriptor.
     */
    public static final WeatherDescriptor NONE = new WeatherDescriptor("");
}
