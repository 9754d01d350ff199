/*
 * Describes a weather phenomenon by its display text, an image base name and a Severity.
 * WxCondition.getType picks one of these constants from the METAR flags. WxCondition.getSeverity
 * reads the severity stored here unless a thunderstorm or freezing descriptor overrides it.
 * getImageName turns the base name into a PNG file name, and instances are compared by identity.
 */
package com.calberen.foreflight.data.weather.phenomena;

import com.calberen.foreflight.data.weather.WxCondition;

/**
 * A weather type with its display name, image name and severity.
 */
public class WeatherType {

    /** The English characterization of this weather type. */
    private final String identifier;

    /**
     * Base name without an extension. Several types share one, e.g. HAIL and SMALL_HAIL both use
     * "hail", and TORNADO and FUNNEL_CLOUD both use "funnel".
     */
    private final String imageName;
    
    /**
     * Set in every constant here; WxCondition.getSeverity returns it directly when no descriptor
     * overrides it.
     */
    private final WxCondition.Severity severity;

    /**
     * Protected, so further types can come only from subclasses or this package.
     */
    protected WeatherType(String identifier, String imageName, WxCondition.Severity severity) {
        this.identifier = identifier;
        this.imageName = imageName;
        this.severity = severity;
    }

    public WxCondition.Severity getSeverity() { return severity; }

    /**
     * Appends the extension on each call, e.g. FOG gives "fog.png" and UNKNOWN gives "unkn.png".
     */
    public String getImageName() {
    	return this.imageName + ".png";
    }

    public String toString() { return this.identifier; }

    // common types 
    public static final WeatherType DRIZZLE = new WeatherType("Drizzle", "drizzle", WxCondition.Severity.normal);
    public static final WeatherType DUST_AND_SAND_WHIRLS = new WeatherType("Dust and sand whirls", "dustsand", WxCondition.Severity.moderate);
    public static final WeatherType DUSTSTORM = new WeatherType("Duststorm", "dust", WxCondition.Severity.moderate);
    public static final WeatherType FOG = new WeatherType("Fog", "fog", WxCondition.Severity.moderate);
    public static final WeatherType FUNNEL_CLOUD = new WeatherType("Funnel cloud", "funnel", WxCondition.Severity.severe);
    public static final WeatherType HAIL = new WeatherType("Hail", "hail", WxCondition.Severity.normal);
    public static final WeatherType HAZE = new WeatherType("Haze", "hazy", WxCondition.Severity.normal);
    public static final WeatherType ICE_CRYSTALS = new WeatherType("Ice crystals", "icecrys", WxCondition.Severity.normal);
    public static final WeatherType ICE_PELLETS = new WeatherType("Ice pellets", "icepell", WxCondition.Severity.normal);
    public static final WeatherType MIST = new WeatherType("Mist", "mist", WxCondition.Severity.normal);
    public static final WeatherType RAIN = new WeatherType("Rain", "rain", WxCondition.Severity.normal);
    public static final WeatherType SAND = new WeatherType("Sand", "sand", WxCondition.Severity.moderate);
    public static final WeatherType SANDSTORM = new WeatherType("Sandstorm", "sand", WxCondition.Severity.moderate);
    public static final WeatherType SMALL_HAIL = new WeatherType("Small hail", "hail", WxCondition.Severity.normal);
    public static final WeatherType SMOKE = new WeatherType("Smoke", "smoke", WxCondition.Severity.moderate);
    public static final WeatherType SNOW = new WeatherType("Snow", "snow", WxCondition.Severity.moderate);
    public static final WeatherType SNOW_GRAINS = new WeatherType("Snow grains", "snow", WxCondition.Severity.moderate);
    public static final WeatherType SPRAY = new WeatherType("Spray", "spray", WxCondition.Severity.normal);
    public static final WeatherType SQUALLS = new WeatherType("Squalls", "squall", WxCondition.Severity.severe);
    public static final WeatherType SUN = new WeatherType("Sun", "sun", WxCondition.Severity.normal);
    public static final WeatherType TORNADO = new WeatherType("Tornado", "funnel", WxCondition.Severity.severe);
    public static final WeatherType VOLCANIC_ASH = new WeatherType("Volcanic ash", "ash", WxCondition.Severity.moderate);
    public static final WeatherType WATERSPOUT = new WeatherType("Waterspout", "watersp", WxCondition.Severity.moderate);
    public static final WeatherType WIDESPREAD_DUST = new WeatherType("Widespread dust", "dust", WxCondition.Severity.moderate);
    
    // don't produce anymore
    public static final WeatherType UNKNOWN = new WeatherType("Unknown", "unkn", WxCondition.Severity.normal);
    /**
     * The display text differs from the field name: DEFAULT prints as "No rain" and its image is
     * "norain.png".
     */
    public static final WeatherType DEFAULT = new WeatherType("No rain", "norain", WxCondition.Severity.normal);
}
