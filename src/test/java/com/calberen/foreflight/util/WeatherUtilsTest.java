/*
 * JUnit 3 tests for WeatherUtils that check heading difference, crosswind speed and wind sense
 * against hand-worked angles. Each test method reuses its local variables across successive cases,
 * so a value set for one case carries into the next unless it is reassigned.
 */
package com.calberen.foreflight.util;

import com.calberen.foreflight.util.WeatherUtils.WIND_SENSE;

import junit.framework.Assert;
import junit.framework.TestCase;

public class WeatherUtilsTest extends TestCase {

	public WeatherUtilsTest(String name) {
		super(name);
	}

	/**
	 * getHeadingDifference returns the smaller angle between two headings, from 0 to 180.
	 */
	public void testGetHeadingDiff() {
		int heading1 = 0;
		int heading2 = 0;
		int expectedDiff = 0;
		int actualDiff = WeatherUtils.getHeadingDifference(heading1, heading2);
		Assert.assertEquals(expectedDiff, actualDiff);
		
		heading1 = 10;
		heading2 = 0;
		expectedDiff = 10;
		actualDiff = WeatherUtils.getHeadingDifference(heading1, heading2);
		Assert.assertEquals(expectedDiff, actualDiff);

		heading1 = 10;
		heading2 = 30;
		expectedDiff = 20;
		actualDiff = WeatherUtils.getHeadingDifference(heading1, heading2);
		Assert.assertEquals(expectedDiff, actualDiff);
		
		heading1 = 100;
		heading2 = 180;
		expectedDiff = 80;
		actualDiff = WeatherUtils.getHeadingDifference(heading1, heading2);
		Assert.assertEquals(expectedDiff, actualDiff);
		
		// |270 - 90| = 180 is not above 180, so it stays 180.
		heading1 = 270;
		heading2 = 90;
		expectedDiff = 180;
		actualDiff = WeatherUtils.getHeadingDifference(heading1, heading2);
		Assert.assertEquals(expectedDiff, actualDiff);
		
		// |10 - 191| = 181 exceeds 180, giving 360 - 181 = 179.
		heading1 = 10;
		heading2 = 191;
		expectedDiff = 179;
		actualDiff = WeatherUtils.getHeadingDifference(heading1, heading2);
		Assert.assertEquals(expectedDiff, actualDiff);

		heading1 = 10;
		heading2 = 270;
		expectedDiff = 100;
		actualDiff = WeatherUtils.getHeadingDifference(heading1, heading2);
		Assert.assertEquals(expectedDiff, actualDiff);

		// |10 - 340| = 330, so the result is 360 - 330 = 30.
		heading1 = 10;
		heading2 = 340;
		expectedDiff = 30;
		actualDiff = WeatherUtils.getHeadingDifference(heading1, heading2);
		Assert.assertEquals(expectedDiff, actualDiff);

		// |330 - 40| = 290, so the result is 360 - 290 = 70.
		heading1 = 330;
		heading2 = 40;
		expectedDiff = 70;
		actualDiff = WeatherUtils.getHeadingDifference(heading1, heading2);
		Assert.assertEquals(expectedDiff, actualDiff);
	}

	/**
	 * Crosswind is round(speed * sin(angle)), where the angle is measured between the wind's
	 * to-direction (from + 180, wrapped) and the runway heading.
	 */
	public void testGetXWind() {
		int windSpeed = 10;
		// A wind from 180 blows to 0; 0 and 360 differ by 360, which folds to 0, so sin is 0.
		int windFromDirection = 180;
		int runwayHeading = 360;
		int expectedCrossWind = 0;
		int crossWind = WeatherUtils.getCrossWindSpeed(windSpeed, windFromDirection, runwayHeading);
		Assert.assertEquals(expectedCrossWind, crossWind);

		windSpeed = 10;
		windFromDirection = 360;
		runwayHeading = 360;
		expectedCrossWind = 0;
		crossWind = WeatherUtils.getCrossWindSpeed(windSpeed, windFromDirection, runwayHeading);
		Assert.assertEquals(expectedCrossWind, crossWind);
		
		// A wind from 90 blows to 270, which is 90 degrees from 360; sin 90 = 1, so the full 10
		// knots is crosswind.
		windFromDirection = 90;
		runwayHeading = 360;
		expectedCrossWind = 10;
		crossWind = WeatherUtils.getCrossWindSpeed(windSpeed, windFromDirection, runwayHeading);
		Assert.assertEquals(expectedCrossWind, crossWind);
		
		windFromDirection = 270;
		runwayHeading = 360;
		expectedCrossWind = 10;
		crossWind = WeatherUtils.getCrossWindSpeed(windSpeed, windFromDirection, runwayHeading);
		Assert.assertEquals(expectedCrossWind, crossWind);

		// A wind from 340 blows to 160; |160 - 360| = 200 folds to 160; 10 * sin 160 ≈ 3.42 rounds
		// to 3.
		windFromDirection = 340;
		runwayHeading = 360;
		expectedCrossWind = 3;
		crossWind = WeatherUtils.getCrossWindSpeed(windSpeed, windFromDirection, runwayHeading);
		Assert.assertEquals(expectedCrossWind, crossWind);

		windFromDirection = 20;
		runwayHeading = 360;
		expectedCrossWind = 3;
		crossWind = WeatherUtils.getCrossWindSpeed(windSpeed, windFromDirection, runwayHeading);
		Assert.assertEquals(expectedCrossWind, crossWind);

		// A wind from 30 blows to 210; |210 - 20| = 190 folds to 170; 10 * sin 170 ≈ 1.74 rounds
		// to 2.
		windFromDirection = 30;
		runwayHeading = 20;
		expectedCrossWind = 2;
		crossWind = WeatherUtils.getCrossWindSpeed(windSpeed, windFromDirection, runwayHeading);
		Assert.assertEquals(expectedCrossWind, crossWind);

		// A wind from 170 blows to 350; |350 - 20| = 330 folds to 30; 10 * sin 30 = 5.
		windFromDirection = 170;
		runwayHeading = 20;
		expectedCrossWind = 5;
		crossWind = WeatherUtils.getCrossWindSpeed(windSpeed, windFromDirection, runwayHeading);
		Assert.assertEquals(expectedCrossWind, crossWind);

		// Speed is lowered to 5 here; a wind from 350 blows to 170, which is 140 from 310; 5 * sin
		// 140 ≈ 3.21 rounds to 3.
		windFromDirection = 350;
		windSpeed = 5;
		runwayHeading = 310;
		expectedCrossWind = 3;
		crossWind = WeatherUtils.getCrossWindSpeed(windSpeed, windFromDirection, runwayHeading);
		Assert.assertEquals(expectedCrossWind, crossWind);
	}
	
	public void testGetWindSense() {
		int runwayHeading = 10;
		int windFromHeading = 10;
		WIND_SENSE expectedSense = WIND_SENSE.DIRECT;
		WIND_SENSE actualSense = WeatherUtils.getWindSense(runwayHeading, windFromHeading);
		Assert.assertEquals(expectedSense, actualSense);
		
		// A wind from 190 blows to 10, which equals the runway heading, so the result is DIRECT.
		windFromHeading = 190;
		expectedSense = WIND_SENSE.DIRECT;
		actualSense = WeatherUtils.getWindSense(runwayHeading, windFromHeading);
		Assert.assertEquals(expectedSense, actualSense);
		
		// From 20, to 200: neither of the first two branches matches, but to > from and from >
		// runway, so it is FROM_RIGHT.
		windFromHeading = 20;
		expectedSense = WIND_SENSE.FROM_RIGHT;
		actualSense = WeatherUtils.getWindSense(runwayHeading, windFromHeading);
		Assert.assertEquals(expectedSense, actualSense);

		// From 0, to 180: from < runway and to > runway, so it is FROM_LEFT.
		windFromHeading = 0;
		expectedSense = WIND_SENSE.FROM_LEFT;
		actualSense = WeatherUtils.getWindSense(runwayHeading, windFromHeading);
		Assert.assertEquals(expectedSense, actualSense);
		
		windFromHeading = 180;
		expectedSense = WIND_SENSE.FROM_RIGHT;
		actualSense = WeatherUtils.getWindSense(runwayHeading, windFromHeading);
		Assert.assertEquals(expectedSense, actualSense);

		// From 200, to 20: no branch condition holds, so the final FROM_LEFT is returned.
		windFromHeading = 200;
		expectedSense = WIND_SENSE.FROM_LEFT;
		actualSense = WeatherUtils.getWindSense(runwayHeading, windFromHeading);
		Assert.assertEquals(expectedSense, actualSense);
		
		windFromHeading = 340;
		expectedSense = WIND_SENSE.FROM_LEFT;
		actualSense = WeatherUtils.getWindSense(runwayHeading, windFromHeading);
		Assert.assertEquals(expectedSense, actualSense);

		runwayHeading = 340;
		windFromHeading = 330;
		expectedSense = WIND_SENSE.FROM_LEFT;
		actualSense = WeatherUtils.getWindSense(runwayHeading, windFromHeading);
		Assert.assertEquals(expectedSense, actualSense);

		runwayHeading = 340;
		windFromHeading = 350;
		expectedSense = WIND_SENSE.FROM_RIGHT;
		actualSense = WeatherUtils.getWindSense(runwayHeading, windFromHeading);
		Assert.assertEquals(expectedSense, actualSense);

		// Runway 340, from 50, to 230: to > from and from < runway hits the fourth branch,
		// FROM_RIGHT.
		runwayHeading = 340;
		windFromHeading = 50;
		expectedSense = WIND_SENSE.FROM_RIGHT;
		actualSense = WeatherUtils.getWindSense(runwayHeading, windFromHeading);
		Assert.assertEquals(expectedSense, actualSense);

		runwayHeading = 360;
		windFromHeading = 50;
		expectedSense = WIND_SENSE.FROM_RIGHT;
		actualSense = WeatherUtils.getWindSense(runwayHeading, windFromHeading);
		Assert.assertEquals(expectedSense, actualSense);
		
		// Runway 360, from 250, to 70: every comparison fails, so the default FROM_LEFT applies.
		runwayHeading = 360;
		windFromHeading = 250;
		expectedSense = WIND_SENSE.FROM_LEFT;
		actualSense = WeatherUtils.getWindSense(runwayHeading, windFromHeading);
		Assert.assertEquals(expectedSense, actualSense);

		// Runway 360 is also runway 0, so winds from 180 and from 0 blow straight along it.
		Assert.assertEquals(WIND_SENSE.DIRECT, WeatherUtils.getWindSense(360, 180));
		// Both calls reach DIRECT through the % 360 in getWindSense, because 360 % 360 = 0 matches
		// the to-direction 0 of a wind from 180 and the from-direction 0 here.
		Assert.assertEquals(WIND_SENSE.DIRECT, WeatherUtils.getWindSense(360, 0));
	}
}
