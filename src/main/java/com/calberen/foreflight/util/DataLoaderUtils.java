/*
 * Reads two delimited files from the filesystem root and saves Airport and Runway entities through
 * a Hibernate session the caller supplies. loadAirports must run before loadRunways, because each
 * runway row looks up its airport by site number, and rows with no matching airport are skipped.
 * Unparseable numeric fields throw and stop the load at that row.
 */
package com.calberen.foreflight.util;

import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.AirportUtils;
import com.calberen.foreflight.hibernate.data.Runway;
import com.calberen.foreflight.util.parser.DelimitedReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class DataLoaderUtils {

	public static void loadRunways(Session session) throws FileNotFoundException, IOException {
		
		File runwayData = new File("/NfdcRunways.xls");
		DelimitedReader runwayReader = new DelimitedReader(new FileInputStream(runwayData), true);
		while(runwayReader.next()) {
			String siteNumber = runwayReader.getValue("SiteNumber");
			Airport airportBySiteNumberCode = AirportUtils.getAirportBySiteNumberCode(session, siteNumber);
			if(airportBySiteNumberCode == null) {
				continue;
			}
			String runwayNamePair = runwayReader.getValue("RunwayID");
			// Requires a quote, two digits and an optional C, L or R, then a slash and the same
			// again. "'09L/27R" matches. "'9/27" or "H1" falls to the else branch and is logged.
			if(runwayNamePair.matches("\\A'\\d\\d(C|L|R)?/\\d\\d(C|L|R)?\\Z")) {
				String correctedNamePair = runwayNamePair.replaceAll("'", "");
				String[] twoRunwayNames = correctedNamePair.split("/");
				// A new two-slot list is created only when the airport has none yet.
				List<Runway> runwaysForOneAirport = airportBySiteNumberCode.getRunways() != null ? airportBySiteNumberCode.getRunways() : new ArrayList<Runway>(2);
				String runwayName = twoRunwayNames[0];
				String recipName = twoRunwayNames[1];
				Runway thisNewRunway = new Runway();
				thisNewRunway.setName(runwayName);
				thisNewRunway.setRecipName(recipName);
				thisNewRunway.setAirport(airportBySiteNumberCode);
				// A blank or non-numeric length or width throws NumberFormatException and ends the
				// whole load.
				thisNewRunway.setLength(new Integer(runwayReader.getValue("RunwayLength")));
				thisNewRunway.setWidth(new Integer(runwayReader.getValue("RunwayWidth")));
				String surfaceTypeAndCondition = runwayReader.getValue("RunwaySurfaceTypeCondition");
				// "GRVL-F" gives type "GRVL", which becomes GRAVEL. The quality is then tried as
				// valueOf("F") from the last dash piece.
				String[] typeAndCond = surfaceTypeAndCondition.split("-");
				String surfaceFromFile = typeAndCond[0];
				// Only these two file codes are renamed. Any other type must equal a SurfaceType
				// constant name exactly, or UNKNOWN is set.
				if(surfaceFromFile.equals("GRVL")) {
					surfaceFromFile = Runway.SurfaceType.GRAVEL.toString();
				}
				if(surfaceFromFile.equals("TRTD")) {
					surfaceFromFile = Runway.SurfaceType.TREATED.toString();
				}
				try {
					thisNewRunway.setSurfaceType(Runway.SurfaceType.valueOf(surfaceFromFile));
				} catch(IllegalArgumentException e) {
					System.err.println("Did not understand surface type: " + surfaceFromFile);
					thisNewRunway.setSurfaceType(Runway.SurfaceType.UNKNOWN);
				}
				// Quality is set only when a dash is present. An unknown quality name leaves it
				// unset without any message.
				if(typeAndCond.length >= 2) {
					try {
						thisNewRunway.setSurfaceQuality(Runway.SurfaceQuality.valueOf(typeAndCond[typeAndCond.length-1]));
					} catch(IllegalArgumentException e) {
					}
				}
				String headingForFirstRunway = runwayReader.getValue("BaseEndTrueAlignment");
				if(org.apache.commons.lang.StringUtils.isBlank(headingForFirstRunway)) {
					// no alignment given, derive the heading from the runway number
					String numericRunwayName = runwayName.replaceAll("\\D", "");
					// "09L" becomes "09", then "090", giving 90 with reciprocal 270. "36" gives
					// 360 with reciprocal 180.
					Integer thisHeading = new Integer(numericRunwayName+"0");
					thisNewRunway.setTrueHeading(thisHeading);
					thisNewRunway.setRecipTrueHeading(AviationMathUtils.reciprocal(thisHeading));
				} else {
					// A given alignment outside 0 to 360 makes reciprocal throw
					// NumberFormatException.
					Integer firstRunwayHeading = new Integer(headingForFirstRunway);
					thisNewRunway.setTrueHeading(firstRunwayHeading);
					thisNewRunway.setRecipTrueHeading(AviationMathUtils.reciprocal(firstRunwayHeading));
				}
				// The runway is saved before being added to its airport's list.
				session.save(thisNewRunway);
				runwaysForOneAirport.add(thisNewRunway);
				// The airport's runway list keeps the runways of its earlier rows and gains this one.
				airportBySiteNumberCode.setRunways(runwaysForOneAirport);
			} else {
				System.err.println("Diddna load non-airplane runway with SiteNumber: " + siteNumber);
			}
		}
	}

	public static final void loadAirports(Session session) throws FileNotFoundException, IOException {
		
		// Both lists are built once. Each row then does a linear contains search on them.
		List<String> metarStations = WeatherDownloadUtils.getStations(false, true);
		List<String> tafStations = WeatherDownloadUtils.getStations(true, false);
		
		File airportData = new File("/NfdcFacilities.xls");
		DelimitedReader reader = new DelimitedReader(new FileInputStream(airportData), true);
		
		while(reader.next()) {
			if(reader.getValue("Type").equals("AIRPORT")) {
				Airport thisAirport = new Airport();
				thisAirport.setCity(reader.getValue("City"));
				// Elevation is parsed before the station filter, so a bad value throws even for
				// rows that would be skipped.
				thisAirport.setElevation( Integer.parseInt(reader.getValue("ARPElevation")) );
				
				String icao = reader.getValue("LocationID");
				// A three-character ID "ABC" becomes "KABC". Comparisons use upper case, but the
				// ID is stored in its original case.
				if(icao.length() == 3) {
					icao = "K" + icao;
				}
				// Rows whose ID is not in metarStations are not saved at all.
				if(!metarStations.contains(icao.toUpperCase())) {
					continue;
				} else {
					thisAirport.setIcao(icao);
				}
				if(tafStations.contains(icao.toUpperCase())) {
					thisAirport.setShouldHaveTaf(true);
				} else {
					thisAirport.setShouldHaveTaf(false);
				}
				thisAirport.setSiteNumberCode(reader.getValue("SiteNumber"));
				thisAirport.setName(reader.getValue("FacilityName"));
				thisAirport.setState(reader.getValue("State"));
				
				String magVar = reader.getValue("MagneticVariation");
				if(!org.apache.commons.lang.StringUtils.isBlank(magVar)) {
					// "10W" gives 10, and "5E" gives -5, so west is positive. The last character
					// is dropped before parsing.
					int magVarNumber = Integer.parseInt(magVar.substring(0, magVar.length() - 1));
					if(magVar.charAt(magVar.length() - 1) != 'W') {
						magVarNumber = -magVarNumber;
					}
					thisAirport.setMagneticVariationWest(magVarNumber);
				}
				
				String latt = reader.getValue("ARPLatitudeS");
				// A value such as "12345.67N" gives 12345.67, and a trailing "S" negates it so
				// north is positive.
				Float lattSeconds = Float.valueOf(latt.substring(0, latt.length() - 1));
				if(latt.endsWith("S")) {
					lattSeconds = -lattSeconds;
				}
				thisAirport.setLatitudeSecsNorth(lattSeconds);
				
				String longitude = reader.getValue("ARPLongitudeS");
				Float longiSeconds = Float.valueOf(longitude.substring(0, longitude.length() - 1));
				// A trailing "W" negates the longitude, so east is positive.
				if(longitude.endsWith("W")) {
					longiSeconds = -longiSeconds;
				}
				thisAirport.setLongitudeSecsEast(longiSeconds);
				// Airports are saved without runways. loadRunways attaches them later.
				session.save(thisAirport);
			}
		}
	}

}
