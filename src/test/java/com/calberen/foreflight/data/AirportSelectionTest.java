/*
 * Checks AirportSelection equality against JFace's StructuredSelection holding the same airport,
 * and against other AirportSelection objects.
 */
package com.calberen.foreflight.data;

import com.calberen.foreflight.hibernate.data.Airport;

import junit.framework.TestCase;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * The workbench compares the airport selection with the selections of other parts, both ways.
 */
public class AirportSelectionTest extends TestCase {

    public void testComparesWithOtherSelections() {
        Airport airport = new Airport();
        AirportSelection selection = new AirportSelection(airport);
        StructuredSelection other = new StructuredSelection(airport);
        // Both directions must be false, so equality stays symmetric even though both selections
        // hold the same airport.
        assertFalse(other.equals(selection));
        assertFalse(selection.equals(other));
        assertTrue(selection.equals(new AirportSelection(airport)));
        // A selection with no airport differs from one with an airport, yet, as the next line
        // shows, it equals the empty structured selection.
        assertFalse(selection.equals(new AirportSelection()));
        assertTrue(new AirportSelection().equals(StructuredSelection.EMPTY));
    }
}
