/*
 * Registers default values so that reading a key with no stored value returns these instead of the
 * store's zero or false. It covers window size, weather auto-update and pilot weather limits.
 */
package com.quarilix.util.preferences;

import com.calberen.foreflight.util.PilotLimitsUtils;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public final class PreferenceInitializer extends
    AbstractPreferenceInitializer {

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences
   * ()
   */
  public void initializeDefaultPreferences() {
    // Access the preference store for the plug-in.
    IPreferenceStore preferences = PreferenceUtils.getPreferences();

    // numbers
    preferences.setDefault(
        PreferenceConstants.MAIN_WINDOW_HEIGHT_VAR_NAME, PreferenceConstants.DEFAULT_WINDOW_HEIGHT);
    // The keys come from PreferenceConstants; a window size stored from a previous session
    // overrides these defaults.
    preferences.setDefault(
        PreferenceConstants.MAIN_WINDOW_WIDTH_VAR_NAME, PreferenceConstants.DEFAULT_WINDOW_WIDTH);

    // weather auto-update
    preferences.setDefault(PreferenceConstants.AUTO_UPDATE_WEATHER,
        true);
    // Auto-update is on by default, with a frequency value of 30.
    preferences.setDefault(PreferenceConstants.AUTO_UPDATE_FREQUENCY,
        30);
    
    // Pilot limit defaults go through PilotLimitsUtils rather than straight to the store.
    PilotLimitsUtils.setLimitDefault(PilotLimitsUtils.MIN_BROKEN_OR_WORSE_CLOUDS, 1000);
    PilotLimitsUtils.setLimitDefault(PilotLimitsUtils.MIN_VISIBILITY, 3);
    PilotLimitsUtils.setLimitDefault(PilotLimitsUtils.MAX_XWINDS, 12);
    PilotLimitsUtils.setLimitDefault(PilotLimitsUtils.MAX_WINDS, 15);
  }
}
