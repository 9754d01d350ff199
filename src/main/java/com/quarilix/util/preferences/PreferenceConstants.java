/*
 * Holds the string keys under which settings are stored in the preference store, plus the default
 * main window size.
 */
package com.quarilix.util.preferences;

/**
 * A constants class to keep track of preference names. IF ANY OF THESE VALUES
 * ARE CHANGED USERS *WILL* LOSE THEIR SAVED PREFERENCES
 */
public class PreferenceConstants {

  /**
   * The main window's size when none is stored.
   */
  public static final int DEFAULT_WINDOW_WIDTH = 1050;
  /**
   * PreferenceInitializer registers this value and the width as the defaults for the main window
   * height and width keys.
   */
  public static final int DEFAULT_WINDOW_HEIGHT = 650;

  /**
   * The stored key is the string value, not the constant name: these two use camel-case values,
   * while most others repeat the constant's name.
   */
  public static final String MAIN_WINDOW_WIDTH_VAR_NAME = "mainWindowWidth";
  public static final String MAIN_WINDOW_HEIGHT_VAR_NAME = "mainWindowHeight";
  public static final String MAIN_WINDOW_X_LOCATION_VAR_NAME = "MAIN_WINDOW_X_LOCATION_VAR_NAME";
  public static final String MAIN_WINDOW_Y_LOCATION_VAR_NAME = "MAIN_WINDOW_Y_LOCATION_VAR_NAME";
  public static final String MAIN_WINDOW_MAXIMIZED_VAR_NAME = "MAIN_WINDOW_MAXIMIZED_VAR_NAME";
  public static final String FAVORITES_HASH_NAME = "FAVORITES_HASH_NAME";
  public static final String WIZARD_ACCEPT_LICENSE = "WIZARD_ACCEPT_LICENSE";
  public static final String WIZARD_HOME_BASE = "WIZARD_HOME_BASE";
  public static final String USE_PROXY_NAME = "USE_PROXY_NAME";
  public static final String PROXY_SERVER_NAME = "PROXY_SERVER_NAME";
  public static final String PROXY_PORT_NAME = "PROXY_PORT_NAME";
  public static final String AUTO_UPDATE_WEATHER = "AUTO_UPDATE_WEATHER";
  public static final String AUTO_UPDATE_FREQUENCY = "AUTO_UPDATE_FREQUENCY";

  /**
   * The stored key string differs from the constant name, and existing users' completion flag
   * lives under this value, so changing the string would make the flag read as false again.
   */
  public static final String HAS_COMPLETED_WELCOME_WIZARD_BEFORE = "HAS_RUN_FOREFLIGHT_BEFORE";

  // registration
  public static final String REG_CHECKED_OK = "REG_CHECKED_OK";
  public static final String REG_EMAIL = "REG_EMAIL";
  public static final String REG_CODE = "REG_CODE";
  public static final String FAIL_DOWNLOADS = "FAIL_DOWNLOADS";
}
