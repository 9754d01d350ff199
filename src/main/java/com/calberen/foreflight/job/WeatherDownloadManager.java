/*
 * Singleton that keeps one weather download job for the selected airport and drives a countdown
 * shown to status listeners. Airport selection changes call startJob, which keeps a running job
 * for the same airport. Changes to the auto-update preferences call startJobNow, which replaces
 * any job, or cancelJob when auto-update is off. When a job ends with an OK status, a Timer tells
 * listeners once a minute how many minutes remain until the next download. Cancelling stops both
 * the job and the timer and sends an empty status. The static initializer creates the instance,
 * and the constructor reads the active workbench window's page.
 */
package com.calberen.foreflight.job;

import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.data.AirportSelection;
import com.calberen.foreflight.data.AirportSelectionListener;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.util.WorkbenchUtils;
import com.quarilix.util.preferences.PreferenceConstants;
import com.quarilix.util.preferences.PreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

public class WeatherDownloadManager implements AirportSelectionListener {

  private static final long INTERVAL_SECOND = 1000;

  private static final long INTERVAL_MINUTE = INTERVAL_SECOND * 60;

  // one minute in milliseconds
  public static final long INTERVAL = (INTERVAL_MINUTE);

  /**
   * Copy-on-write lets notifyStatusListeners iterate on the Timer thread while listeners are added
   * or removed on other threads.
   */
  private CopyOnWriteArrayList<WeatherDownloadStatusListener> listeners = new CopyOnWriteArrayList<WeatherDownloadStatusListener>();
  
  
  
  private static WeatherDownloadManager manager;
  private WeatherReportDownloadJob job;
  /**
   * Replaced by a new Timer each time startTimer schedules, because a cancelled java.util.Timer
   * accepts no new tasks.
   */
  private Timer timer = new Timer();
  /**
   * Static and set only when the workbench is not closing; each new job receives it.
   */
  private static IWorkbenchSiteProgressService progressService;


  
  private final IPropertyChangeListener propertyChangeListener = new IPropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {

      // Only the two auto-update preferences matter; a change to either one restarts the download
      // at once for the current selection, or stops everything when auto-update is now off.
      if (event.getProperty().equals(PreferenceConstants.AUTO_UPDATE_WEATHER)
          || event.getProperty().equals(PreferenceConstants.AUTO_UPDATE_FREQUENCY)) {
        if (PreferenceUtils.getPreferences().getBoolean(PreferenceConstants.AUTO_UPDATE_WEATHER)) {
          WeatherDownloadManager.startJobNow( AirportManager.getManager().getSelection().getAirport() );
        }else
          WeatherDownloadManager.cancelJob();
      }
    }
  };

  static {
    // Eager creation registers the preference and selection listeners as soon as the class loads.
    getManager();
  }
  private WeatherDownloadManager() {
    PreferenceUtils.getPreferences().addPropertyChangeListener( propertyChangeListener );
    AirportManager.getManager().addSelectionChangedListener( this );

    IWorkbenchPage page = WorkbenchUtils.getActiveWorkbenchWindow().getActivePage();
    
    if ( !WorkbenchUtils.getActiveWorkbenchWindow().getWorkbench().isClosing() )
      progressService = page.getActivePart().getSite().getAdapter(IWorkbenchSiteProgressService.class);
  }

  private static WeatherDownloadManager getManager() {
    if (manager == null) manager = new WeatherDownloadManager();

    return manager;
  }

  public static void cancelJob() {
    getManager().internalCancelJob();
  }

  private void internalCancelJob() {
    if (job != null) {
      job.cancel();
      job = null;
    }
    timer.cancel();

    notifyStatusListeners("");
  }

  public static void startJob(Airport airport) {
    getManager().internalStartJob(airport, false);
  }
  public static void startJobNow(Airport airport) {
	getManager().internalStartJob(airport, true);
  }

  private synchronized void internalStartJob(Airport airport, boolean forceStart) {
    // With no airport selected its reports are cleared, so its job stops and a later selection of
    // the same airport downloads again.
    if (airport == null) {
      cancelJob();
      return;
    }

    if (job != null) {
      // The same airport without a forced start keeps the running job; a different airport or a
      // forced start cancels it first.
      if (!airport.equals(job.getAirport()) || forceStart) cancelJob();
      else return;
    }

    job = new WeatherReportDownloadJob("Retrieving Weather for " + airport.getIcao() + "...", airport, progressService);

    // Read now from the frequency preference, e.g. 15 gives 15 × 60000 = 900000 ms; the countdown
    // keeps this value even if the preference changes later.
    final long delay = job.getInterval();
    
    job.addJobChangeListener( new JobChangeAdapter() {
      public void done(IJobChangeEvent event) {
        super.done( event );
        // Only an OK result starts the countdown; errors and cancellations leave the timer as it
        // is.
        if ( event.getResult().getSeverity()==IStatus.OK )
          startTimer(delay);
        else if ( event.getResult().getSeverity()!=IStatus.CANCEL ){ // canceled means it was run in the past and canceled
          // add a dialog popup to tell user error??  
        }
      }
    });

    job.start();
  }

  private void startTimer(final long delay) {
    TimerTask task = new TimerTask() {
      long waitPeriod = delay;
      // Counts down by real elapsed time; with a delay of 300000 the tick at one second shows 5
      // min, at 61 s ceil(299000/60000) still shows 5, the next tick shows 4, and the counter
      // resets to the full period once it drops below zero.
      long counter = delay;
      long lastRun = System.currentTimeMillis();

      public void run() {
        notifyStatusListeners("Next Wx download in " + (int) Math.ceil(((double) counter / INTERVAL_MINUTE)) + " min");

        long currentTime = System.currentTimeMillis();
        counter = counter - (currentTime - lastRun);
        if (counter < 0) counter = waitPeriod;
        lastRun = currentTime;
      }
    };

    timer.cancel();

    
    if ( PreferenceUtils.getPreferences().getBoolean( PreferenceConstants.AUTO_UPDATE_WEATHER ) ) {
      timer = new Timer();
      // The first tick comes after one second, then one tick a minute at a fixed rate.
      timer.scheduleAtFixedRate(task, INTERVAL_SECOND, INTERVAL_MINUTE);
    } else  {
      notifyStatusListeners("");
    }
  }
  
  public void selectionChanged(SelectionChangedEvent e) {    
    if ( e.getSelection() instanceof AirportSelection ) {
      AirportSelection s = (AirportSelection) e.getSelection();
      WeatherDownloadManager.startJob( s.getAirport() );
    }
  }

  public static final void removeStatusListener( WeatherDownloadStatusListener listener ) {
    if ( PlatformUI.getWorkbench().isClosing() )
      return;
    
    getManager().listeners.remove( listener );
  }

  public static final void addStatusListener( WeatherDownloadStatusListener listener ) {
    // Null and duplicate listeners are ignored, so each listener gets every message once.
    if ( getManager().listeners.contains( listener ) || listener == null ) return;
    
    getManager().listeners.add( listener );  
  }

  public final void notifyStatusListeners( String statusMessage ) {
    // Called on the Timer thread for countdown ticks and on the calling thread for cancellation.
    for ( WeatherDownloadStatusListener l : listeners ) {
      l.statusUpdate( statusMessage );
    }
  }
}
