package com.calberen.foreflight.util;

import com.calberen.foreflight.data.weather.ForeFlightMetar;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.AirportUtils;
import com.calberen.foreflight.util.parser.TafParseException;
import com.calberen.foreflight.util.parser.TafParser;
import com.calberen.foreflight.view.weather.ReportCollection;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jweather.metar.Metar;
import net.sf.jweather.metar.MetarParseException;
import net.sf.jweather.metar.MetarParser;

/**
 * This class provides methods for downloading weather reports from the 
 * internet.
 * 
 *
 */
public final class WeatherDownloadUtils {
	
	private static final int MAX_DISTANCE_FOR_NEARBY_TAF = 25;
	/**
	 * Reports for one airport are reused for 300000 ms (five minutes) after a successful download;
	 * older entries are fetched again.
	 */
	private static final int MILLISECS_TO_CACHE_WEATHER_REPORTS = 300000;	//five minutes
	private static final int NUMER_PAST_HOURS_OF_METARS = 2;
	
	private static final String METAR_TEXT_URL_START = "http://weather.noaa.gov/pub/data/observations/metar/cycles/";
	private static final String WX_STATION_URL = "http://www.rap.ucar.edu/weather/surface/stations.txt";
	
	/**
	 * If set, indicates that the following airports were already 
	 * downloaded from the web for this session.
	 */
	private static List<Airport> airports = null;
	
	/**
	 * Contains a map of cached report collections.
	 */
	private static Map<Airport, ReportCollection> REPORT_COLLECTIONS = new HashMap<Airport, ReportCollection>(3);

	/**
	 * Contains a date from when the last report collection was created.
	 */
	private static Map<Airport, Date> REPORT_COLLECTIONS_DATES = new HashMap<Airport, Date>(3);
	
	private static final String BASE_URL = "http://adds.aviationweather.gov/metars/index.php?std_trans=standard&chk_metars=on&hoursStr=past+" +
			NUMER_PAST_HOURS_OF_METARS + "+hours&submitmet=Submit&station_ids=";
	
	/**
	 * Returns the full download URL to get the METARs for the input ICAO.
	 * @param icao An ICAO airport code (i.e. "KAUS").
	 * @return a download URL for these METARs.
	 */
	public static String getDownloadUrl(String icao) {
		return BASE_URL + icao;
	}
	
	
	
	/**
	 * Given a basic airport, this method will attempt to download weather 
	 * reports for this airport.  Will throw a MetarParseException if it 
	 * is unable to download this information.
	 * @param loc The airport to get weather reports for.
	 * @return a ReportCollection, which contains weather report data for this airport. 
	 * @throws MetarParseException if the weather reports for this airport could not
	 * be found.
	 */
	public static ReportCollection getWeatherReports(Airport loc) throws MetarParseException {
		
		Date lastDownloadedDate = REPORT_COLLECTIONS_DATES.get(loc);
		// All three conditions must hold for a cached return; an entry older than five minutes, or
		// a missing collection, falls through to a fresh download.
		if (lastDownloadedDate != null &&
			new Date().getTime() - lastDownloadedDate.getTime() < MILLISECS_TO_CACHE_WEATHER_REPORTS &&
			REPORT_COLLECTIONS.get(loc) != null) {
			return REPORT_COLLECTIONS.get(loc);
		}
		
		ReportCollection reportCollection = getReportCollection(loc);
		// Only a non-empty collection is cached, so a failed download is retried on the next call
		// instead of being reused for five minutes.
		if (reportCollection.size() > 0) {
			REPORT_COLLECTIONS.put(loc, reportCollection);
			REPORT_COLLECTIONS_DATES.put(loc, new Date());
			return reportCollection;
		} else {
			throw new MetarParseException("Unable to find/download any weather reports for " + loc.getDisplayName());
		}
	}



	/**
	 * A factory method used to return a ReportCollection for the 
	 * provided loc.
	 * @param loc The base loc.  Contains information needed to 
	 * find a METAR and/or TAF.
	 * @return A ReportCollection, which contains METAR data and TAF data.
	 * This collection will have size == 0 if no reports were found.
	 */
	private static ReportCollection getReportCollection(Airport loc) {
		ReportCollection reportCollection = new ReportCollection();
		String icao = loc.getIcao();
		List<String> metarsAsText = new ArrayList<String>();
		try {
			// A failure here leaves metarsAsText as the empty list, so the method goes on to look
			// for TAFs with no METARs.
			metarsAsText = getMetarsAsText(icao);
		} catch (IOException ioe) {
			
		}
		
		//add metars
		Iterator<String> iter = metarsAsText.iterator();
		while (iter.hasNext()) {
			String thisMetarText = iter.next();
			try {
				// Each METAR is parsed on its own, and any Throwable is swallowed, so one bad line
				// never drops the other reports.
				Metar metar = MetarParser.parse(thisMetarText);
				if (metar != null) {
					// The parsed METAR and its raw text are added as a pair, and only when parsing
					// gave a non-null result.
					reportCollection.add(new ForeFlightMetar(icao, metar));
					reportCollection.add(thisMetarText);
				}
			} catch (Throwable me) {
				
			}
		}

		//add tafs
		if (loc.getShouldHaveTaf()) {
			try {
				// Any exception from the airport's own TAF, not just IOException or
				// TafParseException, falls back to a nearby airport's TAF.
				addTafReports(reportCollection, icao);
			} catch (Exception e) {
				addNearbyTafReports(reportCollection, loc);
			}
		} else {
			addNearbyTafReports(reportCollection, loc);
		}
		
		return reportCollection;
	}



	/**
	 * This method will add the TAF reports to this collection for an airport
	 * that is close to this location, if it is within 25 nautical miles.
	 * @param reportCollection The collection of reports to add to.
	 * @param loc The location to get nearby reports for.
	 */
	private static void addNearbyTafReports(ReportCollection reportCollection, Airport loc) {
		List<Airport> nearbyTafAirports = AirportUtils.getNearbyTafAirports(loc);
		for (Airport nearbyTafAirport : nearbyTafAirports) {
			try {
				// The first nearby airport that does not throw ends the search, even when it is
				// farther than 25 nm and adds nothing. Only an IOException or TafParseException
				// moves on to the next airport.
				if (AirportUtils.getNmDistance(loc, nearbyTafAirport) <= MAX_DISTANCE_FOR_NEARBY_TAF) {
					addTafReports(reportCollection, nearbyTafAirport.getIcao());
				} 
				//Only look for one!
				return;
			} catch (IOException ioe) {
				//This is okay
			} catch (TafParseException tpe) {
				//This is okay
			}
		}
	}



	/**
	 * Gets the TAF for the provided ICAO and adds it to the 
	 * current collection of reports.
	 * @param reportCollection The collection of reports to update.
	 * @param icao The taf to add to the collection of reports.
	 * @throws IOException If no TAF could be found.
	 * @throws TafParseException If the TAF could not be parsed correctly.
	 */
	private static void addTafReports(ReportCollection reportCollection, String icao) 
						throws IOException, TafParseException {
		String tafAsText = getTAFasText(icao);
		// The parsed TAF entries are added before the raw TAF text.
		reportCollection.addAll(new TafParser(tafAsText).parse());
		reportCollection.add(tafAsText);
	}
	
	
	/**
	 * Attempts to get the text METAR for the provided icao.
	 * @param icao The ICAO of the airport we want a METAR for.
	 * @return a List<String> containing METAR text.  There will be more
	 * than one element if more than one METAR is returned by the input ICAO.
	 * It is possible that only one METAR will be appear in the list.
	 * @throws IOException If no METAR could be found.
	 */
	public static List<String> getMetarsAsText(String icao) throws IOException {
		String url = WeatherDownloadUtils.getDownloadUrl(icao);
		String data = null;
		try {
			data = NetworkUtils.getUrlContents(url);
		} catch (MalformedURLException mue) {
			// Download failures are rethrown as unchecked RuntimeException, not IOException, so
			// getReportCollection's IOException catch does not see them.
			throw new RuntimeException("Unable to download METARs due to an invalid URL: " + url + " - Please notify Example Software of this error.");
		} catch (IOException ioe) {
			throw new RuntimeException("Unable to download METARs, please check your network settings and Internet connection - " + ioe.getMessage());
		}
		// Newlines are replaced first so the non-greedy ".*?<" can match a report that is split
		// across lines.
		data = data.replace('\n', ' ');
		List<String> metarTexts = new ArrayList<String>(3);
		// Matches the uppercased ICAO, whitespace and a six-digit time ending in Z, up to the next
		// '<'. For example, "KAUS 121853Z ... A2992<" gives "KAUS 121853Z ... A2992".
		String patternStr = icao.toUpperCase() + "\\s\\d\\d\\d\\d\\d\\dZ.*?<";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(data);
		while(matcher.find()){
			int start = matcher.start();
			int end = matcher.end();
			// end-1 drops the '<' that ends the match.
			String thisMetar = data.substring(start, end-1);
			metarTexts.add(thisMetar);
		}

		// An empty result is thrown as IOException so callers can tell that nothing was found from
		// an unreachable network.
		if (metarTexts.size() == 0) {
			String errorMsg = "Unable to find METAR data for " + icao + " in HTML";
			System.err.println(errorMsg);
			throw new IOException(errorMsg);
		}
		
		//reverse order so that it is chronological
		Collections.reverse(metarTexts);
		
		//return
		return metarTexts;
	}
	
	/**
	 * Gets the text for the specified TAF.  Throws an IOException if
	 * this could not be done for some reason.
	 * @param icao The ICAO to download.
	 * @return The text of this ICOA's report.
	 * @throws IOException If the TAF could not be found.
	 */
	public static String getTAFasText(String icao) throws IOException {
		// The ICAO is appended as given, with no change of case.
		String url = "http://adds.aviationweather.gov/tafs/index.php?std_trans=standard&submit_taf=Get+TAFs&station_ids=";
		url += icao;
		String data = null;
		try {
			data = NetworkUtils.getUrlContents(url);
		} catch (MalformedURLException mue) {
			throw new RuntimeException("Invalid URL");
		}
		data = data.replace('\n', ' ');
		
		//Strip off junk to the beginning and the end.
		data = StringUtils.substringBetween(data, "<PRE>", "</PRE>");
		if (data != null) {
			// Collapses any run of whitespace to one space, so a multi-line TAF becomes a single
			// line.
			data = data.replaceAll( "\\s+", " " );
			if (!org.apache.commons.lang.StringUtils.isBlank(data)) {
				return data.trim();
			}
		}
		
		throw new IOException("Unable to find TAF");
	}
	
	
	
	/**
	 * Returns a list of ICAO stations, given that the input 
	 * constraints are met.
	 * @param mustHaveTaf If this is true, then only airports with TAFs will be included.
	 * @param mustHaveMetar If this is true, then only airports with METARs will be included.
	 * @return a list of ICAO airports that can be used for finding information online.
	 */
	public static List<String> getStations(boolean mustHaveTaf, boolean mustHaveMetar) {
		List<String> toRet = new ArrayList<String>(200);
		try {
			/////////////////////
			//Download the station list.
			/////////////////////
			String data = NetworkUtils.getUrlContents(WX_STATION_URL);

			/////////////////////
			//Okay, now we have the data.  Let's parse the
			//fixed-width lines and collect the matching stations.
			/////////////////////
			String[] strings = org.apache.commons.lang.StringUtils.split(data, "\n");
			for (String line : strings) {
				// Only lines exactly 83 characters long are read as station records; headers and
				// other lines are skipped.
				if (line.length() != 83) continue;
				// Columns 20 to 23 hold the ICAO. Blank values are skipped.
				String ICAO = org.apache.commons.lang.StringUtils.trim(line.substring(20, 24));
				if (!org.apache.commons.lang.StringUtils.isBlank(ICAO)) {
					// A station passes the TAF filter when column 68 is 'T' or 'U'.
					if (!mustHaveTaf || line.charAt(68) == 'T' || line.charAt(68) == 'U') {
						// A station passes the METAR filter when column 62 is 'X'.
						if (!mustHaveMetar || line.charAt(62) == 'X') {
							toRet.add(ICAO.toUpperCase());
						}
					}
				}
			}

		} catch (IOException ioe ) {
			// On a download failure the error is printed and an empty list is returned; the method
			// does not throw.
			System.out.println(ioe.getMessage());
		}
		return toRet;
	}
}
