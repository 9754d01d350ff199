/*
 * Lists the fields of the selected weather report as text labels, one row for each of the twelve
 * label names added in the constructor. On a selection event it reads the manager's selected
 * report on the UI thread and formats each field into a map keyed by label name. It passes that
 * map to updateLabels, then resizes itself and relays out the parent. A null report clears every
 * label, and an error report clears them and sets only the status. For TAF parts, fields flagged
 * by the part's modifier get the modifier string appended in parentheses.
 */
package com.calberen.foreflight.view.weather;

import com.calberen.foreflight.data.WeatherReportManager;
import com.calberen.foreflight.data.WeatherReportSelectionListener;
import com.calberen.foreflight.data.weather.CloudCondition;
import com.calberen.foreflight.data.weather.ForeFlightTAFPart;
import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.data.weather.WeatherReportModifier;
import com.calberen.foreflight.data.weather.WxCondition;
import com.calberen.foreflight.util.CharacterUtils;
import com.calberen.foreflight.util.DateUtils;
import com.calberen.foreflight.util.WeatherUtils;
import com.calberen.foreflight.view.widgets.LabelsComposite;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;

/**
 * Displays a weather report in a string form
 */
public class WeatherReportTextComposite extends LabelsComposite implements
        WeatherReportSelectionListener {
    
    /**
     * This status text is shown after a report has been formatted without error.
     */
    private static final String RETRIEVED_SUCCESSFULLY_MSG = "Wx Report download successful";

    /**
     * Each name is the key used when its label is added in the constructor and again when its text
     * is set, whether through the data map, clearData or setDownloading.
     */
    static final String STATUS = "Status";
    
    static final String DEWPOINT_LABEL_NAME = "Dewpoint";
    static final String PRESSURE_LABEL_NAME = "Pressure";
    static final String WX_CONDITIONS_LABEL_NAME = "Weather Conditions";
    static final String SKY_CONDITIONS_LABEL_NAME = "Sky Conditions";
    static final String MODIFIER_LABEL_NAME = "Report Type";
    static final String REPORT_DATE_LABEL_NAME = "Report Date";
    static final String REPORT_PERIOD_LABEL_NAME = "Report Period";
    static final String VISIBILITY_LABEL_NAME = "Visibility";
    static final String TEMPERATURE_C_LABEL_NAME = "Temperature";
    static final String WIND_DIRECTION_LABEL_NAME = "Wind Direction (mag)";
    static final String WIND_SPEED_LABEL_NAME = "Wind Speed";
    
    public WeatherReportTextComposite(Composite parent) {
        super(parent, 320);

        addLabel(STATUS);
        addLabel(REPORT_DATE_LABEL_NAME);
        addLabel(REPORT_PERIOD_LABEL_NAME);
        addLabel(WIND_SPEED_LABEL_NAME);
        addLabel(WIND_DIRECTION_LABEL_NAME);
        addLabel(TEMPERATURE_C_LABEL_NAME);
        addLabel(DEWPOINT_LABEL_NAME);
        addLabel(PRESSURE_LABEL_NAME);
        addLabel(VISIBILITY_LABEL_NAME);
        addLabel(MODIFIER_LABEL_NAME);
        addLabel(SKY_CONDITIONS_LABEL_NAME);
        addLabel(WX_CONDITIONS_LABEL_NAME);
        
        WeatherReportManager.getManager().addWeatherReportSelectionListener(this);
        // Disposing the parent disposes this composite through the overridden dispose, which also
        // unregisters it from the report manager.
        getParent().addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                dispose();
            }
        });
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Widget#dispose()
     */
    @Override
    public void dispose() {
        WeatherReportManager.getManager().removeWeatherReportSelectionListener(this);
        super.dispose();
    }
    
    @Override
    public void weatherReportSelected() {
        // The selected report is read inside the runnable, so it reflects the selection at the
        // time the UI thread runs the runnable, not when the event fired.
        getParent().getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
                
                WeatherReport weatherReport = WeatherReportManager.getManager().getSelectedReport();

                // A null selection blanks every label and returns before the resize step.
                if (weatherReport == null) {
                    /* No weather report */
                    clearData();
                    return;
                }
                
                Map<String, String> newData = new HashMap<String, String>();
                WeatherReportModifier modifier = null;
                
                // Only TAF parts carry a modifier. For other reports it stays null, and modify
                // returns each message unchanged.
                if (weatherReport instanceof ForeFlightTAFPart) {
                    modifier = ((ForeFlightTAFPart)weatherReport).getModifier();
                }
                
                String unableToFindWeatherMessage = "Unable to find weather report";
                
                // An error report blanks the labels, and the map then holds only STATUS, so every
                // other row stays empty.
                if (weatherReport == null || weatherReport.isError()) {
                    clearData();
                    newData.put(STATUS, unableToFindWeatherMessage);
                }
                else {
                    String dateString = getReportIssueDate(weatherReport);
                    newData.put(REPORT_DATE_LABEL_NAME, dateString);
                    String periodString = getReportPeriod(weatherReport);
                    newData.put(REPORT_PERIOD_LABEL_NAME, periodString);
                    // A null speed shows "Unknown" and a zero speed shows "Calm", both with "---"
                    // as the direction. Any other speed shows the speed and gusts, and either the
                    // variable range or the fixed direction.
                    if (weatherReport.getWindSpeedKnots() != null) {
                        if (weatherReport.getWindSpeedKnots() != 0) {
                            // Wind is not calm
                            String windSpeedMessage = getWindSpeedMessage(weatherReport);
                            windSpeedMessage = modify(WeatherReportModifier.MODIFIED_WIND_DATA, windSpeedMessage, modifier);
                            newData.put(WIND_SPEED_LABEL_NAME, windSpeedMessage);
                            
                            // getWindIsVariable may be null, and null counts as not variable.
                            if (weatherReport.getWindIsVariable() != null && weatherReport.getWindIsVariable()) {
                                // Wind is variable
                                String windInfo = getWindDirectionMessage(weatherReport);
                                windInfo = modify(WeatherReportModifier.MODIFIED_WIND_DATA, windInfo, modifier);
                                newData.put(WIND_DIRECTION_LABEL_NAME, windInfo);
                            }
                            else {
                                // Wind is not variable
                                String windInfo = getStringForWeatherValue(
                                        weatherReport.getWindDirection()) + CharacterUtils.DEGREE_SYMBOL;
                                // A null direction reads "Unknown°".
                                windInfo = modify(WeatherReportModifier.MODIFIED_WIND_DATA, windInfo, modifier);
                                newData.put(WIND_DIRECTION_LABEL_NAME, windInfo);
                            }
                        }
                        else {
                            // Wind is calm
                            newData.put(WIND_SPEED_LABEL_NAME, modify(WeatherReportModifier.MODIFIED_WIND_DATA, "Calm", modifier));
                            newData.put(WIND_DIRECTION_LABEL_NAME, modify(WeatherReportModifier.MODIFIED_WIND_DATA, "---", modifier));
                        }
                    }
                    else {
                        // Wind speed is null
                        newData.put(WIND_SPEED_LABEL_NAME, modify(WeatherReportModifier.MODIFIED_WIND_DATA, "Unknown", modifier));
                        newData.put(WIND_DIRECTION_LABEL_NAME, modify(WeatherReportModifier.MODIFIED_WIND_DATA, "---", modifier));
                    }
                    
                    // The cloud layers are joined with ", ", so an empty list gives an empty row.
                    String clouds = getCloudConditionMessage(weatherReport);
                    clouds = modify(WeatherReportModifier.MODIFIED_SKY_CONDITION, clouds, modifier);
                    newData.put(SKY_CONDITIONS_LABEL_NAME, clouds);
                    
                    String wx = getWeatherConditionMessage(weatherReport);
                    wx = modify(WeatherReportModifier.MODIFIED_WEATHER_CONDITION, wx, modifier);
                    newData.put(WX_CONDITIONS_LABEL_NAME, wx);
                    // For example, 59.0 F and 15 C give "59.0°F (15°C)". A null Fahrenheit value
                    // shows "Unknown" even when Celsius is present.
                    newData.put(TEMPERATURE_C_LABEL_NAME, getTemperatureString(
                            weatherReport.getTemperatureF(), weatherReport.getTemperatureC()));
                    newData.put(DEWPOINT_LABEL_NAME, getTemperatureString(
                            weatherReport.getDewpointF(), weatherReport.getDewpointC()));
                    // A pressure of 29.92 reads "29.92 in. Hg", and a missing pressure reads just
                    // "Unknown".
                    newData.put(PRESSURE_LABEL_NAME, weatherReport.getPressureHg() == null ? "Unknown" :
                            (getStringForWeatherValue(weatherReport.getPressureHg()) + " in. Hg"));
                    // A null visibility reads "Unknown sm" before any modifier is appended.
                    String visib = getStringForWeatherValue(weatherReport.getVisibilitySM()) + " sm";
                    visib = modify(WeatherReportModifier.MODIFIED_VISIBILILTY, visib, modifier);
                    newData.put(VISIBILITY_LABEL_NAME, visib);
                    // The Report Type row shows the report modifier's toString, or "Unknown" when
                    // there is none.
                    newData.put(MODIFIER_LABEL_NAME, getStringForWeatherValue(weatherReport.getReportModifier()));
                    newData.put(STATUS, RETRIEVED_SUCCESSFULLY_MSG);
                }
                updateLabels(newData);
                
                // The new text can change the row widths, so this composite takes its preferred
                // size and the parent is relaid out.
                setSize(computeSize(SWT.DEFAULT, SWT.DEFAULT));
                getParent().layout(true);
            }
        });
    }
    
    protected String getReportPeriod(WeatherReport weatherReport) {
        // Observations read "Observed at " plus the presentation date; TAF parts show the
        // presentation date alone.
        String retVal = "Observed at " + weatherReport.getPresentationDate();
        if (weatherReport instanceof ForeFlightTAFPart) {
            retVal = weatherReport.getPresentationDate();
        }
        return retVal;
    }

    /**
     * Try to present a temperature in an acceptable way to the user.
     * 
     * @param f
     *            the temperature in Fahrenheit
     * @param c
     *            the temperature in Celsius
     * @return
     */
    private String getTemperatureString(final Float f, final Integer c) {
        // Only the Fahrenheit value decides between "Unknown" and the full string; a null Celsius
        // value prints as "Unknown" inside the parentheses.
        if (f == null) {
            return "Unknown";
        }
        else {
            return getStringForWeatherValue(f) +
                CharacterUtils.DEGREE_SYMBOL + "F (" + getStringForWeatherValue(c) +
                CharacterUtils.DEGREE_SYMBOL + "C)";
        }
    }
    /**
     * Append modifier information if it exists
     * @param message
     * @param modifier
     * @return
     */
    private String modify(final String field, String message, WeatherReportModifier modifier) {
        // Appends " (modifier string)" only when a modifier exists and flags this field. For
        // example, "12 kts" becomes "12 kts (X)" for modifier string X.
        if (modifier == null) {
            return message;
        }
        
        if (modifier.fieldIsModified(field)) {
            message = message + " (" + modifier.getModifierString() + ")";
        }
        
        return message;
    }

    private String getWeatherConditionMessage(WeatherReport weatherReport) {
        List<WxCondition> wxConditions = weatherReport.getWxConditions();
        List<String> wxStrings = new ArrayList<String>(wxConditions.size());
        // Automated reports get " (below 12000)" after each condition. The conditions are joined
        // with ", ", so an empty list gives an empty string.
        boolean isAuto = WeatherUtils.isAuto(weatherReport);
        for (WxCondition condition : wxConditions) {
            wxStrings.add(condition.toString() + (isAuto ? " (below 12000)" : ""));
        }
        String wx = StringUtils.join(wxStrings.toArray(), ", ");
        return wx;
    }

    private String getCloudConditionMessage(WeatherReport weatherReport) {
        List<CloudCondition> cloudConditions = weatherReport.getClouds();
        List<String> cloudStrings = new ArrayList<String>(cloudConditions.size());
        for (CloudCondition condition : cloudConditions) {
            cloudStrings.add(condition.toString());
        }
        String clouds = StringUtils.join(cloudStrings.toArray(), ", ");
        return clouds;
    }

    /**
     * @param weatherReport
     * @return
     */
    private String getWindSpeedMessage(WeatherReport weatherReport) {
        // For example, speed 12 with gusts 20 reads "12 kts - gusting to 20 kts"; without gusts it
        // reads "12 kts".
        String windSpeedMessage = getStringForWeatherValue(weatherReport.getWindSpeedKnots()) + " kts";
        if (weatherReport.getWindGusts() != null) {
            windSpeedMessage += " - gusting to " + weatherReport.getWindGusts() + " kts";
        }
        return windSpeedMessage;
    }

    /**
     * @param weatherReport
     * @return
     */
    private String getWindDirectionMessage(
            WeatherReport weatherReport) {
        String windInfo = "Variable";
        // The range is added only when both ends are known. For example, 180 and 240 give
        // "Variable between 180° and 240°"; otherwise the text is just "Variable".
        if (weatherReport.getWindDirectionMin() != null &&
                weatherReport.getWindDirectionMax() != null) {
            windInfo += " between " + weatherReport.getWindDirectionMin() +
                    CharacterUtils.DEGREE_SYMBOL + " and " + weatherReport.getWindDirectionMax() + CharacterUtils.DEGREE_SYMBOL;
        }
        
        return windInfo;
    }
    
    /**
     * Formats a value for a public weather data
     * 
     * @param value
     * @return
     */
    public String getStringForWeatherValue(Object value) {
        // Null becomes "Unknown", and every other value uses its own toString.
        if (value != null) {
            return value.toString();
        }
        else {
            return "Unknown";
        }
    }
    
    /**
     * Show a downloading message in the status label
     */
    public void setDownloading(String downloadingMessage) {
        // Only the status row changes; the report rows keep their current text.
        updateLabel(STATUS, downloadingMessage);
    }

    /**
     * Clear all text data
     */
    public void clearData() {
        // Every label added in the constructor is set to the empty string, including the status.
        String value = "";
        updateLabel(STATUS, value);
        updateLabel(REPORT_DATE_LABEL_NAME, value);
        updateLabel(REPORT_PERIOD_LABEL_NAME, value);
        updateLabel(WIND_SPEED_LABEL_NAME, value);
        updateLabel(WIND_DIRECTION_LABEL_NAME, value);
        updateLabel(TEMPERATURE_C_LABEL_NAME, value);
        updateLabel(VISIBILITY_LABEL_NAME, value);
        updateLabel(MODIFIER_LABEL_NAME, value);
        updateLabel(SKY_CONDITIONS_LABEL_NAME, value);
        updateLabel(DEWPOINT_LABEL_NAME, value);
        updateLabel(PRESSURE_LABEL_NAME, value);
        updateLabel(WX_CONDITIONS_LABEL_NAME, value);
    }
    
    private String getReportIssueDate(WeatherReport weatherReport) {
        Date date = weatherReport.getReportIssuedDate();
        String dateString;
        if (date != null) {
            // The date uses the default locale's date-time format, followed by
            // DateUtils.getDateDiff in parentheses; a null date gives "Unknown".
            dateString = DateFormat.getDateTimeInstance().format(
                    weatherReport.getReportIssuedDate());
            dateString += " (" + DateUtils.getDateDiff(
            		weatherReport.getReportIssuedDate()) + ")";
        }
        else {
            dateString = "Unknown";                        
        }
        return dateString;
    }

}
