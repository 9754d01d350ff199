/*
 * Turns one FM section of a TAF into an ordered list of forecast parts. The section is split on
 * whitespace into tokens. The first part is the base, whose start comes from a leading HHMM token
 * or else from the forecast start. Each token is classified as wind, visibility, sky, weather,
 * pressure, a change keyword or a time range, and is applied to the current part. A TEMPO, BECMG
 * or PROB keyword makes the next token that matches none of the earlier checks a time range. That
 * time range starts a new part copied from the base, and base copies are added to fill gaps and to
 * resume after the last sub-part.
 */
package com.calberen.foreflight.util.parser;

import com.calberen.foreflight.data.weather.BecomingWeatherReportModifier;
import com.calberen.foreflight.data.weather.ForeFlightTAFPart;
import com.calberen.foreflight.data.weather.ProbabilityWeatherReportModifier;
import com.calberen.foreflight.data.weather.TempoWeatherReportModifier;
import com.calberen.foreflight.data.weather.WeatherReportModifier;
import com.calberen.foreflight.data.weather.WindShear;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.util.ArrayUtils;
import com.calberen.foreflight.util.DateUtils;
import com.calberen.foreflight.util.ObjectUtils;
import com.calberen.foreflight.util.UnitUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jweather.metar.MetarParser;
import net.sf.jweather.metar.WeatherCondition;

import org.apache.commons.lang.StringUtils;

public class TafFromPartParser {
	/**
	 * Used for the section start time, for metric visibility and, while a keyword is pending, for
	 * time ranges.
	 */
	private static final String FOUR_DIGIT_PATTERN = "\\d\\d\\d\\d";
	private static final String VIS_AT_LEAST_10KM = "9999";
	private static final String WX_CLEARED = "wx";
	private static final String SKY_CLEARED = "sky";
	private static final String WS = "WS";
	public static final String PROB = "PROB";
	public static final String TEMPO = "TEMPO";
	public static final String BECMG = "BECMG";

	/**
	 * A time whose hour is before tafStartHour is moved to the next day; for example, with a TAF
	 * starting at 18Z, a section starting "0300" gets hour 3 < 18, so it is placed one day later.
	 */
	public static final List<ForeFlightTAFPart> processTafFMPart(String fmPart, Date issuedDate, Airport airport, Date forecastStartDate, int tafStartDay, int tafStartHour) throws TafParseException {
		List<ForeFlightTAFPart> theseReports = new ArrayList<ForeFlightTAFPart>(2);
		// A whole number and a fraction of statute miles, as in "1 1/2SM", are joined into one
		// visibility token, "1+1/2SM".
		String[] fmParts = fmPart.replaceAll("\\b(\\d) (\\d/\\dSM)", "$1+$2").split("\\s+");
		// Index 0 is always the base part; later copies are taken from it or from the latest BECMG
		// part.
		ForeFlightTAFPart currentTafPart = new ForeFlightTAFPart(issuedDate, airport);
		theseReports.add(currentTafPart);
		boolean nextFieldIsSubPartTimes = false;
		// Once set by a keyword, this flag and addFieldToModifiedList stay true for the rest of
		// the section, so every later field is recorded on the sub-part's modifier.
		boolean needToClearListsBeforeAdding = false;
		boolean addFieldToModifiedList = false;
		String overridingTypeName = null;
		// Records which lists have already been emptied in the current sub-part, so the values
		// inherited from the copied base are replaced once and later tokens are appended.
		Map<String,Boolean> haveCleared = new HashMap<String,Boolean>(2);
		Date lastSubPartEndDate = null;
		String firstPart = fmParts[0];
		if(firstPart.matches(FOUR_DIGIT_PATTERN)) {
			fmParts = ArrayUtils.removeFirstElements(fmParts, 1);
			Integer startHour = Integer.parseInt(StringUtils.substring(firstPart, 0, 2));
			Integer startMins = Integer.parseInt(StringUtils.substring(firstPart, 2, 4));
			int startDay = tafStartDay;
			Calendar validStartDate = DateUtils.getGmtNowDate(startDay, startHour, startMins);
			if(startHour < tafStartHour) {
				validStartDate.add(Calendar.DATE, 1);
			}
			currentTafPart.setValidStartDate(validStartDate.getTime());
		} else {
			currentTafPart.setValidStartDate(forecastStartDate);
		}
		for(String part : fmParts) {
			if(part.endsWith("KT") || part.endsWith("MPS")) {
				if(part.startsWith(WS)) {
					/* Wind Shear! */
					boolean windInKnots = part.endsWith("KT");
					if(needToClearListsBeforeAdding && haveCleared.get(WS) == null) {
						currentTafPart.clearWindShears();
						haveCleared.put(WS, true);
					}
					/* WS010/21040KT */
					WindShear ws = new WindShear();
					part = part.replace(WS, "");
					// For "WS010/21040KT" the token becomes "010/21040KT" once WS is removed:
					// altitude 010 × 100 = 1000 ft, direction from characters 4–7 = 210, and speed
					// from characters 7–9 = 40.
					ws.setAltitudeFt(new Float(part.substring(0, 3)) * 100);
					ws.setDirection(new Float(part.substring(4, 7)));
					if(windInKnots) {
						ws.setSpeedKts(new Float(part.substring(7, 9)));
					} else {
						ws.setSpeedMps(new Float(part.substring(7, 9)));					
					}
					currentTafPart.addWindShear(ws);
				} else {
					setWindData(currentTafPart, part);
					if(addFieldToModifiedList) currentTafPart.getModifier().setFieldModified(WeatherReportModifier.MODIFIED_WIND_DATA);
				}
			}else if(part.endsWith("SM") || part.endsWith("KM") || (nextFieldIsSubPartTimes == false && part.matches(FOUR_DIGIT_PATTERN)) ) {
				setVisibililty(currentTafPart, part);
				if(addFieldToModifiedList) currentTafPart.getModifier().setFieldModified(WeatherReportModifier.MODIFIED_VISIBILILTY);
			} else if(isOverridingSubPart(part)) {
				nextFieldIsSubPartTimes = true;
				needToClearListsBeforeAdding = true;
				addFieldToModifiedList = true;
				// Kept so the time-range branch can choose the modifier type.
				overridingTypeName = part;
			} else if(MetarParser.isSkyCondition(part) == true) {
				if(needToClearListsBeforeAdding && haveCleared.get(SKY_CLEARED) == null) {
					currentTafPart.clearSkyConditions();
					haveCleared.put(SKY_CLEARED, true);
				}
				currentTafPart.addSkyCondition(MetarParser.getSkyCondition(part));
				if(addFieldToModifiedList) currentTafPart.getModifier().setFieldModified(WeatherReportModifier.MODIFIED_SKY_CONDITION);
			} else if(MetarParser.isWeatherGroup(part)) {
				if(needToClearListsBeforeAdding && haveCleared.get(WX_CLEARED) == null) {
					currentTafPart.clearWeatherConditions();
					haveCleared.put(WX_CLEARED, true);
				}
				WeatherCondition weatherCondition = MetarParser.getWeatherCondition(part);
				if(weatherCondition != null) {
					currentTafPart.addWeatherCondition(weatherCondition);
				}
				if(addFieldToModifiedList) currentTafPart.getModifier().setFieldModified(WeatherReportModifier.MODIFIED_WEATHER_CONDITION);
			} else if(part.startsWith("Q")) {
				/* pressure: QNHxxxxINS or Qxxxx */
				if(part.startsWith("QNH") && part.endsWith("INS")) {
					String numericPart = part.replace("QNH", "");
					numericPart = numericPart.replace("INS", "");
					try {
						float inches = Float.parseFloat(numericPart);
						// For example, "QNH2992INS" gives 2992 / 100 = 29.92 inHg.
						inches = inches / 100;
						currentTafPart.setPressureHg(inches);
					} catch(NumberFormatException e) {
					}					
				} else if(part.length() == 5) {
					String numericPart = part.replace("Q", "");
					try {
						float mbs = Float.parseFloat(numericPart);
						currentTafPart.setPressureHg(UnitUtils.mbsToInHg(mbs));
					} catch(NumberFormatException e) {
					}										
				}
			} else if(nextFieldIsSubPartTimes) { 
				nextFieldIsSubPartTimes = false;
				// A new map is created so the new sub-part clears its inherited lists once.
				haveCleared = new HashMap<String,Boolean>(2);

				try {
					currentTafPart = getCurrentBaseTafPartCopy(theseReports);
				} catch(Exception e) {
					throw new TafParseException(e.getMessage());
				}

				Integer startHour = Integer.parseInt(StringUtils.substring(part, 0, 2));
				Integer endHour = Integer.parseInt(StringUtils.substring(part, 2, 4));
				int startDay = tafStartDay;
				Calendar nextStart = DateUtils.getGmtNowDate(startDay, startHour, 0);
				if(startHour < tafStartHour) {
					nextStart.add(Calendar.DATE, 1);
				}
				Date nextStartDate = nextStart.getTime();
				// The last list entry is the previous sub-part (the current one has not been added
				// yet); for example, TEMPO 1214 followed by TEMPO 1618 leaves 14Z–16Z uncovered,
				// so a base copy is added for that span.
				Date previousEndDate = theseReports.get(theseReports.size() - 1).getValidEndDate();
				if(previousEndDate != null && nextStartDate.after(previousEndDate)) {
					/* there's a gap between the previous the end of one of the subparts and the next start */
					try {
						ForeFlightTAFPart gapTaf = getCurrentBaseTafPartCopy(theseReports);
						gapTaf.setValidEndDate(nextStartDate);
						gapTaf.setValidStartDate(previousEndDate);
						theseReports.add(gapTaf);					
					} catch(Exception e) {
						throw new TafParseException(e.getMessage());
					}
				}
				currentTafPart.setValidStartDate(nextStartDate);
				theseReports.add(currentTafPart);
				int endDay = tafStartDay;
				Calendar lastEndDate = DateUtils.getGmtNowDate(endDay, endHour, 0);
				// Start hours roll over on <, but end hours roll over on <=; with a TAF start of
				// 18Z, "2202" starts at 22Z the same day and ends at 02Z the next day.
				if(endHour <= tafStartHour) {
					/* end time may be tomorrow - if end is less than or equal to start hour, we'll assume it ends tomorrow */
					lastEndDate.add(Calendar.DATE, 1);
				}
				lastSubPartEndDate = lastEndDate.getTime();
				currentTafPart.setValidEndDate(lastSubPartEndDate);
				if(overridingTypeName.equals(TEMPO)) {
					currentTafPart.setModifier(new TempoWeatherReportModifier());
				} else if(overridingTypeName.equals(BECMG)) {
					currentTafPart.setModifier(new BecomingWeatherReportModifier());
				} else if(overridingTypeName.startsWith(PROB)) {
					/* PROB30 */
					currentTafPart.setModifier(new ProbabilityWeatherReportModifier(Integer.parseInt(StringUtils.substring(overridingTypeName, 4, 6))));
				}
			}
		}
		// After the last sub-part, a base copy resumes at that sub-part's end; its end date is
		// left unset here.
		if(lastSubPartEndDate != null) {
			/* add base */
			try {
				ForeFlightTAFPart origCopy = getCurrentBaseTafPartCopy(theseReports);
				origCopy.setValidStartDate(lastSubPartEndDate);
				theseReports.add(origCopy);
			} catch(Exception e) {
				throw new TafParseException(e.getMessage());
			}
		}
		return theseReports;
	}
	
	private static boolean isOverridingSubPart(String part) {
		// Matches BECMG and TEMPO exactly, and any token starting with PROB.
		if( ! part.equals(BECMG) && ! part.equals(TEMPO) && ! part.startsWith(PROB)) return false;
		return true;
	}

	private static void setVisibililty(ForeFlightTAFPart tafPart, String data) {
		String whole = "";
		String fraction = "";
		Float visibility = null;
		boolean isAtLeast = false;
		boolean visibilityInStatuteMiles = false;
		// Among four-digit metric values, only 9999 is recorded, as at least 10 km; any other
		// value returns with the visibility unchanged.
		if(data.matches(FOUR_DIGIT_PATTERN)) {
			if(data.equals(VIS_AT_LEAST_10KM)) {
				tafPart.setVisibilityAtLeast(true);
				tafPart.setVisibilityKM(10f);
			}
			return;
		}
		if(data.endsWith("SM")) visibilityInStatuteMiles = true;
	
		// A "P" prefix means "more than"; for example, "P6SM" gives at least 6 statute miles.
		if(data.startsWith("P")) {
			isAtLeast = true;
			data = data.substring(1, data.length());
		}
		
		// The last two characters are always cut as the unit, so a "KM" suffix works and "SM" does
		// too. "1/2SM" gives 0 + 1/2 = 0.5, and "1+1/2SM" gives 1 + 1/2 = 1.5.
		if(data.indexOf('/') == -1) {
			whole = data.substring(0, data.length() - 2);
		} else {
			whole = data.indexOf('+') == -1 ? "0" : data.substring(0, data.indexOf('+'));
			fraction = data.substring(data.indexOf('+') + 1, data.length() - 2);
		}
		visibility = new Float(whole);
		if( ! fraction.equals("")) {
			String[] fracParts = fraction.split("/");
			visibility += ( new Float(fracParts[0]) / new Float(fracParts[1]) );
		}
		if(visibilityInStatuteMiles) {
			tafPart.setVisibilitySM(visibility); 
		} else {
			tafPart.setVisibilityKM(visibility); 
		}
		tafPart.setVisibilityAtLeast(isAtLeast);
	}
	
	/**
	 * Walks backwards from the last entry down to index 1 looking for a BECMG part, and returns
	 * its deep copy with the modifier removed, so the copy acts as a plain base. Otherwise it
	 * returns a copy of index 0. Callers wrap any exception in TafParseException.
	 */
	private static ForeFlightTAFPart getCurrentBaseTafPartCopy(List<ForeFlightTAFPart> fromSectionReports) throws Exception {
		/* return base TAFpart */
		for(int i = fromSectionReports.size() - 1; i > 0 ; i--) {
			ForeFlightTAFPart thisOne = fromSectionReports.get(i);
			if( thisOne.getModifier() instanceof BecomingWeatherReportModifier) {
				ForeFlightTAFPart part = ObjectUtils.deepCopy(thisOne);
				part.setModifier(null);
				return part;
			}
		}
		return ObjectUtils.deepCopy(fromSectionReports.get(0));
	}

	/**
	 * For "21015G25KT": direction is 210; character 5 is 'G', not a digit, so the speed is the two
	 * digits "15" and pos is 5. Then 'G' moves pos to 6; character 8 is 'K', so the gust is the
	 * two digits "25". For "VRB05KT", the direction is cleared and the wind is marked variable.
	 */
	private static void setWindData(ForeFlightTAFPart tafPart, String currToken) throws NumberFormatException {
		int pos = 0;
		boolean windInKnots = false;
		if(currToken.endsWith("KT")) windInKnots = true;
		if(currToken.substring(0,3).equals("VRB") == false) {
			Integer windDirection = new Integer(currToken.substring(0, 3));
			tafPart.setWindDirection(windDirection);
		} else {
			tafPart.setWindDirection(null);
			tafPart.setWindIsVariable(true);
		}
		String temp = currToken.substring(5, 6);
		if(temp.matches("\\d")) {
			if(windInKnots) {
				tafPart.setWindSpeedKnots(new Float(currToken.substring(3, 6)));
			} else {
				tafPart.setWindSpeedInMPS(new Float(currToken.substring(3, 6)));			
			}
			pos = 6;
		} else {
			if(windInKnots) {
				tafPart.setWindSpeedKnots(new Float(currToken.substring(3, 5)));
			} else {
				tafPart.setWindSpeedInMPS(new Float(currToken.substring(3, 5)));						
			}
			pos = 5;
		}
		if(currToken.charAt(pos) == 'G') {
			pos++;
			temp = currToken.substring(pos + 2, pos + 3);
			if(temp.matches("\\d")) {
				if(windInKnots) {
					tafPart.setWindGusts(new Float(currToken.substring(pos, pos + 3)));
				} else {
					tafPart.setWindGustsInMPS(new Float(currToken.substring(pos, pos + 3)));
				}
			} else {
				if(windInKnots) {
					tafPart.setWindGusts(new Float(currToken.substring(pos, pos + 2)));
				} else {
					tafPart.setWindGustsInMPS(new Float(currToken.substring(pos, pos + 2)));
				}
			}
		}
	}

	

}
