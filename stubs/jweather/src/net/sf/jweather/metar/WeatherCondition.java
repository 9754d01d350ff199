/*
 * Stand-in for the jweather METAR library (net.sf.jweather.metar), which no package registry
 * serves: only the members that ForeFlight calls, written from its callers.
 */
package net.sf.jweather.metar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One present-weather group of a METAR or TAF: an intensity (-, +, VC or none), at most one
 * descriptor and any number of two-letter phenomena, such as -SHRA, +TSRAGR, VCFG or FZDZ.
 */
public class WeatherCondition implements Serializable {

  private static final long serialVersionUID = 1L;

  static final String[] DESCRIPTORS = {"MI", "PR", "BC", "DR", "BL", "SH", "TS", "FZ"};
  static final String[] PHENOMENA = {"DZ", "RA", "SN", "SG", "IC", "PL", "PE", "GR", "GS", "UP",
      "BR", "FG", "FU", "VA", "DU", "SA", "HZ", "PY", "PO", "SQ", "FC", "SS", "DS"};

  private final String intensity;
  private final String descriptor;
  private final List<String> phenomena;

  WeatherCondition(String intensity, String descriptor, List<String> phenomena) {
    this.intensity = intensity;
    this.descriptor = descriptor;
    this.phenomena = new ArrayList<String>(phenomena);
  }

  private boolean has(String phenomenon) {
    return phenomena.contains(phenomenon);
  }

  public boolean isLight() {
    return "-".equals(intensity);
  }

  public boolean isHeavy() {
    return "+".equals(intensity);
  }

  public boolean isModerate() {
    return intensity == null;
  }

  private boolean isVicinity() {
    return "VC".equals(intensity);
  }

  public boolean isShallow() {
    return "MI".equals(descriptor);
  }

  public boolean isPartial() {
    return "PR".equals(descriptor);
  }

  public boolean isPatches() {
    return "BC".equals(descriptor);
  }

  public boolean isLowDrifting() {
    return "DR".equals(descriptor);
  }

  public boolean isBlowing() {
    return "BL".equals(descriptor);
  }

  public boolean isShowers() {
    return "SH".equals(descriptor);
  }

  public boolean isThunderstorms() {
    return "TS".equals(descriptor);
  }

  public boolean isFreezing() {
    return "FZ".equals(descriptor);
  }

  public boolean isDrizzle() {
    return has("DZ");
  }

  public boolean isRain() {
    return has("RA");
  }

  public boolean isSnow() {
    return has("SN");
  }

  public boolean isSnowGrains() {
    return has("SG");
  }

  public boolean isIceCrystals() {
    return has("IC");
  }

  public boolean isIcePellets() {
    return has("PL") || has("PE");
  }

  public boolean isHail() {
    return has("GR");
  }

  public boolean isSmallHail() {
    return has("GS");
  }

  public boolean isMist() {
    return has("BR");
  }

  public boolean isFog() {
    return has("FG");
  }

  public boolean isSmoke() {
    return has("FU");
  }

  public boolean isVolcanicAsh() {
    return has("VA");
  }

  public boolean isWidespreadDust() {
    return has("DU");
  }

  public boolean isHaze() {
    return has("HZ");
  }

  public boolean isSpray() {
    return has("PY");
  }

  public boolean isDustSandWhirls() {
    return has("PO");
  }

  public boolean isSqualls() {
    return has("SQ");
  }

  /** A funnel cloud; a heavy one (+FC) is a tornado or a waterspout. */
  public boolean isFunnelCloud() {
    return has("FC") && !isHeavy();
  }

  public boolean isTornado() {
    return has("FC") && isHeavy();
  }

  public boolean isWaterspout() {
    return has("FC") && isHeavy();
  }

  public boolean isSandstorm() {
    return has("SS");
  }

  public boolean isDuststorm() {
    return has("DS");
  }

  public String getNaturalLanguageString() {
    StringBuffer text = new StringBuffer();
    if (isLight()) {
      text.append("light ");
    } else if (isHeavy() && !has("FC")) {
      text.append("heavy ");
    }
    if (descriptor != null) {
      text.append(NAMES[indexOf(DESCRIPTORS, descriptor)]).append(' ');
    }
    for (int i = 0; i < phenomena.size(); i++) {
      String phenomenon = phenomena.get(i);
      text.append(i > 0 ? " and " : "");
      text.append(phenomenon.equals("FC") && isHeavy() ? "tornado or waterspout"
          : NAMES[DESCRIPTORS.length + indexOf(PHENOMENA, phenomenon)]);
    }
    if (isVicinity()) {
      text.append(" in the vicinity");
    }
    return text.toString().trim();
  }

  private static final String[] NAMES = {"shallow", "partial", "patches of", "low drifting",
      "blowing", "showers of", "thunderstorms", "freezing", "drizzle", "rain", "snow",
      "snow grains", "ice crystals", "ice pellets", "ice pellets", "hail", "small hail",
      "unknown precipitation", "mist", "fog", "smoke", "volcanic ash", "widespread dust", "sand",
      "haze", "spray", "dust/sand whirls", "squalls", "funnel cloud", "sandstorm", "duststorm"};

  static int indexOf(String[] codes, String code) {
    for (int i = 0; i < codes.length; i++) {
      if (codes[i].equals(code)) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public String toString() {
    return getNaturalLanguageString();
  }
}
