/*
 * Lists airports near the currently selected airport, each labelled with its distance from it. The
 * view follows AirportManager selections from construction until dispose. Each new airport
 * selection clears the list and asks for new data, and getDataLoaderJob builds a
 * NearbyAirportsListJob around the stored airport. createGuiParts seeds the airport from the
 * manager's current selection so the view is filled when it opens.
 */
package com.calberen.foreflight.view;

import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.data.AirportSelection;
import com.calberen.foreflight.data.AirportSelectionListener;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.AirportUtils;
import com.calberen.foreflight.job.FFJob;
import com.calberen.foreflight.job.NearbyAirportsListJob;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * The nearby airports view.
 * 
 */
public class NearbyAirportsView extends AirportListView
        implements ISelectionChangedListener, IJobChangeListener, AirportSelectionListener {
    public static final String ID_VIEW = NearbyAirportsView.class.getName();

    /**
     * Reference airport that distances are measured from; null while nothing is selected.
     */
    private Airport airport;
    
    /**
     * Default constructor.
     */
    public NearbyAirportsView() {
        AirportManager.getManager().addSelectionChangedListener(this);
    }
    
    @Override
    public void dispose() {
        AirportManager.getManager().removeSelectionChangedListener(this);
        super.dispose();
    }

    /** @see com.calberen.foreflight.view.AirportListView#getDataLoaderJob() */
    @Override
    protected FFJob getDataLoaderJob() {
        if (airport == null) {
            // With no reference airport there is nothing to search around, so no loader job is
            // returned.
            return null;
        }

        return new NearbyAirportsListJob("Finding Nearby Airports...", airport);
    }

    /**
     * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
     */
    @Override
    public void keyReleased(KeyEvent e) {
    }

    /** @see com.calberen.foreflight.view.AirportListView#getExtraLabel(com.calberen.foreflight.hibernate.data.Airport) */
    @Override
    String getExtraLabel(Airport airport) {
        // The parameter shadows the field, so this.airport is the reference point and airport is
        // the listed one.
        if (this.airport == null) {
            return "";
        }

        double nmDistance = AirportUtils.getNmDistance(this.airport, airport);
        // The BigDecimal holds the exact binary value of the double, so rounding acts on that
        // value: 3.14159 becomes 3.14 and the label reads " - 3.14 NM".
        BigDecimal decimal = new BigDecimal(nmDistance);
        BigDecimal rounded = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return " - " + rounded + " NM";
    }

    /** @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent) */
    @Override
    public void selectionChanged(SelectionChangedEvent e) {
        // Selections of any other type are ignored and the current list stays.
        if (e.getSelection() instanceof AirportSelection) {
            AirportSelection s = (AirportSelection) e.getSelection();
            setAirport(s);
        }
    }

    /** @param s the airport selection, may be null when nothing is selected */
    private void setAirport(AirportSelection s) {
        // A null selection clears the reference airport, so no loader job is built and distance
        // labels become empty.
        airport = s != null ? s.getAirport() : null;
        // Clears the old neighbours at once so they are not shown against the new airport while
        // the search runs.
        update(new ArrayList<Airport>().toArray());
        getNewData();
    }
    
    /**
     * @see com.calberen.foreflight.view.AirportListView#createGuiParts(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createGuiParts(Composite parent) {
    	super.createGuiParts(parent);
		// Picks up a selection made before the view was opened.
		setAirport(AirportManager.getManager().getSelection());
    }
}
