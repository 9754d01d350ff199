/*
 * Exercises WeatherDownloadUtils.getWeatherReports on airports from the same database as the
 * airport tests. The airports cover three cases: one with its own METARs and TAF, one that borrows
 * a TAF from a nearby airport, and one with no reports, which must raise MetarParseException. Two
 * further tests build ForeFlightMetar objects directly, one with no parsed METAR and one with a
 * variable wind, to check the error state and the crosswind on the active runway.
 */
package com.calberen.foreflight.util;

import com.calberen.foreflight.data.weather.ForeFlightMetar;
import com.calberen.foreflight.data.weather.ForeFlightTAFPart;
import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.hibernate.HibernateUtils;
import com.calberen.foreflight.hibernate.data.AirportUtils;
import com.calberen.foreflight.view.weather.ReportCollection;

import java.util.List;

import junit.framework.TestCase;

import net.sf.jweather.metar.MetarParseException;
import net.sf.jweather.metar.MetarParser;

import org.hibernate.Session;

/**
 * The weather download path, against the stand-in server (stubs/standin.py) that .ci/run starts.
 */
public class WeatherReportsTest extends TestCase {

    private Session session;

    @Override
    protected void setUp() {
        HibernateUtils.setupSession("foreflight_data/foreflight");
        session = HibernateUtils.getSession();
    }

    public void testMetarsAndTafOfAnAirport() throws Exception {
        ReportCollection reports = WeatherDownloadUtils.getWeatherReports(AirportUtils.getAirportByIcao(session, "KPHF"));
        List<String> raw = reports.getRawReports();
        // Four raw reports come back; the last is the TAF, marked by its valid period after the
        // issue time. getLatestMetar returns the 2054Z report even though the list starts with the
        // 1854Z one.
        assertEquals(4, raw.size());
        assertTrue(raw.get(0).startsWith("KPHF 121854Z"));
        assertTrue(raw.get(3).startsWith("KPHF 121720Z 121818"));
        assertTrue(reports.getLatestMetar().toString().startsWith("KPHF 122054Z"));
        assertEquals(Float.valueOf(12), reports.getLatestMetar().getWindSpeedKnots());
        // Counts the TAF's parts among all stored reports; the downloaded TAF must split into five
        // or more.
        int tafParts = 0;
        for (WeatherReport report : reports.getAll().values()) {
            if (report instanceof ForeFlightTAFPart) {
                tafParts++;
            }
        }
        assertTrue(tafParts >= 5);
    }

    public void testAirportWithoutTafGetsTheNearestTaf() throws Exception {
        ReportCollection reports = WeatherDownloadUtils.getWeatherReports(AirportUtils.getAirportByIcao(session, "KJGG"));
        List<String> raw = reports.getRawReports();
        // The list starts with the airport's own report and ends with the TAF borrowed from KFAF,
        // the nearest TAF airport in AirportUtilsTest.
        assertTrue(raw.get(0).startsWith("KJGG "));
        assertTrue(raw.get(raw.size() - 1).startsWith("KFAF 121818"));
    }

    public void testAirportWithNoReports() {
        try {
            WeatherDownloadUtils.getWeatherReports(AirportUtils.getAirportByIcao(session, "KDAN"));
            // Reaching fail means no exception was thrown, which fails the test.
            fail("KDAN has no reports");
        } catch (MetarParseException e) {
            assertTrue(e.getMessage().startsWith("Unable to find/download any weather reports for KDAN"));
        }
    }

    public void testReportWithoutAMetarIsAnError() {
        // Built with a null METAR, the report must flag itself as an error and give no
        // presentation date rather than throw.
        ForeFlightMetar report = new ForeFlightMetar("KPHF", null);
        assertTrue(report.isError());
        assertNull(report.getPresentationDate());
    }

    public void testCrosswindOfAVariableWindWithoutADirection() throws Exception {
        // Centre of 150 to 210 is 180 true, 190 magnetic at 10 degrees west: runway 20, at 204
        // magnetic, is active, 14 degrees off the 12 kt wind.
        ForeFlightMetar report = new ForeFlightMetar("KPHF", MetarParser.parse("KPHF 122054Z VRB12KT 150V210 10SM CLR 20/10 A3000"));
        // 12 kt times sin 14 degrees is about 2.90, which the expected 3 matches once rounded.
        assertEquals(3, WeatherUtils.getXwindForActiveRunway(report.getAirport(), report));
    }
}
