/*
 * Supplies rows for a JFace table by comparing a weather report against the pilot's own limits
 * from PilotLimitsUtils. Each of five checks is skipped when its limit or weather value is null,
 * and adds at most one LimitItem. Being at or past a limit is flagged true; being within ten
 * percent of it is flagged false. The report and airport come from the constructor or
 * inputChanged, and getElements ignores its argument, rebuilding the list from those fields on
 * every call.
 */
package com.calberen.foreflight.view.widgets;

import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.hibernate.HibernateUtils;
import com.calberen.foreflight.hibernate.data.ActiveRunway;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.AirportUtils;
import com.calberen.foreflight.util.PilotLimitsUtils;
import com.calberen.foreflight.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

import net.sf.jweather.metar.SkyCondition;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class PilotLimitsTableContentProvider implements IStructuredContentProvider {
    /**
     * Ten percent margin: maximums warn above 90 percent of the limit, minimums below 110 percent.
     * With a 20 kt wind limit the warning band is above 18 up to 20.
     */
    private static final float warnPercentage = .1f;

    private WeatherReport weatherReport;

    private Airport airport;

    public PilotLimitsTableContentProvider() {
    }

    public PilotLimitsTableContentProvider(Airport airport, WeatherReport weatherReport) {
        this.airport = airport;
        this.weatherReport = weatherReport;
    }

    @Override
    public Object[] getElements(Object inputElement) {
        return generateAlerts();
    }

    private Object[] generateAlerts() {
        ArrayList<LimitItem> limitItems = new ArrayList<LimitItem>();

        // Without a report the table gets an empty array, and no row is shown.
        if (weatherReport == null) {
            return limitItems.toArray(new LimitItem[limitItems.size()]);
        }

        // check WINDS
        Integer maxWinds = PilotLimitsUtils.getIntLimitValue(PilotLimitsUtils.MAX_WINDS);
        if (maxWinds != null) {
            Float windSpeedKnots = weatherReport.getWindSpeedKnots();
            if (windSpeedKnots != null) {
                // The order is at, above, then close. With a limit of 20: 20.0 is at, 25 is above,
                // 19 is close because it is over 18, and 18 adds nothing.
                if (windSpeedKnots.equals(new Float(maxWinds))) {
                    limitItems.add(new LimitItem("Winds are at set limit of " + maxWinds + " kts", true));
                } else if (windSpeedKnots > maxWinds) {
                    limitItems.add(new LimitItem("Winds are above set limit of " + maxWinds + " kts", true));
                } else if (windSpeedKnots > maxWinds * (1 - warnPercentage)) {
                    limitItems.add(new LimitItem("Winds are close to set limit of " + maxWinds + " kts", false));
                }
            }
            Float windGusts = weatherReport.getWindGusts();
            if (windGusts != null) {
                // Gusts are tested above-first, but the three cases cannot overlap, so the order
                // gives the same result as the wind checks.
                if (windGusts > maxWinds) {
                    limitItems.add(new LimitItem("Wind gusts are above set limit of " + maxWinds + " kts", true));
                } else if (windGusts.equals(new Float(maxWinds))) {
                    limitItems.add(new LimitItem("Wind gusts are at set limit of " + maxWinds + " kts", true));
                } else if (windGusts > maxWinds * (1 - warnPercentage)) {
                    limitItems.add(new LimitItem("Wind gusts are close to set limit of " + maxWinds + " kts", false));
                }
            }
        }
        Integer minVis = PilotLimitsUtils.getIntLimitValue(PilotLimitsUtils.MIN_VISIBILITY);
        // Lower visibility is worse. With a minimum of 3 SM: 3.0 is at, 2.5 is below, 3.2 is close
        // because it is under 3.3, and 5 adds nothing.
        if (minVis != null && weatherReport.getVisibilitySM() != null) {
            if (weatherReport.getVisibilitySM().equals(new Float(minVis))) {
                limitItems.add(new LimitItem("Visibility is at set limit of " + minVis + " SM", true));
            } else if (weatherReport.getVisibilitySM() < minVis) {
                limitItems.add(new LimitItem("Visibility is below set limit of " + minVis + " SM", true));
            } else if (weatherReport.getVisibilitySM() < minVis * (1 + warnPercentage)) {
                limitItems.add(new LimitItem("Visibility is close to set limit of " + minVis + " SM", false));
            }
        }
        Integer minClouds = PilotLimitsUtils.getIntLimitValue(PilotLimitsUtils.MIN_BROKEN_OR_WORSE_CLOUDS);
        if (minClouds != null) {
            SkyCondition lowestDenseLayer = weatherReport.getCeilingSkyCondition();
            if (lowestDenseLayer != null) {
                // The ceiling layer height is compared in feet against the minimum. With a minimum
                // of 1000: 1000 is at, 900 is worse, 1050 is close because it is under 1100.
                if (lowestDenseLayer.getHeight() == minClouds) {
                    limitItems.add(new LimitItem("Minimum cloud layer height is at set limit of " + minClouds
                            + " feet", true));
                } else if (lowestDenseLayer.getHeight() < minClouds) {
                    limitItems.add(new LimitItem("Minimum cloud layer height worse than set limit of " + minClouds
                            + " feet", true));
                } else if (lowestDenseLayer.getHeight() < minClouds * (1 + warnPercentage)) {
                    limitItems.add(new LimitItem("Minimum cloud layer height is close to set limit of " + minClouds
                            + " feet", false));
                }
            }
        }
        Integer maxXwinds = PilotLimitsUtils.getIntLimitValue(PilotLimitsUtils.MAX_XWINDS);
        if (maxXwinds != null) {
            // The crosswind depends on the airport's runways, so this check needs airport as well
            // as the report.
            Integer xwindSpeedKnots = WeatherUtils.getXwindForActiveRunway(airport, weatherReport);
            if (xwindSpeedKnots != null) {
                String prefix = "Crosswinds are ";
                String suffix = " set limit of " + maxXwinds + " kts for the predicted active runway";
                // equals compares the Integer values; with a limit of 15, 14 is close because it
                // is over 13.5.
                if (xwindSpeedKnots.equals(maxXwinds)) {
                    limitItems.add(new LimitItem(prefix + "at" + suffix, true));
                } else if (xwindSpeedKnots > maxXwinds) {
                    limitItems.add(new LimitItem(prefix + "above" + suffix, true));
                } else if (xwindSpeedKnots > maxXwinds * (1 - warnPercentage)) {
                    limitItems.add(new LimitItem(prefix + "close to" + suffix, false));
                }
            }
        }
        Integer minRWLength = PilotLimitsUtils.getIntLimitValue(PilotLimitsUtils.MIN_RUNWAY_LENGTH);
        if (minRWLength != null) {
            List<ActiveRunway> predictedActiveRunways = WeatherUtils.getPredictedActiveRunways(airport, weatherReport);
            if (predictedActiveRunways != null) {
                String prefix = "Predicted active runway length is";
                String suffix = " set minimum of " + minRWLength + " ft";
                // 100000 starts above any real runway length so the loop can take the minimum.
                // When the list size is not exactly one, the prefix is marked Shortest even if the
                // list is empty, in which case 100000 stays. Example: runways of 5000 and 3200 ft
                // with a 3000 ft minimum give 3200, which is under 3300, so a close warning is
                // added.
                int activeLength = 100000;
                if (predictedActiveRunways.size() != 1) {
                    for (ActiveRunway ar : predictedActiveRunways) {
                        int len = ar.getRunway().getLength();
                        if (len < activeLength) {
                            activeLength = len;
                        }
                    }
                    prefix = "(Shortest) " + prefix;
                } else {
                    activeLength = predictedActiveRunways.get(0).getRunway().getLength();
                }
                if (activeLength == minRWLength) {
                    limitItems.add(new LimitItem(prefix + " at" + suffix, true));
                } else if (activeLength < minRWLength) {
                    limitItems.add(new LimitItem(prefix + " below" + suffix, true));
                } else if (activeLength < minRWLength * (1 + warnPercentage)) {
                    limitItems.add(new LimitItem(prefix + " close to" + suffix, false));
                }
            }
        }
        
        return limitItems.toArray(new LimitItem[limitItems.size()]);
    }

    @Override
    public void dispose() {

    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // Null input clears the report so the next getElements returns nothing, while the airport
        // is kept. Input that is not a WeatherReport leaves both fields unchanged.
        if (newInput == null) { // clear out
            weatherReport = null;
        } else {
            if (newInput instanceof WeatherReport) {
                weatherReport = (WeatherReport) newInput;
                // The airport is looked up again by ICAO through a Hibernate session whenever the
                // report changes, so the runway and crosswind checks use the stored airport
                // record.
                airport = AirportUtils.getAirportByIcao(HibernateUtils.getSession(), weatherReport.getAirport().getIcao());
            }
        }
    }

    public WeatherReport getReport() {
        return weatherReport;
    }
}
