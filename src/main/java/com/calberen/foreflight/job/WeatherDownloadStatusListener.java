/*
 * Callback that receives the weather countdown text, or an empty string when cleared.
 */
package com.calberen.foreflight.job;

public interface WeatherDownloadStatusListener {

  public void statusUpdate( String status );
}
