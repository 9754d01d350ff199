/*
 * Asks WeatherDownloadUtils for the METAR station list and downloads METAR text for each station,
 * logging failures without failing the test.
 */
package com.calberen.foreflight.hibernate;

import com.calberen.foreflight.util.WeatherDownloadUtils;

import java.util.List;

import junit.framework.TestCase;

public class WeatherStationDownloadTest extends TestCase {

    public void testMetars() {
        List<String> tafsStations = getMetarStations();
        for (String icao : tafsStations) {
            try {
                WeatherDownloadUtils.getMetarsAsText(icao);
                System.out.println("Got METAR for " + icao);
                // Adds a 300 ms pause after each successful request; a failed request skips the
                // pause.
                Thread.sleep(300);
            } catch (Exception e) {
                // Catches every failure per station, so the test passes however many downloads
                // fail.
                System.err.println(icao + ": Caught exception - " + e.getMessage());
            }
        }
    }

    private List<String> getTafsStations() {
        List<String> toRet = WeatherDownloadUtils.getStations(true, false);
        return toRet;
    }

    private List<String> getMetarStations() {
        // The flag order selects METAR stations here, the reverse of the TAF helper above.
        List<String> toRet = WeatherDownloadUtils.getStations(false, true);
        return toRet;
    }
}
