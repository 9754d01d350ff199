package com.calberen.foreflight.data;

/**
 * A WeatherReportSelectionListener is notified about changes
 * to the selected weather report.
 *
 */
public interface WeatherReportSelectionListener {

  /**
   * Clients may implement this method to receive notification of
   * when the selected WeatherReport changes in the WeatherReportManager.
   *
   * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged( SelectionChangedEvent )
   */
  void weatherReportSelected();
}
