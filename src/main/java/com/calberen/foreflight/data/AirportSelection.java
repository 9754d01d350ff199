package com.calberen.foreflight.data;

import com.calberen.foreflight.hibernate.data.Airport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * <p>A {@link org.eclipse.jface.viewers.IStructuredSelection} implementation for Airport objects</p>
 *
 */
public final class AirportSelection extends StructuredSelection {

  /**
   * Holds the real contents. The superclass only gets an empty array, and every accessor below
   * reads this collection instead.
   */
  private Collection<Airport> selectedAirports = new ArrayList<Airport>( 1 );

  /**
   * Default constructor. Creates an empty AirportSelection.
   */
  public AirportSelection() {
    // The superclass reads its own element array in equals, so it must not stay null.
    super( new Object[0] );
  }

  /**
   * Normal constructor. Creates a new AirportSelection.
   * @param elements List of 1 or more Airport objects - any
   * other type of object is ignored.
   */
  public AirportSelection( List<Airport> elements ) {
    super( new Object[0] );
    setAirports( elements );
  }

  /**
   * Normal constructor. Creates a new AirportSelection.
   * @param element The single selected Airport.
   */
  public AirportSelection( Airport element ) {
    super( new Object[0] );
    setAirport( element );
  }

  /**
   * Normal constructor. Creates a new AirportSelection.
   * @param elements Array of 1 or more Airport objects. Any
   * other type of object is ignored.
   */
  public AirportSelection( Airport[] elements ) {
    super( new Object[0] );
    setAirports( Arrays.asList( elements ) );
  }

  /**
   * Gets all selected Airport objects.
   * @return The selected Airport objects.
   */
  public Collection<Airport> getAirports() {
    // Returns the internal collection itself, not a copy.
    return selectedAirports;
  }

  /**
   * Gets the selected Airport object.
   * Convenience method for getFirstElement().
   * @return The selected Airport object.
   */
  public Airport getAirport() {
    return getSelectedAirport();
  }

  /**
   * @see org.eclipse.jface.viewers.StructuredSelection#equals(java.lang.Object)
   */
  public boolean equals( Object o ) {
    if ( o instanceof AirportSelection ) {
      // Compares the airport collections in order, so the same airports in a different order are
      // not equal.
      return ( (AirportSelection) o ).getAirports().equals(  getAirports() );
    }
    return super.equals( o );
  }

  /**
   * @see org.eclipse.jface.viewers.StructuredSelection#getFirstElement()
   */
  public Object getFirstElement() {
    // Returns the first airport in insertion order, or null when the selection is empty.
    return getSelectedAirport();
  }

  /**
   * @see org.eclipse.jface.viewers.StructuredSelection#isEmpty()
   */
  public boolean isEmpty() {
    return selectedAirports.isEmpty();
  }

  /**
   * @see org.eclipse.jface.viewers.StructuredSelection#iterator()
   */
  public Iterator<Airport> iterator() {
    return selectedAirports.iterator();
  }

  /**
   * @see org.eclipse.jface.viewers.StructuredSelection#size()
   */
  public int size() {
    return selectedAirports.size();
  }

  /**
   * @see org.eclipse.jface.viewers.StructuredSelection#toArray()
   */
  public Airport[] toArray() {
    // Both this method and toList return new containers, so changing them leaves the selection as
    // it was.
    return selectedAirports.toArray( new Airport[selectedAirports.size()] );
  }

  /**
   * @see org.eclipse.jface.viewers.StructuredSelection#toList()
   */
  public List toList() {
    return new ArrayList<Airport>( selectedAirports );
  }

  /**
   * @see org.eclipse.jface.viewers.StructuredSelection#toString()
   */
  public String toString() {
    return selectedAirports.toString();
  }


  private Airport getSelectedAirport() {
    if ( selectedAirports.size() > 0 ) {
      Iterator<Airport> iter = selectedAirports.iterator();
      return iter.next();
    }
    return null;
  }

  private void setAirport( Airport airport ) {
    selectedAirports.clear();
    addAirport( airport );
  }

  private void setAirports( Collection<Airport> airports ) {
    selectedAirports.clear();

    if ( airports != null ) {
      // A raw list is used because elements can still be non-Airport objects at runtime despite
      // the declared type. Null entries also fail the instanceof test and are removed.
      List list = new ArrayList(airports);
      for ( int i = 0; i < list.size(); i++ ) {
        if ( !(list.get(i) instanceof Airport) ) {
          // Remove any items that aren't Airport objects.
          list.remove(i);
          // Stepping back keeps the element that slid into slot i from being skipped. In [A, x, y,
          // B], removing x moves y to index 1, and index 1 is checked next.
          i--;
        }
      }
      addAirports( list );
    }
  }

  private void addAirport( Airport airport ) {
    // A single airport is skipped if it is already held, but addAirports adds the list as given,
    // duplicates included.
    if ( !selectedAirports.contains(airport) ) {
      selectedAirports.add( airport );
    }
  }

  private void addAirports( Collection<Airport> airports ) {
    selectedAirports.addAll( airports );
  }
}
