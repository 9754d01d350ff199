/*
 * Starts an immediate weather download for the single airport AirportManager reports as selected,
 * and enables itself only while the first element of a structured selection is an Airport.
 * run(IAction) lets the same logic run when the class is contributed as a view action delegate.
 */
package com.calberen.foreflight.actions;

import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.job.WeatherDownloadManager;
import com.calberen.foreflight.util.ImageUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

public class UpdateWeatherAction extends Action implements IViewActionDelegate {

	private IWorkbenchPart targetPart;

	public UpdateWeatherAction() {
		setText("Update Weather");
		setDescription("Updates the weather immediately for the currently selected airport");
		setImageDescriptor(ImageDescriptor.createFromImage(ImageUtils.getImageOrBroken("refresh.gif")));
		setToolTipText("Updates the weather immediately for the currently selected airport");
	}

	public void run(IAction action) {
		run();
	}
	
	public void run() {
		// getAirport yields one airport even when several are selected, unlike the favorites
		// actions, which work on getAirports.
		Airport selectedAirport = AirportManager.getManager().getSelection().getAirport();
		WeatherDownloadManager.startJobNow(selectedAirport);
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if(selection != null) {
			if (selection instanceof StructuredSelection) {
				StructuredSelection structuredSelection = (StructuredSelection) selection;
				if (structuredSelection != null) {
					Object firstElement = structuredSelection.getFirstElement();
					// Any other selection, including null, an unstructured selection or a first
					// element of another type, falls through to disabling the action.
					if(firstElement instanceof Airport) {
						action.setEnabled(true);
						return;
					}
				}
			}
		}
		action.setEnabled(false);
	}

	public void init(IViewPart view) {
		targetPart = view;
	}

}
