package com.calberen.foreflight.hibernate.data;

/**
 * While programming with a runway, we often need to know what direction we're heading down
 * the runway. This tells you which runway heading is actually in use. Both share the
 * same runway number, just change up the direction.
 */
public final class ActiveRunway {
  private final Runway runway;
  private final boolean isPrimaryHeadingActive;

  /**
   * A true flag means the primary (runway) heading is the active one; false means the reciprocal
   * heading is.
   */
  public ActiveRunway(Runway runway, boolean isTrueHeadingActive) {
    this.runway = runway;
    this.isPrimaryHeadingActive = isTrueHeadingActive;
  }

  public final boolean isPrimaryHeadingActive() {
    return isPrimaryHeadingActive;
  }

  public final Runway getRunway() {
    return runway;
  }

  /**
   * Equality uses runway identity only, ignoring the heading flag, and also matches a bare Runway
   * with the same identity. Runway.equals does not match back, so the relation is not symmetric.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof Runway) {
      if (runway == (Runway) obj) {
        return true;
      } else {
        return false;
      }
    } else if (obj instanceof ActiveRunway) {
      if (runway == ((ActiveRunway) obj).getRunway()) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Consistent with equals because both depend only on the wrapped runway.
    return runway.hashCode();
  }
}
