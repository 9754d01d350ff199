/*
 * Stand-in for the jweather METAR library (net.sf.jweather.metar), which no package registry
 * serves: only the members that ForeFlight calls, written from its callers.
 */
package net.sf.jweather.metar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads METAR reports as the weather service sends them, and single sky and weather groups for
 * the TAF parser. Remarks (RMK) and trend groups are not read.
 */
public class MetarParser {

  private static final Pattern STATION = Pattern.compile("[A-Z][A-Z0-9]{3}");
  private static final Pattern DAY_TIME = Pattern.compile("(\\d{2})(\\d{2})(\\d{2})Z");
  private static final Pattern WIND =
      Pattern.compile("(VRB|\\d{3})(\\d{1,3})(?:G(\\d{1,3}))?(KT|MPS|KMH)");
  private static final Pattern VARIABLE_WIND = Pattern.compile("(\\d{3})V(\\d{3})");
  private static final Pattern VISIBILITY_SM =
      Pattern.compile("([MP])?(\\d{1,2})?(?:(\\d)/(\\d{1,2}))?SM");
  private static final Pattern VISIBILITY_METERS = Pattern.compile("(\\d{4})(NDV)?");
  private static final Pattern RUNWAY_VISUAL_RANGE = Pattern.compile("R\\d{2}[LRC]?/.+");
  private static final Pattern SKY =
      Pattern.compile("(SKC|CLR|NSC|NCD)|(FEW|SCT|BKN|OVC|VV)(\\d{3}|///)(CB|TCU)?");
  private static final Pattern WEATHER = Pattern.compile("(-|\\+|VC)?("
      + String.join("|", WeatherCondition.DESCRIPTORS) + ")?((?:"
      + String.join("|", WeatherCondition.PHENOMENA) + ")*)");
  private static final Pattern TEMPERATURE = Pattern.compile("(M?\\d{2})/(M?\\d{2})?");
  private static final Pattern ALTIMETER = Pattern.compile("([AQ])(\\d{4})");

  private static final float KNOTS_PER_MPS = 1.943844f;
  private static final float KNOTS_PER_KMH = 0.539957f;
  private static final float METERS_PER_SM = 1609.344f;
  private static final float INCHES_PER_HPA = 0.0295300f;

  public static Metar parse(String report) throws MetarParseException {
    if (report == null || report.trim().length() == 0) {
      throw new MetarParseException("no METAR to parse");
    }
    Metar metar = new Metar();
    metar.reportText = report.trim();
    String[] tokens = metar.reportText.split("\\s+");
    int i = 0;
    if (tokens[i].equals("METAR") || tokens[i].equals("SPECI")) {
      i++;
    }
    if (i >= tokens.length || !STATION.matcher(tokens[i]).matches()) {
      throw new MetarParseException("no station in METAR: " + report);
    }
    i++;
    Matcher m;
    if (i >= tokens.length || !(m = DAY_TIME.matcher(tokens[i])).matches()) {
      throw new MetarParseException("no day and time in METAR: " + report);
    }
    metar.date = observationDate(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
        Integer.parseInt(m.group(3)));
    i++;

    for (; i < tokens.length; i++) {
      String token = tokens[i];
      if (token.equals("RMK") || token.equals("TEMPO") || token.equals("BECMG")
          || token.equals("NOSIG")) {
        break;
      }
      if (token.equals("AUTO") || token.equals("COR")) {
        metar.reportModifier = token;
      } else if ((m = WIND.matcher(token)).matches()) {
        float factor = m.group(4).equals("KT") ? 1 : m.group(4).equals("MPS") ? KNOTS_PER_MPS
            : KNOTS_PER_KMH;
        boolean variable = m.group(1).equals("VRB");
        metar.windDirection = variable ? null : Integer.valueOf(m.group(1));
        metar.windDirectionIsVariable = variable;
        metar.windSpeedInKnots = Float.valueOf(Integer.parseInt(m.group(2)) * factor);
        if (m.group(3) != null) {
          metar.windGustsInKnots = Float.valueOf(Integer.parseInt(m.group(3)) * factor);
        }
      } else if ((m = VARIABLE_WIND.matcher(token)).matches()) {
        metar.windDirectionMin = Integer.valueOf(m.group(1));
        metar.windDirectionMax = Integer.valueOf(m.group(2));
        metar.windDirectionIsVariable = true;
      } else if (token.equals("CAVOK")) {
        metar.visibility = Float.valueOf(10000 / METERS_PER_SM);
      } else if (token.matches("\\d") && i + 1 < tokens.length
          && tokens[i + 1].matches("\\d/\\d{1,2}SM")) {
        // "1 1/2SM": a whole number of miles, then its fraction
        metar.visibility = Float.valueOf(Integer.parseInt(token) + visibilitySM(tokens[++i]));
      } else if (VISIBILITY_SM.matcher(token).matches() && token.length() > 2) {
        metar.visibility = Float.valueOf(visibilitySM(token));
      } else if ((m = VISIBILITY_METERS.matcher(token)).matches()) {
        int meters = Integer.parseInt(m.group(1));
        metar.visibility = Float.valueOf((meters == 9999 ? 10000 : meters) / METERS_PER_SM);
      } else if (RUNWAY_VISUAL_RANGE.matcher(token).matches()) {
        continue;
      } else if (isSkyCondition(token)) {
        metar.skyConditions.add(getSkyCondition(token));
      } else if (isWeatherGroup(token)) {
        metar.weatherConditions.add(getWeatherCondition(token));
      } else if ((m = TEMPERATURE.matcher(token)).matches()) {
        metar.temperatureInCelsius = celsius(m.group(1));
        metar.dewPointInCelsius = celsius(m.group(2));
      } else if ((m = ALTIMETER.matcher(token)).matches()) {
        int value = Integer.parseInt(m.group(2));
        metar.pressure = Float.valueOf(m.group(1).equals("A") ? value / 100f
            : value * INCHES_PER_HPA);
      }
    }
    return metar;
  }

  public static boolean isSkyCondition(String group) {
    return group != null && SKY.matcher(group).matches();
  }

  /**
   * @return the sky group, or null when the text is not one
   */
  public static SkyCondition getSkyCondition(String group) {
    if (group == null) {
      return null;
    }
    Matcher m = SKY.matcher(group);
    if (!m.matches()) {
      return null;
    }
    if (m.group(1) != null) {
      return new SkyCondition(m.group(1), 0, null);
    }
    int height = m.group(3).equals("///") ? 0 : Integer.parseInt(m.group(3)) * 100;
    return new SkyCondition(m.group(2), height, m.group(4));
  }

  public static boolean isWeatherGroup(String group) {
    if (group == null) {
      return false;
    }
    Matcher m = WEATHER.matcher(group);
    // a group needs a phenomenon, or a descriptor that stands alone (TS, VCSH)
    return m.matches() && (m.group(3).length() > 0 || m.group(2) != null);
  }

  /**
   * @return the weather group, or null when the text is not one
   */
  public static WeatherCondition getWeatherCondition(String group) {
    if (!isWeatherGroup(group)) {
      return null;
    }
    Matcher m = WEATHER.matcher(group);
    m.matches();
    List<String> phenomena = new ArrayList<String>();
    for (int p = 0; p < m.group(3).length(); p += 2) {
      phenomena.add(m.group(3).substring(p, p + 2));
    }
    return new WeatherCondition(m.group(1), m.group(2), phenomena);
  }

  private static float visibilitySM(String group) {
    Matcher m = VISIBILITY_SM.matcher(group);
    m.matches();
    float miles = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
    if (m.group(3) != null) {
      miles += Float.parseFloat(m.group(3)) / Float.parseFloat(m.group(4));
    }
    return miles;
  }

  private static Float celsius(String value) {
    if (value == null) {
      return null;
    }
    return Float.valueOf(value.startsWith("M") ? -Integer.parseInt(value.substring(1))
        : Integer.parseInt(value));
  }

  /**
   * The observation's day of month is this month's, or last month's when that day is still to
   * come.
   */
  private static java.util.Date observationDate(int day, int hour, int minute) {
    Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    Calendar date = (Calendar) now.clone();
    date.set(Calendar.SECOND, 0);
    date.set(Calendar.MILLISECOND, 0);
    date.set(Calendar.HOUR_OF_DAY, hour);
    date.set(Calendar.MINUTE, minute);
    date.set(Calendar.DAY_OF_MONTH, 1);
    if (day > now.get(Calendar.DAY_OF_MONTH) + 1) {
      date.add(Calendar.MONTH, -1);
    }
    date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
    return date.getTime();
  }
}
