/*
 * Checks that the METAR parser decodes wind, visibility, altimeter setting, temperature and dew
 * point from sample reports, including irregular ones. Each test parses one report string and
 * compares getters to expected Float or Integer values. Missing groups must come back as null, not
 * zero. The last test passes parsed sky conditions to MetarCloudCondition to check that cloud type
 * suffixes map to CloudType values.
 */
package com.calberen.foreflight.util;

import com.calberen.foreflight.data.weather.MetarCloudCondition;
import com.calberen.foreflight.data.weather.clouds.CloudType;

import junit.framework.Assert;
import junit.framework.TestCase;

import net.sf.jweather.metar.Metar;
import net.sf.jweather.metar.MetarParseException;
import net.sf.jweather.metar.MetarParser;

import org.apache.oro.text.regex.MalformedPatternException;

public class MetarParseTest extends TestCase {

	public void testMissingDewPoint() throws NumberFormatException, MetarParseException, MalformedPatternException {
		// The temperature group 08/ has no dew point after the slash, so the dew point must be
		// null while the temperature is still 8.
		String metar ="KSOP 181135Z AUTO 26005KT 10SM CLR 08/ A2995 RMK AO1";
		Metar metar2 = MetarParser.parse(metar);
		Assert.assertEquals(metar2.getWindSpeedInKnots(), Float.valueOf(5));
		Assert.assertEquals(metar2.getWindDirection().intValue(), 260);
		Assert.assertEquals(metar2.getVisibility(), Float.valueOf(10));
		// A2995 is the altimeter setting in hundredths of an inch of mercury, so the pressure is
		// 29.95.
		Assert.assertEquals(metar2.getPressure(), Float.valueOf(29.95F));
		Assert.assertEquals(metar2.getTemperatureInCelsius(), Float.valueOf(8));
		Assert.assertEquals(metar2.getDewPointInCelsius(), null);
		
	}
	
	
	public void testAnother() throws Exception {
		// Calm wind 00000KT must give speed and direction 0, not null. The runway visual range
		// group R07/4500V5000FT must not change the visibility of 7.
		String metar = "KPHF 232354Z 00000KT 7SM R07/4500V5000FT CLR 26/22 A3000 RMK AO2 SLP157 T02610222 10333 20261 53012";
		Metar metar2 = MetarParser.parse(metar);
		Assert.assertEquals(metar2.getWindSpeedInKnots(), Float.valueOf(0));
		Assert.assertEquals(metar2.getWindDirection().intValue(), 0);
		Assert.assertEquals(metar2.getVisibility(), Float.valueOf(7));
		Assert.assertEquals(metar2.getPressure(), Float.valueOf(30.0F));
		Assert.assertEquals(metar2.getTemperatureInCelsius(), Float.valueOf(26));
		Assert.assertEquals(metar2.getDewPointInCelsius(), Float.valueOf(22));
		
	}
	
	public void testSkyConditionProblemBug34() throws Exception {
		// An M prefix marks a negative value, so M02 is a dew point of -2.
		String metar = "KPTB 011220Z AUTO 33004KT 10SM CLR 02/M02 A3004 RMK AO2";
		Metar metar2 = MetarParser.parse(metar);
		Assert.assertEquals(metar2.getWindSpeedInKnots(), Float.valueOf(4));
		Assert.assertEquals(metar2.getWindDirection().intValue(), 330);
		Assert.assertEquals(metar2.getVisibility(), Float.valueOf(10));
		Assert.assertEquals(metar2.getPressure(), Float.valueOf(30.04F));
		Assert.assertEquals(metar2.getTemperatureInCelsius(), Float.valueOf(2));
		Assert.assertEquals(metar2.getDewPointInCelsius(), Float.valueOf(-2));
	}
	
	public void testMissingDigitInWindBlock() throws Exception {
		// The wind block 3309KT has only four digits. The test expects 33 as the direction in tens
		// of degrees, 330, and 09 as 9 knots.
		String metar = "KRYY 071945Z 3309KT 10SM SKC 08/M08 A3010";
		Metar metar2 = MetarParser.parse(metar);
		Assert.assertEquals(metar2.getWindSpeedInKnots(), Float.valueOf(9));
		Assert.assertEquals(metar2.getWindDirection().intValue(), 330);
		Assert.assertEquals(metar2.getVisibility(), Float.valueOf(10));
		// A3010 gives 30.1, compared as a Float, so the parsed value must equal 30.1F exactly.
		Assert.assertEquals(metar2.getPressure(), Float.valueOf(30.1F));
		Assert.assertEquals(metar2.getTemperatureInCelsius(), Float.valueOf(8));
		Assert.assertEquals(metar2.getDewPointInCelsius(), Float.valueOf(-8));
	}
	
	public void testMissingDigitInWindBlockWithGusts() throws Exception {
		// The same four-digit block with a G28 gust part, which must still come out as 28 knots.
		String metar = "KRYY 071945Z 3309G28KT 10SM SKC 08/M08 A3010";
		Metar metar2 = MetarParser.parse(metar);
		Assert.assertEquals(metar2.getWindSpeedInKnots(), Float.valueOf(9));
		Assert.assertEquals(metar2.getWindDirection().intValue(), 330);
		Assert.assertEquals(metar2.getWindGustsInKnots(), Float.valueOf(28));
		Assert.assertEquals(metar2.getVisibility(), Float.valueOf(10));
		Assert.assertEquals(metar2.getPressure(), Float.valueOf(30.1F));
		Assert.assertEquals(metar2.getTemperatureInCelsius(), Float.valueOf(8));
		Assert.assertEquals(metar2.getDewPointInCelsius(), Float.valueOf(-8));
	}
	
	public void testStandard() throws Exception {
		String metar = "KRYY 071650Z 36009G28KT 10SM SKC 05/M06 A3016"; // standard with wind and gusts
		Metar metar2 = MetarParser.parse(metar);
		Assert.assertEquals(metar2.getWindSpeedInKnots(), Float.valueOf(9));
		Assert.assertEquals(metar2.getWindDirection().intValue(), 360);
		Assert.assertEquals(metar2.getWindGustsInKnots(), Float.valueOf(28));
		Assert.assertEquals(metar2.getVisibility(), Float.valueOf(10));
		Assert.assertEquals(metar2.getPressure(), Float.valueOf(30.16F));
		Assert.assertEquals(metar2.getTemperatureInCelsius(), Float.valueOf(5));
		Assert.assertEquals(metar2.getDewPointInCelsius(), Float.valueOf(-6));
	}
	
	public void testVarDir() throws Exception {
		// The 261V321 group sets the variable flag and the min and max directions, while the main
		// direction stays 280 from 28009KT.
		String metar = "KJGG 071740Z AUTO 28009KT 261V321 10SM CLR 09/M08 A2999 RMK AO1"; // variable wind direction, no gusts
		Metar metar2 = MetarParser.parse(metar);
		Assert.assertEquals(metar2.getWindSpeedInKnots(), Float.valueOf(9));
		Assert.assertEquals(metar2.getWindDirection().intValue(), 280);
		Assert.assertEquals(metar2.getWindDirectionMin().intValue(), 261);
		Assert.assertEquals(metar2.getWindDirectionMax().intValue(), 321);
		Assert.assertEquals(metar2.getWindDirectionIsVariable(), true);

		// The wind group has no G part, so gusts are null.
		Assert.assertEquals(metar2.getWindGustsInKnots(), null);
		Assert.assertEquals(metar2.getVisibility(), Float.valueOf(10));
		Assert.assertEquals(metar2.getPressure(), Float.valueOf(29.99F));
		Assert.assertEquals(metar2.getTemperatureInCelsius(), Float.valueOf(9));
		Assert.assertEquals(metar2.getDewPointInCelsius(), Float.valueOf(-8));
	}
	
	
	public void testNegTempAndNoWind() throws Exception {
		// There is no wind group at all, so speed, direction and gusts are all null; M01/M03 gives
		// -1 and -3.
		String metar = "KJGG 071240Z AUTO 10SM CLR M01/M03 A3003 RMK AO1";
		Metar metar2 = MetarParser.parse(metar);
		Assert.assertEquals(metar2.getWindSpeedInKnots(), null);
		Assert.assertEquals(metar2.getWindDirection(), null);
		Assert.assertEquals(metar2.getWindGustsInKnots(), null);
		Assert.assertEquals(metar2.getVisibility(), Float.valueOf(10));
		Assert.assertEquals(metar2.getPressure(), Float.valueOf(30.03F));
		Assert.assertEquals(metar2.getTemperatureInCelsius(), Float.valueOf(-1));
		Assert.assertEquals(metar2.getDewPointInCelsius(), Float.valueOf(-3));
	}

	public void testCloudTypes() throws Exception {
		// SCT030 has no type suffix and maps to UNKNOWN, while BKN050CB and OVC080TCU map to
		// CUMULONIMBUS and TOWERING_CUMULUS. The indexes rely on sky conditions keeping report
		// order.
		Metar metar = MetarParser.parse("KRYY 071650Z 36009KT 10SM SCT030 BKN050CB OVC080TCU 05/M06 A3016");
		Assert.assertEquals(CloudType.UNKNOWN, new MetarCloudCondition(metar.getSkyConditions().get(0)).getCloudType());
		Assert.assertEquals(CloudType.CUMULONIMBUS, new MetarCloudCondition(metar.getSkyConditions().get(1)).getCloudType());
		Assert.assertEquals(CloudType.TOWERING_CUMULUS, new MetarCloudCondition(metar.getSkyConditions().get(2)).getCloudType());
	}
	
}
