/*
 * Shows web links for the airport currently selected through the shared AirportManager. The view
 * registers with the manager when constructed and unregisters on dispose. Each selection event
 * replaces the table input with the airport. The content provider then rebuilds the link rows from
 * that airport's ICAO code and coordinates. Double-clicking a row opens its URL in a browser
 * through BrowserUtils.
 */
package com.calberen.foreflight.view;

import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.data.AirportSelection;
import com.calberen.foreflight.data.AirportSelectionListener;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.util.BrowserUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class AirportLinksView extends ViewPart implements IDoubleClickListener, AirportSelectionListener {
	/**
	 * The ID of the view.
	 */
	public static final String ID_VIEW = AirportLinksView.class.getName();

	/**
	 * Kept so later selection changes can re-layout the view and double-clicks can find a shell
	 * for the browser.
	 */
	private Composite parent = null;
	private TableViewer viewer;

	/**
	 * Registration happens before any widgets exist, so selectionChanged relies on
	 * createPartControl having already built the viewer.
	 */
	public AirportLinksView() {
		AirportManager.getManager().addSelectionChangedListener(this);
	}
	
	@Override
	public void dispose() {
		// Unregistering before super.dispose stops the manager from calling back into a view whose
		// table is gone.
		AirportManager.getManager().removeSelectionChangedListener(this);
		super.dispose();
	}

	public void createPartControl(Composite parent) {		
		this.parent = parent;
		
		viewer = new TableViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.MULTI);
		
		viewer.addDoubleClickListener(this);
		viewer.setContentProvider(new ViewContentProvider());
		viewer.setLabelProvider(new ViewLabelProvider());
		
		// Seeds the table with whatever airport is already selected, so a view opened after a
		// selection is not empty until the next change.
		AirportSelection selection = AirportManager.getManager().getSelection();
		if (selection != null) {
			viewer.setInput(selection.getAirport());
		} else {
			viewer.setInput(null);
		}
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}
	
	public void selectionChanged(SelectionChangedEvent e) {
		// Only AirportSelection events carry an airport; any other selection type is ignored and
		// the table keeps its current links.
		if (e.getSelection() instanceof AirportSelection) {
			AirportSelection s = (AirportSelection) e.getSelection();
			setAirport(s.getAirport());
		}
	}
	
	private void setAirport(Airport airport) {
		viewer.setInput(airport);
		// Re-lays out the parent after the table contents change.
		parent.layout();
	}

	class ViewContentProvider implements IStructuredContentProvider {
		Airport airport;
		
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			// Any input that is not an Airport, including null, clears the stored airport, which
			// makes getElements return no rows.
			if (newInput instanceof Airport) {
				this.airport = (Airport) newInput;
			} else {
				this.airport = null;
			}
		}

		public void dispose() {
			// Do nothing
		}

		/**
		 * Builds six LinkItems on every call, each labelled with the ICAO code, so the rows always
		 * match the current airport.
		 */
		public Object[] getElements(Object parent) {
			if (airport == null) {
				return new Object[0];
			}
			
			String icao = airport.getIcao();
			
			List<LinkItem> items = new ArrayList<LinkItem>(4);
			
			String googleMaps = "http://maps.google.com/?t=k&t=h&spn=0.069239,0.124283&ll=";
			// The map URL ends with latitude and longitude in degrees, separated by a comma.
			googleMaps += airport.getLatitudeInDegrees();
			googleMaps += ",";
			googleMaps += airport.getLongitudeInDegrees();
			
			items.add(new LinkItem(googleMaps, icao + " on Google Maps"));
			// AirNav gets the upper-cased ICAO code; the later sites get it lower-cased.
			items.add(new LinkItem("http://www.airnav.com/airport/" + icao.toUpperCase(), icao + " AirNav.com Page"));
			
			items.add(new LinkItem("http://myairplane.com/databases/approach/index.php?action=src&fsrc_ICAO=Search&f_ICAO=" + icao.toLowerCase(), icao + " Approaches"));
			
			items.add(new LinkItem("http://adds.aviationweather.gov/pireps/index.php?distance=50&SWLAT=&SWLON=&XNELAT=&XNELON=&NHOURS=Past+2+hours&HAZARD=WS&NULLREP=NULL&MAXREP=SEV&submitpir=Submit&stationList=" + icao.toLowerCase(), icao + " PIREPS"));
			items.add(new LinkItem("http://adds.aviationweather.gov/tafs/index.php?std_trans=translated&submit_both=Get+TAFs+and+METARs&station_ids=" + icao.toLowerCase(), icao + " METAR and/or TAF"));
			
			items.add(new LinkItem("https://pilotweb.nas.faa.gov/geo/icaoRadius.html?format=domestic&radius=2&icao_radius=View+NOTAMs&icao_id=" + icao.toLowerCase(), icao + " NOTAMS (PilotWeb)"));
			
			return items.toArray();
		}
	}

	/**
	 * Row text falls through to LabelProvider.getText, which uses the element's toString, so
	 * LinkItem.toString supplies the visible label.
	 */
	class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {
		public String getColumnText(Object obj, int index) {
			return getText(obj);
		}
		
		public Image getColumnImage(Object obj, int index) {
			return getImage(obj);
		}
		
		public Image getImage(Object obj) {
			// Every row shows the same shared workbench file icon, whatever the link.
			return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_FILE");
		}
	}
	
	class LinkItem {
		private String url;
		private final String label;
		
		LinkItem(String url, String label) {
			this.url = url;
			this.label = label;
		}
		
		public String getURL() {
			return url;
		}
		
		@Override
		public String toString() {
			// Returned as the row text through ViewLabelProvider.
			return this.label;
		}
	}

	public void doubleClick(DoubleClickEvent event) {
		StructuredSelection selection = (StructuredSelection) event.getSelection();
		// The first selected element is taken as a LinkItem, so with several rows selected only
		// the first link opens.
		LinkItem link = (LinkItem) selection.getFirstElement();
		BrowserUtils.openLink(parent.getShell(), link.getURL());		
	}
}
