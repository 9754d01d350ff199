package com.calberen.foreflight.util.parser;

import com.calberen.foreflight.data.weather.ForeFlightTAFPart;
import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.hibernate.HibernateUtils;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.AirportUtils;
import com.calberen.foreflight.util.ArrayUtils;
import com.calberen.foreflight.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/*
	Parses the taf and returns a list of reports (each report representing a valid_start to valid_end "period").
	Each of these reports contains the data that was specified in this taf (or the part of the taf) for that
	chunk of time.

	TAF Locator = ICAO
	Taf Date Time: DDHHMMZ
	Wind Data: DDDffGfmfm[KT or MPS]
		e.g.: 30045G60MPS
	Visibility: V[SM]
		e.g.: 2 1/4SM
	Weather data: {-+} WW
		e.g.: TSRA
	Cloud Layers: Layer[1..5] = {VV|BKNh|OVCh|FEWh|SCTh|BKNh}
		e.g.: FEW020
	Change Information: using labels.
		e.g.: From: FMDDHHMM
		e.g.: Becoming: BECMG DDDD
		e.g.: Temporary: TEMPO
		e.g.: Probability: PROB[2digit percent]

	All items are separated by whitespace.
*/

public class TafParser {
	public static final String FROM = "FM";
	private final String taf;
	private Date forecastIssueDate;
	private Date forecastStartDate;
	private Date forecastEndDate;
	private List<ForeFlightTAFPart> tafReports = new ArrayList<ForeFlightTAFPart>(4);
	private Airport airport;
	private int tafStartDay;
	private int tafStartHour;
	
	
	public TafParser(String taf) {
		this.taf = taf;
	}
	
	/**
	 * Expects at least ICAO, a range, and one more token, or the array reads will throw.
	 */
	public final List<? extends WeatherReport> parse() throws TafParseException {
		if(taf == null) throw new TafParseException("No TAF to parse!");
		String[] tafParts = taf.split("\\s+");
		String icao = tafParts[0];
		String secondField = tafParts[1];
		String thirdField = tafParts[2];
		
		airport = AirportUtils.getAirportByIcao(HibernateUtils.getSession(), icao);
		
		if(secondField.endsWith("Z")) {
			/* contains issue date */
			saveIssuedDatetime(secondField);
			saveForecastRange(thirdField);
			tafParts = ArrayUtils.removeFirstElements(tafParts, 3);
		} else {
			/* no issuedate time? - just range then */
			saveForecastRange(secondField);
			tafParts = ArrayUtils.removeFirstElements(tafParts, 2);
		}
		
		String tafWithoutHeader = StringUtils.join(tafParts, ' ');
		// The split takes away the "FM" prefix, so each section after the first begins with its
		// HHMM time, which TafFromPartParser reads as the section's start.
		String[] fmParts = tafWithoutHeader.split("\\sFM");
		for(String fmPart : fmParts) {
			tafReports.addAll(TafFromPartParser.processTafFMPart(fmPart, forecastIssueDate, airport, forecastStartDate, tafStartDay, tafStartHour));
		}
		
		/* we now have all the start dates - set up all the end dates for every report */
		try {
			setUpEndDates();
		} catch(Throwable th) {
			throw new TafParseException("Bad data in this TAF: [" + taf + "]\n" + th.getMessage());
		}
		
		return tafReports;
	}

	/**
	 * Fills each missing end with the next part's start, forces the last part to end at the
	 * forecast end, then removes zero-length parts.
	 */
	private void setUpEndDates() {
		for(int i = 0; i < tafReports.size(); i++) {
			ForeFlightTAFPart element = tafReports.get(i);
			if(element.getValidEndDate() == null) {
				try { 
					ForeFlightTAFPart nextOne = tafReports.get(i + 1);
					/* use next report's start date as this one's end date if the end date is not already set */
					element.setValidEndDate(nextOne.getValidStartDate());
				} catch(IndexOutOfBoundsException e) {
					/* this is last element in the list, so use taf end date */
					element.setValidEndDate(forecastEndDate);
				}
			}
		}
		tafReports.get(tafReports.size() - 1).setValidEndDate(forecastEndDate); /* always override the last report's end date with the forecast end date */
		/* if start and end dates are the same, remove the element! */
		for(int i = tafReports.size() - 1; i >= 0; i--) {
			ForeFlightTAFPart part = tafReports.get(i);
			// Iterates backwards so removals don't shift indexes still to be visited.
			if(part.getValidEndDate().equals(part.getValidStartDate())) {
				tafReports.remove(i);
			}
		}
	}
	
	private void saveForecastRange(String dateText) throws TafParseException {
		try {
			// Take "121218": it gives day 12, hour 12, and end hour 18. The end day always
			// starts from the start day, and only a wrap past midnight adds one.
			int dayInt = tafStartDay = Integer.parseInt(dateText.substring(0, 2));
			int hourInt = tafStartHour = Integer.parseInt(dateText.substring(2, 4));
			
			forecastStartDate = DateUtils.getGmtNowDate(dayInt, hourInt, 0).getTime(); 
			
			int endHour = Integer.parseInt(dateText.substring(4, 6));
			int endDay = tafStartDay;
			Calendar endDate = DateUtils.getGmtNowDate(endDay, endHour, 0);

			/* if taf start hour is at or after the end hour, it must end the next day */
			if(tafStartHour >= endHour) {
				endDate.add(Calendar.DATE, 1);
			}
			forecastEndDate = endDate.getTime();

		} catch (NumberFormatException nfe) {
			throw new TafParseException("unable to parse Metar date value: " + nfe);
		}
	}

	private void saveIssuedDatetime(String dateText) throws TafParseException {
		try {
			int dayInt = Integer.parseInt(dateText.substring(0, 2));
			int hourInt = Integer.parseInt(dateText.substring(2, 4));
			int minuteInt = Integer.parseInt(dateText.substring(4, 6));
			
			forecastIssueDate = DateUtils.getGmtNowDate(dayInt, hourInt, minuteInt).getTime(); 
		} catch (NumberFormatException nfe) {
			throw new TafParseException("unable to parse Metar date value: " + nfe);
		}
	}	

}
