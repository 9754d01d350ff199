/*
 * Base for report modifiers. Each subclass supplies a description through getModifierString. The
 * base records which report fields the modifier applies to, named by the MODIFIED_ constants, so
 * callers can test each one with fieldIsModified.
 */
package com.calberen.foreflight.data.weather;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class WeatherReportModifier implements Serializable {

    /**
     * Duplicate names are kept, and the list grows past its initial capacity of 3. Lookups compare
     * with String.equals.
     */
    List<String> moddedFieldNames = new ArrayList<String>(3);

    public static final String MODIFIED_WEATHER_CONDITION = "weatherCondition";

    public static final String MODIFIED_WIND_DATA = "windData";

    public static final String MODIFIED_SKY_CONDITION = "skyCondition";

    public static final String MODIFIED_VISIBILILTY = "visibililty";

    public abstract String getModifierString();

    public void setFieldModified(String fieldName) {
        moddedFieldNames.add(fieldName);
    }

    public boolean fieldIsModified(String fieldName) {
        return moddedFieldNames.contains(fieldName);
    }

}
