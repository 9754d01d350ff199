/*
 * Adds each airport in AirportManager's current selection to the favorite airports preference and
 * reports the outcome in an information dialog that lists newly saved names apart from names
 * already present. selectionChanged enables the action only while the first selected element is an
 * Airport, and run(IAction) routes delegate calls into the same run body.
 */
package com.calberen.foreflight.actions;

import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.util.ImageUtils;
import com.quarilix.util.preferences.PreferenceUtils;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

public class SaveFavoriteWeatherStationAction extends Action implements IViewActionDelegate {

	private IWorkbenchPart targetPart;
	
	public SaveFavoriteWeatherStationAction() {
		setAccelerator(SWT.CTRL | 'F');
		// When this action is passed to ActionUtils.createAndRegisterContextMenu, a handler is
		// activated under this definition id, and Ctrl+F then acts through that command's key
		// binding.
		setActionDefinitionId("com.calberen.foreflight.addToFavorites");
		setDescription("Adds the selected airport(s) to the Favorites list.");
		setImageDescriptor(ImageDescriptor.createFromImage(ImageUtils.getImageOrBroken("add.gif")));
		setText("Add to Favorites");
		setToolTipText("Adds the selected airport(s) to the Favorites list.");
	}
	
	@Override
	public void run() {
		Collection<Airport> selectedAirports = AirportManager.getManager().getSelection().getAirports();
		// A null or empty selection ends the action without showing any dialog.
		if (selectedAirports == null || selectedAirports.size() == 0) {
			return;
		}

		int savedCount = 0;
		StringBuffer savedAirports = new StringBuffer();
		StringBuffer unsavedAirports = new StringBuffer();
		
		Iterator<Airport> iter = selectedAirports.iterator();
		while(iter.hasNext()) {
			Airport airport = iter.next();
			String icao = airport.getIcao();
			
			// The returned flag sorts the airport into the saved or already-present list; the
			// preference is keyed by ICAO code while the dialog shows the airport name.
			boolean favoriteWasNew = PreferenceUtils.addToFavoriteAirports(icao);			
			
			if(favoriteWasNew) {
				savedCount++;
				savedAirports.append("\n\t");
				savedAirports.append(airport.getName());
			} else {
				unsavedAirports.append("\n\t");
				unsavedAirports.append(airport.getName());
			}
		}
		
		String message = "";
		
		if(savedCount > 0) {
			message += "The following airport";
			if(savedCount > 1) {
				message += "(s) were ";
			} else {
				message += " was ";
			}
			message += "saved into your favorites list:" + savedAirports.toString();
		}

		// Every airport not counted as saved was already a favorite, so the difference gives the
		// second list's size; for example three selected with two new gives one, worded "was".
		if(savedCount != selectedAirports.size()) {
			int unsavedCount = selectedAirports.size() - savedCount;
			if(message.length() > 0) {
				message += "\n\n";
			}
			message += "The following airport";
			if(unsavedCount > 1) {
				message += "(s) were ";
			} else {
				message += " was ";
			}
			message += "already in your favorites list:" + unsavedAirports.toString();
		}
				
		MessageDialog.openInformation(null, "Favorite Airport", message);
	}
	
	public void run(IAction action) {
		run();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if(selection != null) {
			if (selection instanceof StructuredSelection) {
				StructuredSelection structuredSelection = (StructuredSelection) selection;
				// Only the first element is tested, so a mixed selection that starts with an
				// Airport still enables the action.
				Object firstElement = structuredSelection.getFirstElement();
				if(firstElement instanceof Airport) {
					action.setEnabled(true);
					return;
				}
			}
		}
		
		action.setEnabled(false);
	}

	public void init(IViewPart view) {
		targetPart = view;
	}

}
