package com.calberen.foreflight.data;

import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.view.weather.ReportCollection;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 *
 *
 * A singleton manager for selecting weather reports. It simplifies
 * keeping all the weather report views in sync.
 *
 */
public final class WeatherReportManager {
  /**
   * Created on the first getManager call, which also registers it once with AirportManager.
   */
  private static WeatherReportManager manager;

  private WeatherReport selectedReport;
  private ReportCollection reports;

  private Collection<WeatherReportSelectionListener> selectionListeners = new ArrayList<WeatherReportSelectionListener>( 1 );
  private Collection<WeatherReportCollectionListener> changeListeners = new ArrayList<WeatherReportCollectionListener>( 1 );

  private WeatherReportManager() {
    // protect
  }

  public static WeatherReportManager getManager() {
    if ( manager == null ) {
      manager = new WeatherReportManager();
      /**
       * If the user deselects the airport, clear the report.
       */
      AirportManager.getManager().addSelectionChangedListener( new ISelectionChangedListener() {
        public void selectionChanged(SelectionChangedEvent event) {
          if ( event.getSelection() instanceof AirportSelection ) {
            if ( ( (AirportSelection) event.getSelection() ).getAirport() == null ) {
              manager.setReports( null );
            }
          }
        }
      } );
    }
    return manager;
  }

  /**
   * Returns the current report collection.
   *
   * @return ReportCollection
   */
  public ReportCollection getReports() {
    return reports;
  }

  /**
   * Sets the report collection and notifies collection listeners.
   *
   */
  public void  setReports( ReportCollection reports ) {
    // There is no equality check: every call notifies, even with the same collection or null.
    // Listeners must cope with getReports returning null.
    this.reports = reports;
    fireChangeEvent();
  }

  /**
   * Returns the selected weather report.
   *
   * @return WeatherReport
   */
  public WeatherReport getSelectedReport() {
    return selectedReport;
  }

  /**
   * Sets the selected weather report.
   *
   */
  public void  setSelectedReport( WeatherReport report ) {
    // Fires on every call, even when the report is unchanged.
    this.selectedReport = report;
    fireSelectionEvent();
  }

  /**
   * Adds a listener for weather report selections.
   * If the listener is already added, this method does nothing.
   *
   * @param listener WeatherReportSelectionListener
   */
  public void addWeatherReportSelectionListener( WeatherReportSelectionListener listener ) {
    if ( selectionListeners.contains(listener) ) {
      return;
    }
    selectionListeners.add( listener );
  }

  /**
   * Removes the listener for weather report selection.
   *
   * @param listener WeatherReportSelectionListener
   */
  public void removeWeatherReportSelectionListener( WeatherReportSelectionListener listener ) {
    selectionListeners.remove( listener );
  }

  private void fireSelectionEvent() {
    // Listeners run in registration order. Adding or removing a listener from inside a callback
    // changes the list during iteration and throws ConcurrentModificationException.
    for ( WeatherReportSelectionListener l : selectionListeners ) {
      l.weatherReportSelected();
    }
  }

  /**
   * Adds a listener for weather report collection changes.
   * If the listener is already added, this method does nothing.
   *
   * @param listener WeatherReportCollectionListener
   */
  public void addWeatherReportCollectionListener( WeatherReportCollectionListener listener ) {
    if ( changeListeners.contains(listener) ) {
      return;
    }
    changeListeners.add( listener );
  }

  /**
   * Removes a listener for weather report collection changes.
   *
   * @param listener WeatherReportCollectionListener
   */
  public void removeWeatherReportCollectionListener( WeatherReportCollectionListener listener ) {
    changeListeners.remove( listener );
  }

  private void fireChangeEvent() {
    // The same iteration rule as in fireSelectionEvent applies here.
    for ( WeatherReportCollectionListener l : changeListeners ) {
      l.weatherReportCollectionChanged();
    }
  }
}
