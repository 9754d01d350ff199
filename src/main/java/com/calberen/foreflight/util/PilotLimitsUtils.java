/*
 * Stores and reads pilot limit settings in the preference store from PreferenceUtils, where each
 * limit has a text value and an enabling checkbox. Keys are a field name prefixed with
 * LIMIT_PREF_, and a checkbox field name is the text field name plus _checkbox. getIntLimitValue
 * accepts either name and returns the limit only while its checkbox is set.
 */
package com.calberen.foreflight.util;

import com.quarilix.util.preferences.PreferenceUtils;

public class PilotLimitsUtils {
  
  public static final String MIN_RUNWAY_LENGTH = "MIN_RUNWAY_LENGTH";
  public static final String MIN_BROKEN_OR_WORSE_CLOUDS = "MIN_BROKEN_OR_WORSE_CLOUDS";
  public static final String MAX_FLIGHT_ALTITUDE = "MAX_FLIGHT_ALTITUDE";
  public static final String MAX_DENSITY_ALTITUDE = "MAX_DENSITY_ALTITUDE";
  public static final String MAX_XWINDS = "MAX_XWINDS";
  public static final String MIN_VISIBILITY = "MIN_VISIBILITY";
  public static final String MAX_WINDS = "MAX_WINDS";
  /**
   * isCheckboxFieldName matches this suffix anywhere in a name, and getTextFieldName removes every
   * occurrence of it.
   */
  private static final String CHECKBOX = "_checkbox";
  
  public static final String LIMIT_PREF_PREFIX = "LIMIT_PREF_";

  /**
   * For MAX_WINDS it reads LIMIT_PREF_MAX_WINDS_checkbox and, when that is true, parses
   * LIMIT_PREF_MAX_WINDS; passing MAX_WINDS_checkbox reads the same two keys. A cleared checkbox
   * gives null, as does a value that is not an int, such as an empty string.
   */
  public static Integer getIntLimitValue(final String fieldName) {
    try {
      if (isCheckboxFieldName(fieldName)) {
        if (!getCheckboxValue(fieldName)) {
          return null;
        }
        return Integer.parseInt(getLimitValue(getTextFieldName(fieldName)));
      }
      if (!getCheckboxValue(getFieldCheckboxName(fieldName))) {
        return null;
      }
      return Integer.parseInt(getLimitValue(fieldName));
    } catch (final NumberFormatException e) {
      return null;
    }
  }
  
  public static String getFieldCheckboxPreferenceName(final String fieldName) {
    return getPreferenceName(getFieldCheckboxName(fieldName));
  }
  
  public static String getFieldCheckboxName(final String fieldName) {
    return fieldName + PilotLimitsUtils.CHECKBOX;
  }
  
  public static final void setLimitDefault(final String fieldName, final int value) {
    // A new limit defaults to enabled, so getIntLimitValue returns the default value until the
    // user clears the checkbox.
    PreferenceUtils.getPreferences().setDefault(getFieldCheckboxPreferenceName(fieldName), true);
    PreferenceUtils.getPreferences().setDefault(getPreferenceName(fieldName), value);
  }

  public static final boolean isCheckboxFieldName(final String fieldName) {
    return fieldName.contains(PilotLimitsUtils.CHECKBOX);
  }
  
  public static final String getTextFieldName(final String checkboxFieldName) {
    return checkboxFieldName.replace(PilotLimitsUtils.CHECKBOX, "");
  }
  
  public static void saveCheckboxField(final String fieldName, final boolean isChecked) {
      PreferenceUtils.getPreferences().setValue(getPreferenceName(fieldName), isChecked );
  }
  
  public static String getPreferenceName(final String fieldName) {
      return PilotLimitsUtils.LIMIT_PREF_PREFIX + fieldName;
  }
  
  public static void saveLimitValueField(final String fieldName, final String value) {
      PreferenceUtils.getPreferences().setValue(getPreferenceName(fieldName), value );
  }
  
  public static boolean getCheckboxValue(final String checkBoxFieldName) {
      return PreferenceUtils.getPreferences().getBoolean(getPreferenceName(checkBoxFieldName) );
  }
  
  public static String getLimitValue(final String fieldName) {
      return PreferenceUtils.getPreferences().getString(getPreferenceName(fieldName) );
  }
}
