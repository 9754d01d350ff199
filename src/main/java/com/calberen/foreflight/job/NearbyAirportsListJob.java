/*
 * Background job that looks up the airports near one given airport and hands them to callers
 * through getData once run has finished. A null airport ends the run at once with an OK status.
 */
package com.calberen.foreflight.job;

import com.calberen.foreflight.application.Plugin;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.AirportUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class NearbyAirportsListJob extends FFJob {
  /**
   * Starts as an empty list, so getData returns an empty array before run completes or when no
   * airport was given.
   */
  List<Airport> stations = new ArrayList<Airport>();
  private final Airport airport;

  public NearbyAirportsListJob(String name, Airport airport) {
    super( name );
    this.airport = airport;
  }
  
  @Override
  protected IStatus run(IProgressMonitor monitor) {
    if (airport == null) return new Status( Status.OK, Plugin.class.getName(), Status.OK, "No airport to search near", null );

    stations = AirportUtils.getNearbyAirports( airport );
    
    return new Status( Status.OK, Plugin.class.getName(), Status.OK, "all good", null );
  }

  @Override
  public Object[] getData() {
    return stations.toArray();
  }

}
