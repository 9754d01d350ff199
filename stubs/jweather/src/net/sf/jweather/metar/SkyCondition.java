/*
 * Stand-in for the jweather METAR library (net.sf.jweather.metar), which no package registry
 * serves: only the members that ForeFlight calls, written from its callers.
 */
package net.sf.jweather.metar;

import java.io.Serializable;

/**
 * One sky group of a METAR or TAF, such as FEW030, BKN008CB, OVC012TCU, VV002 or CLR.
 */
public class SkyCondition implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String contraction;
  private final int height;
  private final String modifier;

  /**
   * @param contraction the cover: SKC, CLR, NSC, NCD, FEW, SCT, BKN, OVC or VV
   * @param height the layer's base in feet above the ground, 0 for a clear sky
   * @param modifier CB, TCU or null
   */
  SkyCondition(String contraction, int height, String modifier) {
    this.contraction = contraction;
    this.height = height;
    this.modifier = modifier;
  }

  public int getHeight() {
    return height;
  }

  public String getModifier() {
    return modifier;
  }

  public boolean isClear() {
    return "SKC".equals(contraction) || "CLR".equals(contraction) || "NSC".equals(contraction)
        || "NCD".equals(contraction);
  }

  public boolean isFewClouds() {
    return "FEW".equals(contraction);
  }

  public boolean isScatteredClouds() {
    return "SCT".equals(contraction);
  }

  public boolean isBrokenClouds() {
    return "BKN".equals(contraction);
  }

  public boolean isOvercast() {
    return "OVC".equals(contraction);
  }

  public boolean isVerticalVisibility() {
    return "VV".equals(contraction);
  }

  public boolean isCumulonimbus() {
    return "CB".equals(modifier);
  }

  public boolean isToweringCumulus() {
    return "TCU".equals(modifier);
  }

  public String getNaturalLanguageString() {
    if (isClear()) {
      return "clear skies";
    }
    String text;
    if (isVerticalVisibility()) {
      text = "vertical visibility";
    } else if (isFewClouds()) {
      text = "few clouds";
    } else if (isScatteredClouds()) {
      text = "scattered clouds";
    } else if (isBrokenClouds()) {
      text = "broken clouds";
    } else {
      text = "overcast";
    }
    if (isCumulonimbus()) {
      text += " (cumulonimbus)";
    } else if (isToweringCumulus()) {
      text += " (towering cumulus)";
    }
    return text + " at " + height + " feet";
  }

  @Override
  public String toString() {
    return getNaturalLanguageString();
  }
}
