/*
 * Query helpers for Airport. Lookups by ICAO, site number and state run on a session the caller
 * supplies. getNmDistance passes both airports' degree coordinates to DistanceUtils.
 * getNearbyAirports filters a square box around an airport in SQL and orders the hits by distance.
 * It opens its own session through HibernateUtils, which stays open until closeAllSessions, and
 * getNearbyTafAirports filters that result down to TAF airports.
 */
package com.calberen.foreflight.hibernate.data;

import com.calberen.foreflight.hibernate.HibernateUtils;
import com.calberen.foreflight.util.DistanceUtils;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class AirportUtils {
    /**
     * Half-width of the search box in arc seconds, used on both axes. Example: a latitude of
     * 130000 gives the range 128000 to 132000 exclusive.
     */
    private static final int DISTANCE_IN_SECS = 2000;//about 30' NM

    public static Airport getAirportByIcao(Session session, String icao) {
        // uniqueResult returns null when no airport matches and throws when more than one row
        // matches.
        Airport thisAirport = (Airport) session.createQuery("from Airport as airport where airport.icao = ?")
                .setString(0, icao)
                .uniqueResult();
        return thisAirport;
    }

    public static Airport getAirportBySiteNumberCode(Session session, String siteNumCode) {
        Airport thisAirport = (Airport) session.createQuery("from Airport as airport where airport.siteNumberCode = ?")
                .setString(0, siteNumCode)
                .uniqueResult();
        return thisAirport;
    }

    public static List<Airport> getAirportsByState(Session session, String state) {
        return session.createQuery("from Airport as airport where airport.state = ?")
                .setString(0, state)
                .list();
    }

    public static double getNmDistance(Airport airport1, Airport airport2) {
        return DistanceUtils.distanceBetweenInNm(airport1.getLatitudeInDegrees(), airport1.getLongitudeInDegrees(),
                airport2.getLatitudeInDegrees(), airport2.getLongitudeInDegrees());
    }

    public static List<Airport> getNearbyTafAirports(Airport airport) {
        List<Airport> toRet = new ArrayList<Airport>(2);
        List<Airport> list = AirportUtils.getNearbyAirports(airport);
        for (Airport thisAirport : list) {
            // Unboxes the flag, so an airport stored with a null value would throw here. The
            // distance order from the query is kept.
            if (thisAirport.getShouldHaveTaf()) {
                toRet.add(thisAirport);
            }
        }
        return toRet;
    }

    /**
     * Finds the airports inside a box around the given airport, excluding it, ordered by distance
     */
    public static List<Airport> getNearbyAirports(Airport airport) {
        Session session = HibernateUtils.getSession();
        String latWhere = "(airport.latitudeSecsNorth > ?  AND airport.latitudeSecsNorth < ?) ";
        String longWhere = "(airport.longitudeSecsEast > ? AND airport.longitudeSecsEast < ?)";
        String notThisOneWhere = "airport.icao != ?";
        // The leading space keeps the ORDER BY apart from the ICAO clause. The quoted, fully
        // qualified static method is called by HSQLDB as a SQL function, computing each row's
        // distance from the parameters 5 and 6.
        String orderBy = " order by \""
                + DistanceUtils.class.getName() + ".distanceBetweenInNmBySeconds"
                + "\"( airport.latitudeSecsNorth,airport.longitudeSecsEast,?,? )";
        // Native SQL mapped back to Airport through the {airport.*} alias.
        List toRet = session.createSQLQuery("select {airport.*} from Airport as airport where "
                + latWhere
                + " AND "
                + longWhere
                + " AND "
                + notThisOneWhere
                + orderBy)
                .addEntity("airport", Airport.class)
                .setDouble(0, airport.getLatitudeSecsNorth() - DISTANCE_IN_SECS)
                .setDouble(1, airport.getLatitudeSecsNorth() + DISTANCE_IN_SECS)
                .setDouble(2, airport.getLongitudeSecsEast() - DISTANCE_IN_SECS)
                .setDouble(3, airport.getLongitudeSecsEast() + DISTANCE_IN_SECS)
                .setString(4, airport.getIcao())
                .setDouble(5, airport.getLatitudeSecsNorth())
                .setDouble(6, airport.getLongitudeSecsEast())
                .list();
        return toRet;
    }
}
