package com.quarilix.util.preferences;

import com.calberen.foreflight.application.Plugin;
import com.calberen.foreflight.util.WorkbenchUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class PreferenceUtils {
  
  public static final boolean removeFromFavoritesList(List<String> icaos) {
    // Favorites are stored as one serialized list under a single key, so every change rewrites the
    // whole list.
    List favList = PreferenceUtils.getListFromPreferences(
        PreferenceConstants.FAVORITES_HASH_NAME);
    // With no stored list there is nothing to remove, and nothing is written.
    if (favList == null) { // don't do anything since we don't have a list yet
      return false;
    }
    boolean removedOne = false;
    // Only one occurrence of each ICAO is removed per call; a duplicated entry would leave a copy
    // behind.
    for (String thisIcao : icaos) {
      if (favList.contains(thisIcao)) {
        favList.remove(thisIcao);
        removedOne = true;
      }
    }
    // The list is written back only when something changed, which avoids needless writes.
    if (removedOne) {
      saveListToPreferences(PreferenceConstants.FAVORITES_HASH_NAME, favList);
    }
    return removedOne;
  }
  
  public static final boolean addToFavoriteAirports(String icao) {
    List favList = PreferenceUtils.getListFromPreferences(
      PreferenceConstants.FAVORITES_HASH_NAME);
    // A missing list is treated as empty so the first favorite creates it.
    if (favList == null) {
      favList = new ArrayList<String>();
    }
    
    // Adding an ICAO already present is a no-op returning false, so the list holds no duplicates
    // from this path.
    if (!favList.contains(icao)) {
      favList.add(icao);
      PreferenceUtils.saveListToPreferences(PreferenceConstants.FAVORITES_HASH_NAME,
          favList);
      return true;
    }
    return false;
  }
  
  /**
   * May return null when no favorites have been saved yet.
   */
  public static final List getFavoriteAirports() {
    return PreferenceUtils.getListFromPreferences(
        PreferenceConstants.FAVORITES_HASH_NAME);
  }
  
  public static PreferenceManager getPreferenceManager() {
    return WorkbenchPlugin.getDefault().getPreferenceManager();
  }
  
  /**
   * Get the preference store of the ForeFlight plug-in.
   * 
   * @return <code>IPreferenceStore</code> of preferences
   */

  public static IPreferenceStore getPreferences() {
    return Plugin.getDefault().getPreferenceStore();
  }

  /**
   * Save name/set pair to Eclipse preferences store.
   * 
   * @param name
   *          name of saved option
   * @param items
   *          items to be saved
   */

  public static void saveSetToPreferences(String name, Set items) {
    saveToPreferences(name, items);
  }

  /**
   * Get a set from the preferences store using the key
   * 
   * @param name
   *          key for lookup from the preferences store
   * @return <code>Set</code> of stored values
   */

  public static Set getSetFromPreferences(String name) {
    return (Set) getFromPreferences(name);
  }

  /**
   * Save name/map pair to Eclipse preferences store.
   * 
   * @param name
   *          name of saved option
   * @param items
   *          items to be saved
   */

  public static void saveMapToPreferences(String name, Map items) {
    saveToPreferences(name, items);
  }

  /**
   * Get a map from the preferences store using the key
   * 
   * @param name
   *          key for lookup from the preferences store
   * @return <code>Map</code> of stored values
   */

  public static Map getMapFromPreferences(String name) {
    return (Map) getFromPreferences(name);
  }

  /**
   * All typed getters share this path: the stored string is deserialized and the caller casts it,
   * so a value saved as a different collection type fails with a ClassCastException.
   */
  private static Object getFromPreferences(String name) {
    IPreferenceStore preferences = getPreferences();
    String data = preferences.getString(name);

    return WorkbenchUtils.deserializeObject(data);
  }

  /**
   * Get a list from the preferences store using the key
   * 
   * @param name
   *          key for lookup from the preferences store
   * @return <code>List</code> of stored values
   */

  public static List getListFromPreferences(String name) {
    return (List) getFromPreferences(name);
  }

  /**
   * Save a name/list pair to the preferences store
   * 
   * @param name
   *          key to save to in the preferences store
   * @param items
   *          list of items to save
   */

  public static void saveListToPreferences(String name, List items) {
    saveToPreferences(name, items);
  }

  /**
   * Serialize the object and save it in the preferences store.
   * 
   * @param name
   *          key to save to in the preferences store
   * @param item
   *          object to save
   */

  public static void saveToPreferences(String name, Object item) {
    // The object is turned into a string so it fits the string-valued preference store; reads must
    // use the matching deserialize in getFromPreferences.
    String data = WorkbenchUtils.serializeObject(item);

    IPreferenceStore store = getPreferences();
    store.setValue(name, data);
  }
}
