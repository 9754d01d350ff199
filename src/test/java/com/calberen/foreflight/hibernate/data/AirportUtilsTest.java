/*
 * Runs AirportUtils queries against the database that setUp opens, with expected values taken from
 * the loaded data. Each test first looks up an airport by ICAO code. The tests then check the
 * order and bounds of the nearby search, the filter to airports that should have a TAF, and how
 * the loader treated a heliport, runways and per-state counts.
 */
package com.calberen.foreflight.hibernate.data;

import com.calberen.foreflight.hibernate.HibernateUtils;

import java.util.List;

import junit.framework.TestCase;

import org.hibernate.Session;

/**
 * The airport queries on the database that DataReloader made from foreflight_data/input.
 */
public class AirportUtilsTest extends TestCase {

    private Session session;

    /**
     * setUp runs before each test, setting the database path and then fetching the session the
     * test uses.
     */
    @Override
    protected void setUp() {
        HibernateUtils.setupSession("foreflight_data/foreflight");
        session = HibernateUtils.getSession();
    }

    public void testNearbyAirportsAreNearestFirstAndInsideTheBox() {
        Airport phf = AirportUtils.getAirportByIcao(session, "KPHF");
        List<Airport> nearby = AirportUtils.getNearbyAirports(phf);
        assertEquals("KFAF", nearby.get(0).getIcao());
        // Distances start at zero and may never fall, which checks nearest-first order; the loop
        // also checks that the airport itself is left out and that each result lies within 2000
        // seconds of arc, about 33 minutes, in both latitude and longitude.
        double last = 0;
        for (Airport airport : nearby) {
            assertFalse(airport.getIcao().equals("KPHF"));
            assertTrue(Math.abs(airport.getLatitudeSecsNorth() - phf.getLatitudeSecsNorth()) < 2000);
            assertTrue(Math.abs(airport.getLongitudeSecsEast() - phf.getLongitudeSecsEast()) < 2000);
            double distance = AirportUtils.getNmDistance(phf, airport);
            assertTrue(distance >= last);
            last = distance;
        }
    }

    public void testNearbyTafAirportsKeepOnlyThoseWithTafs() {
        Airport jgg = AirportUtils.getAirportByIcao(session, "KJGG");
        // KJGG has no TAF of its own, so the TAF search must skip it and any TAF-less neighbours;
        // KFAF is expected first.
        assertFalse(jgg.getShouldHaveTaf());
        List<Airport> tafAirports = AirportUtils.getNearbyTafAirports(jgg);
        assertEquals("KFAF", tafAirports.get(0).getIcao());
        for (Airport airport : tafAirports) {
            assertTrue(airport.getShouldHaveTaf());
        }
    }

    public void testLoaderKeptAirportsWithTheirRunways() {
        // A null result shows the loader dropped this heliport rather than storing it.
        assertNull("a heliport", AirportUtils.getAirportByIcao(session, "9VA1"));
        Airport ric = AirportUtils.getAirportByIcao(session, "KRIC");
        assertEquals(10, ric.getMagneticVariationWest().intValue());
        assertEquals(3, ric.getRunways().size());
        Runway first = ric.getRunways().get(0);
        assertEquals("02", first.getName());
        assertEquals("20", first.getRecipName());
        assertEquals(15, first.getTrueHeading().intValue());
        // The reciprocal end's true heading is 180 degrees on from the first, 15 to 195.
        assertEquals(195, first.getRecipTrueHeading().intValue());
        assertEquals(Runway.SurfaceType.ASPH, first.getSurfaceType());
        assertEquals(5, AirportUtils.getAirportsByState(session, "GA").size());
    }
}
