package com.calberen.foreflight.job;

import com.calberen.foreflight.application.Plugin;
import com.calberen.foreflight.data.WeatherReportManager;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.util.ExceptionUtils;
import com.calberen.foreflight.util.WeatherDownloadUtils;
import com.calberen.foreflight.view.weather.ReportCollection;
import com.quarilix.util.preferences.PreferenceConstants;
import com.quarilix.util.preferences.PreferenceUtils;

import net.sf.jweather.metar.MetarParseException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

class WeatherReportDownloadJob extends Job {

  private Airport loc;
  private ReportCollection latestWeatherReports;
  private IWorkbenchSiteProgressService progressService;

  WeatherReportDownloadJob( String name, Airport loc ) {
    // The given name is ignored; every job is named "Weather update".
    super( "Weather update" );

    this.loc = loc;
  }

  /**
   * This is used to create a new job tied to IWorkbenchSiteProgressService.
   * This call makes it so that all jobs of this manager are grouped under the
   * same header in the UI. Also does not make it a user job so no UI pops up.
   * 
   * @param service
   */
  WeatherReportDownloadJob( String name, Airport loc, IWorkbenchSiteProgressService service ) {
    // Passes a fixed name, so the caller's name never reaches the job either.
    this( "Weather update", loc ); //$NON-NLS-1$

    progressService = service;
    setUser( false );
  }

  Airport getAirport() {
    return loc;
  }

  void start() {
    // Needs a non-null progress service, unlike doSchedule, which falls back to Job.schedule.
    progressService.schedule( this );
  }

  protected void doSchedule() {
    // Reschedules itself after each run while auto-update is on, so the timer only mirrors this
    // schedule.
    if ( shouldUpdateWeather() ) {
      long delay = getInterval();

      if ( progressService != null )
        progressService.schedule( this, delay );
      else
        super.schedule( delay );
    }
  }

  @Override
  protected IStatus run( IProgressMonitor monitor ) {

    monitor.beginTask( "Downloading weather reports...", 1 );

    IStatus returnStatus;
    
    try {
      latestWeatherReports = WeatherDownloadUtils.getWeatherReports( loc );
      returnStatus = new Status( Status.OK, Plugin.class.getName(), Status.OK, "all good", null );
    } catch ( MetarParseException e ) {
      // On a parse error the manager still receives null, clearing earlier reports.
      latestWeatherReports = null;
      e.printStackTrace();
      returnStatus = new Status( Status.ERROR, "ForeFlight", Status.ERROR, ExceptionUtils.removeExceptionClassFromFront(e.getMessage()),
          e );
    }

    // A cancelled job, e.g. for an airport no longer selected, neither shows its reports nor runs
    // again.
    if ( monitor.isCanceled() ) {
      monitor.done();
      return Status.CANCEL_STATUS;
    }

    WeatherReportManager.getManager().setReports( latestWeatherReports );

    monitor.done();

    // Runs before returning, so the next run is queued even when this one failed, unless cancelled.
    doSchedule();
    
    return returnStatus;
  }

  private static boolean shouldUpdateWeather() {
    return PreferenceUtils.getPreferences().getBoolean( PreferenceConstants.AUTO_UPDATE_WEATHER );
  }

  long getInterval() {
    int frequency = PreferenceUtils.getPreferences().getInt( PreferenceConstants.AUTO_UPDATE_FREQUENCY );
    // Frequency is in minutes; 0 or unset gives a zero delay, rescheduling at once.
    return frequency * WeatherDownloadManager.INTERVAL;
  }

}
