/*
 * Stand-in for the jweather METAR library (net.sf.jweather.metar), which no package registry
 * serves: only the members that ForeFlight calls, written from its callers.
 */
package net.sf.jweather.metar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A METAR report as MetarParser reads it. Values the report does not give are null.
 */
public class Metar implements Serializable {

  private static final long serialVersionUID = 1L;

  String reportText;
  Date date;
  String reportModifier;
  Integer windDirection;
  Integer windDirectionMin;
  Integer windDirectionMax;
  boolean windDirectionIsVariable;
  Float windSpeedInKnots;
  Float windGustsInKnots;
  Float visibility;
  Float temperatureInCelsius;
  Float dewPointInCelsius;
  Float pressure;
  ArrayList<SkyCondition> skyConditions = new ArrayList<SkyCondition>();
  ArrayList<WeatherCondition> weatherConditions = new ArrayList<WeatherCondition>();

  public Date getDate() {
    return date;
  }

  /** AUTO or COR, or null for a plain report. */
  public String getReportModifier() {
    return reportModifier;
  }

  /** In degrees true; null for variable (VRB) or missing wind. */
  public Integer getWindDirection() {
    return windDirection;
  }

  public Integer getWindDirectionMin() {
    return windDirectionMin;
  }

  public Integer getWindDirectionMax() {
    return windDirectionMax;
  }

  public boolean getWindDirectionIsVariable() {
    return windDirectionIsVariable;
  }

  public Float getWindSpeedInKnots() {
    return windSpeedInKnots;
  }

  public Float getWindGustsInKnots() {
    return windGustsInKnots;
  }

  /** In statute miles. */
  public Float getVisibility() {
    return visibility;
  }

  public Float getTemperatureInCelsius() {
    return temperatureInCelsius;
  }

  public Float getTemperatureInFahrenheit() {
    return toFahrenheit(temperatureInCelsius);
  }

  public Float getDewPointInCelsius() {
    return dewPointInCelsius;
  }

  public Float getDewPointInFahrenheit() {
    return toFahrenheit(dewPointInCelsius);
  }

  /** The altimeter setting in inches of mercury. */
  public Float getPressure() {
    return pressure;
  }

  public ArrayList<SkyCondition> getSkyConditions() {
    return skyConditions;
  }

  public ArrayList<WeatherCondition> getWeatherConditions() {
    return weatherConditions;
  }

  private static Float toFahrenheit(Float celsius) {
    return celsius == null ? null : Float.valueOf(celsius.floatValue() * 9 / 5 + 32);
  }

  public void print() {
    System.out.println(toString());
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Metar && reportText.equals(((Metar) other).reportText);
  }

  @Override
  public int hashCode() {
    return reportText.hashCode();
  }

  @Override
  public String toString() {
    return reportText;
  }
}
