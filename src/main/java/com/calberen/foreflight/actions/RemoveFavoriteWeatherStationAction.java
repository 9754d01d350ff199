/*
 * Removes the airports currently selected in AirportManager from the favorites preference list, by
 * their ICAO codes, then clears the shared selection. The same run body serves both as a plain
 * JFace Action and, through run(IAction), as a view action delegate.
 */
package com.calberen.foreflight.actions;

import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.util.ImageUtils;
import com.quarilix.util.preferences.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

public class RemoveFavoriteWeatherStationAction extends Action implements IViewActionDelegate {

	private IWorkbenchPart targetPart;
	
	public RemoveFavoriteWeatherStationAction() {
		// No action definition id is set, so ActionUtils.createAndRegisterContextMenu activates no
		// command handler for this action.
		setAccelerator(SWT.DEL);
		setImageDescriptor(ImageDescriptor.createFromImage(ImageUtils.getImageOrBroken("remove.png")));
		setText("Remove from Favorites");
		setToolTipText("Removes the currently selected airport(s) from the Favorite Airports view");
	}

	public void run(IAction action) {
		run();
	}

	@Override
	public void run() {
		
		// Copied into a new list because CollectionUtils.transform replaces elements in place, so
		// only the copy has its Airport entries swapped for ICAO strings.
		List list = new ArrayList(AirportManager.getManager().getSelection().getAirports());
		
		// replace each selected airport with its ICAO code
		CollectionUtils.transform(list, new Transformer() {
			public Object transform(Object element) {
				return ((Airport)element).getIcao();
			}
		});
		
		PreferenceUtils.removeFromFavoritesList(list);
		AirportManager.getManager().setSelection(null);
	}
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void init(IViewPart view) {
		targetPart = view;
	}

}
