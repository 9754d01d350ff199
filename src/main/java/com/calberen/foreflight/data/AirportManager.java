/*
 * Holds the application-wide set of selected airports and broadcasts changes to registered
 * listeners as AirportSelection events. The single instance is created lazily by getManager.
 * setSelection replaces the stored set, and each listener then receives a fresh copy built by
 * getSelection, so changes to an event's collection do not reach the manager.
 */
package com.calberen.foreflight.data;

import com.calberen.foreflight.hibernate.data.Airport;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 *
 * A singleton  manager for the selected airport.
 *
 */
public final class AirportManager implements ISelectionProvider {

  /**
   * Created on the first call to getManager and kept in this static field afterwards.
   */
  private static AirportManager manager;

  private Collection<Airport> selectedAirports = new ArrayList<Airport>( 1 );
  /**
   * Listeners are kept in insertion order without duplicates and are notified in that order.
   */
  private Collection<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener >( 1 );

  private AirportManager() {
    // protect
  }

  public static AirportManager getManager() {
    if ( manager == null ) {
      manager = new AirportManager();
    }
    return manager;
  }


  /**
   * @see org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
   */
  public void addSelectionChangedListener(ISelectionChangedListener listener) {
    // Adding the same listener twice is ignored, so it is notified only once per change.
    if ( listeners.contains( listener ) )
      return;

    listeners.add(listener);
  }

  /**
   * Returns a new AirportSelection based on this AirportManager
   * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
   */
  public AirportSelection getSelection() {
    return new AirportSelection( new ArrayList<Airport>(selectedAirports) );
  }

  /**
   * @see org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
   */
  public void removeSelectionChangedListener(ISelectionChangedListener listener) {
    listeners.remove( listener );
  }

  /**
   * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.jface.viewers.ISelection)
   */
  public void setSelection(ISelection selection) {

    // Any selection other than an AirportSelection is ignored, and no listener is notified.
    if ( selection instanceof AirportSelection ) {
      Collection<Airport> airports = ( (AirportSelection) selection ).getAirports();
      // Comparing size plus containsAll treats a reordered set as unchanged, so switching from [A,
      // B] to [B, A] fires no event.
      if ( selectedAirports.size() == airports.size() && selectedAirports.containsAll( airports ) )
        return;

      selectedAirports.clear();
      selectedAirports.addAll( airports );

      for ( ISelectionChangedListener l : listeners ) {
        // A new event with its own copy of the selection is built for each listener.
        l.selectionChanged( new SelectionChangedEvent( this, getSelection() ) );
      }
    }
  }
}
