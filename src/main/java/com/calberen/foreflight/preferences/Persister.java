/*
 * Gives subclasses one shared PreferenceStore, created once when the class loads, backed by a
 * fixed properties file.
 */
package com.calberen.foreflight.preferences;

import org.eclipse.jface.preference.PreferenceStore;

public abstract class Persister
{
  protected static final String FILE_NAME = "c:\\test.properties";
  protected static final PreferenceStore store = new PreferenceStore(FILE_NAME);

  public Persister()
  {
    super();
  }

}
