/*
 * Mutable weather report for one forecast period. Wind, visibility, pressure, validity dates and
 * an optional modifier are filled in through setters after construction, and sky, weather and
 * wind-shear entries are appended to lists. Callers read all of them back through the
 * WeatherReport getters. Temperature, dewpoint, the wind-direction range and the report modifier
 * string are always null, and isError is always false. Metric setters convert through UnitUtils,
 * so stored values stay in knots and statute miles.
 */
package com.calberen.foreflight.data.weather;

import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.util.DateUtils;
import com.calberen.foreflight.util.UnitUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.jweather.metar.SkyCondition;
import net.sf.jweather.metar.WeatherCondition;

public final class ForeFlightTAFPart extends WeatherReport {
    private Float windSpeedKnots;

    private Date validStartDate;

    private Date validEndDate;

    private Integer windDir;

    private Boolean windIsVariable;

    private Float windGusts;

    /**
     * Starts empty rather than null, so getClouds and getCeilingSkyCondition in the base class can
     * iterate it before anything is added. The getter returns this list object itself.
     */
    private List<SkyCondition> skyConditions = new ArrayList<SkyCondition>();

    private List<WeatherCondition> wxConditions = new ArrayList<WeatherCondition>();

    /**
     * Stays null until setModifier is called; this class overrides the base getter and setter,
     * which hold nothing.
     */
    private WeatherReportModifier modifier = null;

    /**
     * Defaults to false until setVisibilityAtLeast is called.
     */
    private boolean visibilityAtLeast;

    private Float visSM;

    private List<WindShear> windShears = new ArrayList<WindShear>();

    private Float insHg;

    public ForeFlightTAFPart(Date reportIssuedDate, Airport airport) {
        super(reportIssuedDate, airport);
    }

    /**
     * A forecast part holds no temperature or dewpoint, so these getters always return null.
     */
    @Override
    public Float getTemperatureF() {
        return null;
    }

    @Override
    public Integer getTemperatureC() {
        return null;
    }

    @Override
    public Float getDewpointF() {
        return null;
    }

    @Override
    public Float getWindSpeedKnots() {
        return windSpeedKnots;
    }

    @Override
    public Integer internalGetWindDirection() {
        return windDir;
    }

    @Override
    public Float getWindGusts() {
        return windGusts;
    }

    @Override
    public Boolean getWindIsVariable() {
        return windIsVariable;
    }

    @Override
    public Float getVisibilitySM() {
        return visSM;
    }

    @Override
    public Float getPressureHg() {
        return insHg;
    }

    @Override
    public Integer internalGetWindDirectionMin() {
        return null;
    }

    @Override
    public Integer internalGetWindDirectionMax() {
        return null;
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public String getReportModifier() {
        return null;
    }

    @Override
    public String getPresentationDate() {
        // The displayed date is the validity range, not the issued date. Both ends are null until
        // their setters run.
        Date start = getValidStartDate();
        Date end = getValidEndDate();

        return DateUtils.getPresentableDateRange(start, end);
    }

    @Override
    public Integer getDewpointC() {
        return null;
    }

    @Override
    public List<WeatherCondition> getWeatherConditions() {
        return wxConditions;
    }

    @Override
    public void setWindSpeedKnots(Float speed) {
        windSpeedKnots = speed;
    }

    @Override
    public Date getValidStartDate() {
        return validStartDate;
    }

    @Override
    public Date getValidEndDate() {
        return validEndDate;
    }

    @Override
    public void setValidStartDate(Date date) {
        validStartDate = date;
    }

    @Override
    public void setValidEndDate(Date date) {
        validEndDate = date;
    }

    @Override
    public void setWindDirection(Integer dir) {
        windDir = dir;
    }

    @Override
    public void setWindIsVariable(Boolean isVar) {
        windIsVariable = isVar;
    }

    @Override
    public void setWindGusts(Float speed) {
        windGusts = speed;
    }

    @Override
    public void setWindSpeedInMPS(Float mps) {
        // Converted with UnitUtils.mpsToKts before storing, so getWindSpeedKnots always reports
        // knots whichever setter was used; gusts are handled the same way below.
        setWindSpeedKnots(UnitUtils.mpsToKts(mps));
    }

    @Override
    public void setWindGustsInMPS(Float mps) {
        setWindGusts(UnitUtils.mpsToKts(mps));
    }

    @Override
    public void setVisibilitySM(Float smVis) {
        this.visSM = smVis;
    }

    @Override
    public void setVisibilityKM(Float kmVis) {
        // Kilometres are converted to statute miles and stored in the same field, so
        // getVisibilitySM returns miles either way.
        setVisibilitySM(UnitUtils.kilometersToStatueMiles(kmVis));
    }

    @Override
    public boolean isVisibilityAtLeast() {
        return visibilityAtLeast;
    }

    @Override
    public void setVisibilityAtLeast(boolean visibilityAtLeast) {
        this.visibilityAtLeast = visibilityAtLeast;
    }

    @Override
    public List<SkyCondition> getSkyConditions() {
        return skyConditions;
    }

    @Override
    public void addSkyCondition(SkyCondition cond) {
        skyConditions.add(cond);
    }

    @Override
    public void addWeatherCondition(WeatherCondition cond) {
        wxConditions.add(cond);
    }

    /**
     * The clear methods empty a list in place, so list references obtained earlier from the
     * getters also become empty.
     */
    public void clearSkyConditions() {
        skyConditions.clear();
    }

    public void clearWeatherConditions() {
        wxConditions.clear();
    }

    @Override
    public WeatherReportModifier getModifier() {
        return modifier;
    }

    /**
     * Replaces any earlier modifier; passing null removes it.
     */
    @Override
    public void setModifier(WeatherReportModifier mod) {
        modifier = mod;
    }

    public void clearWindShears() {
        windShears.clear();
    }

    @Override
    public List<WindShear> getWindShears() {
        return windShears;
    }

    @Override
    public void addWindShear(WindShear ws) {
        windShears.add(ws);
    }

    @Override
    public void setPressureHg(Float insHg) {
        this.insHg = insHg;
    }

}
