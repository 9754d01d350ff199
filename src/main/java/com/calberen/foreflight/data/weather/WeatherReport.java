package com.calberen.foreflight.data.weather;

import com.calberen.foreflight.hibernate.data.Airport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.jweather.metar.SkyCondition;
import net.sf.jweather.metar.WeatherCondition;

/**
 * This class represents basic weather information for an airport, including general conditions (winds, temp, dewpoint,
 * etc), weather conditions (thunderstorms, snow, etc), cloud conditions (overcast, heights, etc), and other elements.
 * <p>
 * The SkyCondition class provided by jweather has some great helper methods to determine information about a given
 * cloud layer (e.g., isBrokenClouds()).
 * <p>
 * Summary of units:<br>
 * <li>Wind speed and gust speed: Knots
 * <li>Temperatures: Fahrenheit or Celsius
 * <li>Visibility: Statute miles
 * <li>Pressure: In-Hg
 */
public abstract class WeatherReport implements Serializable {

    /**
     * Issue date and airport are fixed at construction; the airport must be non-null for wind
     * direction getters.
     */
    private final Date issuedDate;

    private final Airport airport;

    /*
     * GETTER METHODS
     */

    public abstract Float getTemperatureF();

    public abstract Integer getTemperatureC();

    public abstract Float getDewpointF();

    public abstract Integer getDewpointC();

    public abstract Float getWindSpeedKnots();

    public abstract Integer internalGetWindDirection();

    public abstract Float getWindGusts();

    public abstract Boolean getWindIsVariable();

    public abstract Float getVisibilitySM();

    public abstract List<WindShear> getWindShears();

    public abstract void addWindShear(WindShear ws);

    public abstract Float getPressureHg();

    public abstract void setPressureHg(Float insHg);

    public abstract Integer internalGetWindDirectionMin();

    public abstract Integer internalGetWindDirectionMax();

    public abstract boolean isError();

    public abstract List<SkyCondition> getSkyConditions();

    protected abstract List<WeatherCondition> getWeatherConditions();

    public abstract String getReportModifier();

    public abstract String getPresentationDate();

    public abstract boolean isVisibilityAtLeast();

    public abstract Date getValidStartDate();

    public abstract Date getValidEndDate();

    /*
     * SETTER METHODS
     */

    public abstract void setWindDirection(Integer dir);

    public abstract void setWindIsVariable(Boolean isVar);

    public abstract void setValidStartDate(Date date);

    public abstract void setValidEndDate(Date date);

    /*
     * Setters taking other units are converted to the default units.
     */
    public abstract void setWindSpeedInMPS(Float mps);

    public abstract void setWindSpeedKnots(Float speed);

    public abstract void setWindGustsInMPS(Float mps);

    public abstract void setWindGusts(Float speed);

    public abstract void setVisibilitySM(Float smVis);

    public abstract void setVisibilityKM(Float kmVis);

    public abstract void setVisibilityAtLeast(boolean visIsAtLeastAsGoodAsValue);

    public abstract void addSkyCondition(SkyCondition cond);

    public abstract void addWeatherCondition(WeatherCondition cond);

    /**
     * The average wind direction in magnetic heading.
     */
    public final Integer getWindDirection() {
        // Stored directions are true-north; the public getters convert through the airport's
        // magnetic correction.
        return correctToMagneticHeading(internalGetWindDirection());
    }

    /**
     * A max wind direction in a range of variable winds, in magnetic heading.
     */
    public final Integer getWindDirectionMax() {
        return correctToMagneticHeading(internalGetWindDirectionMax());
    }

    /**
     * The minimum wind direction in a range of variable winds, in magnetic heading.
     */
    public final Integer getWindDirectionMin() {
        return correctToMagneticHeading(internalGetWindDirectionMin());
    }

    private final Integer correctToMagneticHeading(Integer direction) {
        return getAirport().correctFromTrueNorthToMagneticHeading(direction);
    }

    public WeatherReportModifier getModifier() {
        return null;
    }

    public void setModifier(WeatherReportModifier mod) {
        // no-op on generic report
    }

    /*
     * Object lifecycle
     */
    public WeatherReport(Date issuedDate, Airport airport) {
        super();
        this.issuedDate = issuedDate;
        this.airport = airport;
    }

    /*
     * METHODS
     */

    public final Date getReportIssuedDate() {
        return issuedDate;
    }

    public final Airport getAirport() {
        return airport;
    }

    /**
     * Always null; density altitude is not computed.
     */
    public final Integer getDensityAltitude() {
        // Not computed.
        return null;
    }

    /**
     * Wraps each sky layer in order; returns null when the subclass has no sky list.
     */
    public List<CloudCondition> getClouds() {
        List<SkyCondition> skies = getSkyConditions();
        if (skies == null) {
            return null;
        }

        List<CloudCondition> clouds = new ArrayList<CloudCondition>(skies.size());
        for (SkyCondition sky : skies) {
            clouds.add(new MetarCloudCondition(sky));
        }

        return clouds;
    }

    public List<WxCondition> getWxConditions() {
        List<WeatherCondition> wcs = getWeatherConditions();
        if (wcs == null) {
            return null;
        }

        List<WxCondition> wx = new ArrayList<WxCondition>(wcs.size());
        for (WeatherCondition w : wcs) {
            wx.add(new WxCondition(w));
        }

        return wx;
    }

    /**
     * The ceiling is the lowest broken or overcast layer; few and scattered layers never count.
     * Throws if the sky list is null.
     */
    public final SkyCondition getCeilingSkyCondition() {
        SkyCondition lowestDenseLayer = null;
        for (SkyCondition condition : getSkyConditions()) {
            if (!(condition.isBrokenClouds() || condition.isOvercast())) {
                continue;
            }

            if (lowestDenseLayer == null) {
                lowestDenseLayer = condition;
            }
            else {
                // Strict less-than keeps the first of two layers at the same height.
                if (condition.getHeight() < lowestDenseLayer.getHeight()) {
                    lowestDenseLayer = condition;
                }
            }
        }

        return lowestDenseLayer;
    }

    public final WeatherCategory getWeatherCategory() {
        SkyCondition ceilingSkyCondition = getCeilingSkyCondition();
        Float vis = getVisibilitySM();

        // Visibility is needed for every category, so its absence means UNKNOWN.
        if (vis == null) {
            return WeatherCategory.UNKNOWN;
        }

        float ceilingHeight;
        // Layers exist but none is broken or overcast, so a 5000 ft ceiling is assumed, which is
        // above the VFR bound of 3000.
        if (ceilingSkyCondition == null && getSkyConditions().size() > 0) {
            // no broken or overcast layer among the sky conditions, so treat the ceiling as 5000 ft.
            ceilingHeight = 5000;
        }
        else if (ceilingSkyCondition != null) {
            ceilingHeight = ceilingSkyCondition.getHeight();
        }
        else {
            // Reached only when there are no sky layers at all.
            return WeatherCategory.UNKNOWN; // could not find a ceiling.
        }

        // check as a VFR-mvfr...lifr as below
        if (ceilingHeight > 3000 && vis > 5) {
            return WeatherCategory.VFR;
        }

        if (ceilingHeight > 1000 && vis > 3) {
            return WeatherCategory.MVFR;
        }

        if (ceilingHeight > 500 && vis > 1) {
            return WeatherCategory.IFR;
        }

        return WeatherCategory.LIFR;
    }

    public final boolean hasWinds() {
        // A report has winds if speed is non-zero or the wind is marked variable; null values
        // count as no wind.
        if ((getWindSpeedKnots() != null && getWindSpeedKnots() != 0) || (getWindIsVariable() != null && getWindIsVariable())) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Ordered from worst to best flight conditions, with UNKNOWN last.
     */
    public enum WeatherCategory {
        LIFR, IFR, MVFR, VFR, UNKNOWN
    }

}
