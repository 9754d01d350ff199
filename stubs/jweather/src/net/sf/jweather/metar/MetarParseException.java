/*
 * Stand-in for the jweather METAR library (net.sf.jweather.metar), which no package registry
 * serves: only the members that ForeFlight calls, written from its callers.
 */
package net.sf.jweather.metar;

/**
 * Raised when a METAR report cannot be read.
 */
public class MetarParseException extends Exception {

  private static final long serialVersionUID = 1L;

  public MetarParseException(String message) {
    super(message);
  }
}
