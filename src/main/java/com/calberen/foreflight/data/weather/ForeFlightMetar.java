/*
 * Adapts a parsed jweather Metar to the WeatherReport contract, so callers read observed
 * temperature, dewpoint, wind, visibility, pressure, sky and weather conditions through the common
 * report API. The wrapped Metar is fixed at construction, and each reading is passed through from
 * it. When it is null, most getters return null, isError reports true, equals is false and
 * hashCode is -1. Every setter and add method overridden here has an empty body, so an instance
 * cannot change after construction. The issued date and airport are set once by the superclass
 * constructor.
 */
package com.calberen.foreflight.data.weather;

import com.calberen.foreflight.hibernate.HibernateUtils;
import com.calberen.foreflight.hibernate.data.AirportUtils;
import com.calberen.foreflight.util.DateUtils;
import com.calberen.foreflight.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.sf.jweather.metar.Metar;
import net.sf.jweather.metar.SkyCondition;
import net.sf.jweather.metar.WeatherCondition;

public class ForeFlightMetar extends WeatherReport {

    /**
     * Source of all report values; null marks a report with no data, and the guarded methods check
     * for it before anything else.
     */
    private final Metar metar;

    public ForeFlightMetar(String icao, Metar metar) {
        // Issued date comes from the METAR itself (null without one), and the airport is looked up
        // by ICAO through a Hibernate session at construction time.
        super(metar == null ? null : metar.getDate(), AirportUtils.getAirportByIcao(HibernateUtils.getSession(), icao));
        this.metar = metar;
    }

    @Override
    public String getPresentationDate() {
        // Returning early also keeps a null issued date out of the calendar below.
        if (metar == null) {
            return null;
        }

        // A default GregorianCalendar uses the local time zone, so the weekday, month and day are
        // local. The result reads like "<weekday> <month> 14 <time> <zone>", with the time and
        // zone text taken from DateUtils.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(getReportIssuedDate());
        StringBuffer date = new StringBuffer();
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a zero-based
        // index; a Tuesday (3) picks index 2. This means DAY_ABBREVS must list Sunday first.
        date.append(DateUtils.DAY_ABBREVS.values()[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        date.append(" ");
        // Calendar.MONTH is zero-based (January is 0) and is passed unchanged.
        date.append(DateUtils.getMonthAbbreviation(calendar.get(Calendar.MONTH)));
        date.append(" ");
        date.append(calendar.get(Calendar.DAY_OF_MONTH));
        date.append(" ");
        date.append(DateUtils.getDisplayTimeString(getReportIssuedDate()));
        date.append(" ");
        date.append(DateUtils.getTimeZoneAbbreviation(getReportIssuedDate()));
        return date.toString();
    }

    @Override
    public void setWindDirection(Integer dir) {
        // no-op
    }

    /**
     * Hands printing to Metar.print; with no Metar nothing happens.
     */
    public void print() {
        if (metar == null) {
            return;
        }

        metar.print();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the wrapped Metar and ignores the airport and issued date; a
        // report without a Metar equals nothing.
        if (metar == null) {
            return false;
        }

        if (!(obj instanceof ForeFlightMetar)) {
            return false;
        }

        return metar.equals(((ForeFlightMetar) obj).metar);
    }

    @Override
    public int hashCode() {
        // A fixed value for reports without a Metar, which never compare equal under equals.
        if (metar == null) {
            return -1;
        }

        return metar.hashCode();
    }

    @Override
    public String toString() {
        // Callers must allow for a null result when there is no Metar.
        if (metar == null) {
            return null;
        }

        return metar.toString();
    }

    @Override
    public boolean isError() {
        // A report is in error exactly when it has no Metar.
        if (metar == null) {
            return true;
        }

        return false;
    }

    @Override
    public Float getTemperatureF() {
        if (metar == null) {
            return null;
        }

        return metar.getTemperatureInFahrenheit();
    }

    @Override
    public Float getDewpointF() {
        if (metar == null) {
            return null;
        }

        return metar.getDewPointInFahrenheit();
    }

    @Override
    public Integer getDewpointC() {
        if (metar == null) {
            return null;
        }

        // Celsius values are turned into Integers with WeatherUtils.celsiusAsInteger, while the
        // Fahrenheit getters return the Metar's Float unchanged.
        return WeatherUtils.celsiusAsInteger(metar.getDewPointInCelsius());
    }

    @Override
    public Float getWindSpeedKnots() {
        if (metar == null) {
            return null;
        }

        return metar.getWindSpeedInKnots();
    }

    /**
     * This is the raw direction from the Metar; WeatherReport.getWindDirection passes it through
     * the airport's true-to-magnetic correction.
     */
    @Override
    public Integer internalGetWindDirection() {
        if (metar == null) {
            return null;
        }

        return metar.getWindDirection();
    }

    @Override
    public Float getWindGusts() {
        if (metar == null) {
            return null;
        }

        return metar.getWindGustsInKnots();
    }

    @Override
    public Boolean getWindIsVariable() {
        if (metar == null) {
            return null;
        }

        return metar.getWindDirectionIsVariable();
    }

    @Override
    public Float getVisibilitySM() {
        if (metar == null) {
            return null;
        }

        return metar.getVisibility();
    }

    @Override
    public Float getPressureHg() {
        if (metar == null) {
            return null;
        }

        return metar.getPressure();
    }

    /**
     * This lower bound of a variable-wind range is corrected to magnetic by getWindDirectionMin in
     * the base class, as is the upper bound below.
     */
    @Override
    public Integer internalGetWindDirectionMin() {
        if (metar == null) {
            return null;
        }

        return metar.getWindDirectionMin();
    }

    @Override
    public Integer internalGetWindDirectionMax() {
        if (metar == null) {
            return null;
        }

        return metar.getWindDirectionMax();
    }

    @Override
    public Integer getTemperatureC() {
        if (metar == null) {
            return null;
        }

        return WeatherUtils.celsiusAsInteger(metar.getTemperatureInCelsius());
    }

    @Override
    public List<SkyCondition> getSkyConditions() {
        if (metar == null) {
            return null;
        }

        return metar.getSkyConditions();
    }

    @Override
    public String getReportModifier() {
        if (metar == null) {
            return null;
        }

        return metar.getReportModifier();
    }

    @Override
    public ArrayList<WeatherCondition> getWeatherConditions() {
        if (metar == null) {
            return null;
        }

        return metar.getWeatherConditions();
    }

    /**
     * The observation time serves as the start of validity, and getValidEndDate returns null
     * because an observation has no end.
     */
    @Override
    public Date getValidStartDate() {
        return metar.getDate();
    }

    @Override
    public Date getValidEndDate() {
        return null;
    }

    @Override
    public void setValidStartDate(Date date) {
        // no-op
    }

    @Override
    public void setValidEndDate(Date date) {
        // no-op
    }

    @Override
    public void setWindSpeedKnots(Float speed) {
        // no-op
    }

    @Override
    public void setWindIsVariable(Boolean isVar) {
        // no-op
    }

    @Override
    public void setWindGusts(Float speed) {
        // no-op
    }

    @Override
    public void setWindSpeedInMPS(Float mps) {
        // no-op
    }

    @Override
    public void setWindGustsInMPS(Float mps) {
        // no-op
    }

    @Override
    public boolean isVisibilityAtLeast() {
        // An observed visibility is never marked as an "at least" value.
        return false;
    }

    @Override
    public void setVisibilitySM(Float smVis) {
        // no-op

    }

    @Override
    public void setVisibilityKM(Float kmVis) {
        // no-op

    }

    @Override
    public void setVisibilityAtLeast(boolean visIsAtLeastAsGoodAsValue) {
        // no-op

    }

    @Override
    public void addSkyCondition(SkyCondition cond) {
        // no-op

    }

    @Override
    public void addWeatherCondition(WeatherCondition cond) {
        // no-op

    }

    @Override
    public List<WindShear> getWindShears() {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public void addWindShear(WindShear ws) {
        // no-op

    }

    @Override
    public void setPressureHg(Float insHg) {
        // no-op

    }

}
