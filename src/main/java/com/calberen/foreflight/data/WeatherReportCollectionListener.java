package com.calberen.foreflight.data;

/**
 * Fired on every WeatherReportManager.setReports call, including when reports are set to null.
 */
public interface WeatherReportCollectionListener {
  /**
   * Clients may implement this method to receive notification of
   * when a WeatherReportCollection has changed.
   */
  void weatherReportCollectionChanged();
}
