package com.calberen.foreflight.data;

import org.eclipse.jface.viewers.ISelectionChangedListener;

/**
 * A ISelectionChangedListener for Airport selections.
 *
 */
public interface AirportSelectionListener extends ISelectionChangedListener {

}
