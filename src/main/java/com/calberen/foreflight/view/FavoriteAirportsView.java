/*
 * Shows the user's favorite airports as an airport list and keeps the list in step with the
 * favorites preference. The view listens for preference changes from construction until dispose,
 * and a change to the favorites key asks for new data. getDataLoaderJob supplies a
 * GatherFavoriteAirportsJob, which looks up each stored ICAO through the shared static session and
 * exposes the airports it finds through getData. The Delete key and the context menu action remove
 * favorites by editing the preference, not by touching the table directly.
 */
package com.calberen.foreflight.view;

import com.calberen.foreflight.actions.RemoveFavoriteWeatherStationAction;
import com.calberen.foreflight.application.Plugin;
import com.calberen.foreflight.hibernate.HibernateUtils;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.AirportUtils;
import com.calberen.foreflight.job.FFJob;
import com.quarilix.util.preferences.PreferenceConstants;
import com.quarilix.util.preferences.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.hibernate.Session;

public final class FavoriteAirportsView extends AirportListView implements
        IPropertyChangeListener, KeyListener {
    public static final String ID_VIEW = FavoriteAirportsView.class.getName();
    /**
     * One static session serves every instance of this view and every job it starts; it is
     * obtained once, when the class is first loaded.
     */
    private static final Session session = HibernateUtils.getSession();

    public FavoriteAirportsView() {
        // Registered for the lifetime of the instance, until dispose, so that any change to the
        // favorites preference triggers a reload.
        PreferenceUtils.getPreferences().addPropertyChangeListener(this);
    }

    @Override
    public void dispose() {
        PreferenceUtils.getPreferences().removePropertyChangeListener(this);
        super.dispose();
    }
    
    @Override
    protected FFJob getDataLoaderJob() {
        return new GatherFavoriteAirportsJob("Retrieving favorite airports...");
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Changes to any other preference key are ignored, so unrelated settings never trigger a
        // reload.
        if (event.getProperty().equals(PreferenceConstants.FAVORITES_HASH_NAME)) {
            // Favorites were added or removed elsewhere, so the list is gathered again from the
            // preference.
            getNewData();
        }
    }
    
    @SuppressWarnings("unchecked")
    class GatherFavoriteAirportsJob extends FFJob {
        
        /**
         * Starts as an empty array, so getData returns no airports rather than null if it is
         * called before run has finished.
         */
        private Object[] airports = new Airport[0];
        
        /**
         * Constructor.
         * 
         * @param name The job name
         */
        public GatherFavoriteAirportsJob(String name) {
            super(name);
        }

        /**
         * Runs the job.
         * 
         * @param monitor The progress monitor running the job
         * @return The status of the job
         */
        @Override
        protected IStatus run(final IProgressMonitor monitor) {
            HibernateUtils.getSession();
            List favoriteIcaos = PreferenceUtils.getFavoriteAirports();
            // A null list means no favorites are stored, so the job reports OK with an empty
            // result rather than failing.
            if (favoriteIcaos == null) {
                airports = new Airport[0];
                return new Status(Status.OK, Plugin.class.getName(), Status.OK,
                        "No favorites found", null);
            }
            // This local list shadows the field; the field is only assigned once, from the
            // finished list.
            List airports = new ArrayList();
            String icao;
            for (Iterator iter = favoriteIcaos.iterator(); iter.hasNext();) {
                icao = (String) iter.next();
                // An ICAO with no matching airport is left out of the data.
                Airport thisAirport = AirportUtils.getAirportByIcao(FavoriteAirportsView.session, icao);
                if (thisAirport != null) {
                    airports.add(thisAirport);
                }
            }
            // Airports keep the order of the preference list, and an ICAO stored twice yields the
            // airport twice.
            this.airports = airports.toArray();

            return new Status(Status.OK, Plugin.class.getName(), Status.OK,
                    "Favorite(s) found", null);
        }

        @Override
        public Object[] getData() {
            return airports;
        }
    }

    /** @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent) */
    @Override
    public void keyReleased(KeyEvent e) {
        // Only the Delete key removes entries, other keys are ignored.
        if(e.keyCode == SWT.DEL) {
            // The cast assumes this listener is registered on a Table; each selected row index is
            // mapped back to its airport through the view list.
            int[] selectionIndices = ((Table) e.getSource()).getSelectionIndices();
            List<String> toRemove = new ArrayList<String>();
            
            for(int i : selectionIndices) {
                toRemove.add(getAirportFromViewList(i).getIcao());
            }
            
            // All selected ICAOs go to the preference in one call, so a multi-row delete is a
            // single change.
            PreferenceUtils.removeFromFavoritesList(toRemove);
        }
    }
    
    @Override
    public void createGuiParts(Composite parent) {
        super.createGuiParts(parent);
        // Adds a context menu whose only entry is the remove-favorite action, as a mouse
        // alternative to the Delete key.
        super.registerContextMenu(Arrays
                .asList(new Action[] { new RemoveFavoriteWeatherStationAction() }));
    }

}
