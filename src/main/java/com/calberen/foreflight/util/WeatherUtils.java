package com.calberen.foreflight.util;

import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.hibernate.data.ActiveRunway;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.Runway;

import java.util.ArrayList;
import java.util.List;

public final class WeatherUtils {

	public static enum WIND_SENSE { FROM_LEFT, FROM_RIGHT, DIRECT };
	
	/**
	 * Crosswind in whole knots, always non-negative, since the angle is 0..180 and its sine is
	 * never negative. Example: 10 kt from 30 on runway 20 gives wind-to 210, angle 170, 10 * sin
	 * 170 = 1.7, rounded to 2.
	 */
	public static final int getCrossWindSpeed(int windSpeed, int windFromDirection, int runwayHeading) {
		int windToDirection = getWindToDirection(windFromDirection);
		int angle = getHeadingDifference(windToDirection, runwayHeading);
		double sin = StrictMath.sin(StrictMath.toRadians(angle));
		return (int) Math.round( windSpeed * sin);
	}

	/**
	 * Wind direction is where the wind is coming from. Wind to direction is where the wind is going towards.
	 * This function will determine where the wind is going towards.
	 * @param windFromDirection
	 * @return
	 */
	private static int getWindToDirection( int windFromDirection ) {
		// Expects 0..360; 360 maps to 180 and 0 maps to 180, so results stay within 0..359.
		return windFromDirection >= 180 ? windFromDirection - 180 : windFromDirection + 180;
	}
	
	/**
	 * Smallest angle between two headings, in 0..180. Example: 330 and 40 differ by 290, which
	 * wraps to 70.
	 */
	public static final int getHeadingDifference(int heading1, int heading2) {
		int diff = Math.abs(heading1 - heading2);
		if(diff > 180) {
			diff = 360 - diff;
		}
		return diff;
	}

	public static final WIND_SENSE getWindSense(int runwayHeading, int windFromDirection) {
		int windToDir = getWindToDirection(windFromDirection);
		// A wind straight along either end of the runway is DIRECT before any left or right test
		// is made.
		if( (runwayHeading % 360 == windToDir % 360) || (runwayHeading % 360 == windFromDirection % 360)) {
			return WIND_SENSE.DIRECT;
		}
		
        if( windFromDirection > runwayHeading && windToDir < runwayHeading) {
            return WIND_SENSE.FROM_RIGHT;
        }
        else if(windFromDirection < runwayHeading && windToDir > runwayHeading){
            return WIND_SENSE.FROM_LEFT;
        }
        else if( (windToDir > windFromDirection) && (windFromDirection > runwayHeading)) {
            return WIND_SENSE.FROM_RIGHT;
        }
        else if( (windToDir > windFromDirection) && (windFromDirection < runwayHeading)) {
            return WIND_SENSE.FROM_RIGHT;
        }
        
        return WIND_SENSE.FROM_LEFT;
	}
	
	/**
	 * Client should verify the report is for this airport. This has no way of telling what airport the report is for
	 * since the report is airport independent. The winds should be for this airport. This method assumes they are.
	 * @param airport
	 * @param report
	 * @return			Active runway, either primary heading or reciprocal heading of the given runway.
	 */
	public static final List<ActiveRunway> getPredictedActiveRunways(Airport airport, WeatherReport report) {
		List<ActiveRunway> activeRunways = new ArrayList<ActiveRunway>();
		List<Runway> runways = airport.getRunways();
		
		if(runways == null || report == null || !report.hasWinds() || report.getWindSpeedKnots() == null) {
			return null;
		}

		Integer windDirection = getWindDirection(report);
		if(windDirection == null) {
			return null;
		}

		Boolean trueIsActive = true; // just init to true
		// 370 is above the largest possible difference of 180, so the first decided runway always
		// wins.
		int difference = 370;
		for(Runway r : runways) {
			trueIsActive = isPrimaryHeadingActive(report, r);
			// Runways whose ends are both missing or equally far from the wind are skipped.
			if(trueIsActive == null) {
				continue;
			}

			int diff = calculateDifference(trueIsActive ? r.getMagneticHeading() : r.getRecipMagneticHeading(), windDirection);
			if(diff < difference) {
				difference = diff;
				activeRunways.clear();
				activeRunways.add(new ActiveRunway(r, trueIsActive));
			}
			else if(diff == difference) {
				// same case
				activeRunways.add(new ActiveRunway(r, trueIsActive));
			}
		}

		if(activeRunways.size() == 0) {
			activeRunways = null;
		}

		return activeRunways;
	}

	/**
	 * Determine if the primary heading on the given runway is currently active according to the wind direction.
	 * @param report
	 * @param runway
	 * @return			true if the primary heading is active, false if the recip is active, null if not possible to determine.
	 */
	private static final Boolean isPrimaryHeadingActive(WeatherReport report, Runway runway) {
		// magnetic headings are used for both runway ends
		Integer heading = runway.getMagneticHeading(); // primary runway heading
		Integer recipHeading = runway.getRecipMagneticHeading(); // recip runway heading
		Integer windDirection = getWindDirection(report);
		// 370 stands for a missing heading, so an end with a heading always beats one without.
		int diff = 370;
		
		if(heading != null) {
			diff = calculateDifference(heading, windDirection);
		}

		int recipDiff = 370;
		if(recipHeading != null) {
			recipDiff = calculateDifference(recipHeading, windDirection);
		}

		if(diff > recipDiff) {
			return false;
		}
		else if(diff < recipDiff) {
			return true;
		}
		
		// Null when both ends are equally far from the wind, e.g. a wind straight across the
		// runway.
		return null;
	}
	
	/**
	 * Same wrap as getHeadingDifference; 180 maps to 180 either way, so the result is 0..180.
	 */
	private static int calculateDifference(Integer heading, Integer windDirection) {
		int diff = Math.abs(heading - windDirection);
		if(diff >= 180) {
			diff = 360 - diff;
		}

		return diff;
	}
	
	/**
	 * For variable winds the middle of the shorter arc from min to max is used. Example: min 350,
	 * max 30 gives arc 40 starting at 350, so the result is (350 + 20) % 360 = 10.
	 */
	private static Integer getWindDirection(WeatherReport report) {
	    if(report.getWindIsVariable() != null && report.getWindIsVariable()) {
	        Integer min = report.getWindDirectionMin();
	        Integer max = report.getWindDirectionMax();
	        
	        if(min != null && max != null) {
	            // use center of variability
                int diff = Math.abs(min - max);
                if(diff > 180) {
                    diff = 360 - diff;
                }
                
                // start of the shorter arc between min and max
                int start = (min + diff) % 360 == max % 360 ? min : max;
                return (start + diff / 2) % 360;
	        }
	    }
	    
	    return report.getWindDirection();
	}

	/**
	 * Crosswind component for the first predicted active runway, or 0 if there is none.
	 * @param airport
	 * @param report
	 * @return
	 */
	public static final int getXwindForActiveRunway(Airport airport, WeatherReport report) {
		if(!report.hasWinds() || airport == null) {
			return 0;
		}

		List<ActiveRunway> activeRunways = getPredictedActiveRunways(airport, report);
		if(activeRunways != null && activeRunways.size() > 0) {
			Runway r = activeRunways.get(0).getRunway();
			return getCrossWindSpeed(report.getWindSpeedKnots().intValue(), getWindDirection(report),
					activeRunways.get(0).isPrimaryHeadingActive() ? r.getMagneticHeading() : r.getRecipMagneticHeading());
		}

		return 0;
	}

	public static final Integer celsiusAsInteger(Float celsius) {
		if(celsius == null) {
			return null;
		}
		// intValue truncates toward zero, so -2.7 becomes -2 and 2.7 becomes 2.
		return new Integer(celsius.intValue());
	}
	
	public static final boolean isAuto(WeatherReport report) {
	    // The modifier is matched ignoring case, and a null modifier counts as not automatic.
	    if(report.getReportModifier() != null && report.getReportModifier().equalsIgnoreCase("AUTO")) {
	        return true;
	    }
	    
	    return false;
	}
}
