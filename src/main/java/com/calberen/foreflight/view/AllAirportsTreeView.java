/*
 * Tree view grouping every airport under its state, with a hidden root string whose children are
 * the distinct states from the airport table. State nodes load their airports from the database
 * when expanded. Tree selections are published to AirportManager as AirportSelections, and airport
 * selections from the manager are revealed in the tree. Expanded state nodes are serialized into
 * the view memento on save and restored in init, which runs before createPartControl reapplies
 * them.
 */
package com.calberen.foreflight.view;

import com.calberen.foreflight.actions.ActionUtils;
import com.calberen.foreflight.actions.SaveFavoriteWeatherStationAction;
import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.data.AirportSelection;
import com.calberen.foreflight.data.AirportSelectionListener;
import com.calberen.foreflight.hibernate.HibernateUtils;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.AirportUtils;
import com.calberen.foreflight.util.ImageUtils;
import com.calberen.foreflight.util.WorkbenchUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class AllAirportsTreeView extends ViewPart implements AirportSelectionListener {
	public static final String ID_VIEW = AllAirportsTreeView.class.getName();

	private TreeViewer treeViewer;
	
	/**
	 * Images and text depend on element type: Strings are the root and state names, Airports are
	 * leaves.
	 */
	public class AirportsLabelProvider implements ILabelProvider {
		public Image getImage(Object element) {
			try {
				if (element instanceof Airport) {
					return ImageUtils.getImage(ImageUtils.getAirportImageName((Airport) element));
				} else {
					// Any non-airport element, meaning a state or the root, gets the folder icon.
					return ImageUtils.getImage("folder.png");
				}
			} catch (IOException e) {
				return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_ELEMENTS");
			}
		}

		public String getText(Object element) {
			if (element instanceof String) {
				return (String) element;
			} else if (element instanceof Airport) {
				return ((Airport) element).getDisplayName();
			} else {
				// Not reached by the content provider, which only yields Strings and Airports.
				return "other";
			}
		}

		public void addListener(ILabelProviderListener listener) {
			// Do nothing
		}

		public void dispose() {
			// Do nothing

		}

		/**
		 * Returning false means label updates never depend on element property changes.
		 */
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
			// Do nothing
		}
	}

	private Object getInitalInput() {
		// The root's children are loaded as the list of states.
		return STATES;
	}
	
	@Override
	public void dispose() {
		AirportManager.getManager().removeSelectionChangedListener(this);
		super.dispose();
	}
	
	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	@SuppressWarnings("rawtypes")
	public void createPartControl(Composite parent) {
		// Registers before the viewer exists, so the manager can call selectionChanged only after
		// the tree is created in this method.
		AirportManager.getManager().addSelectionChangedListener(this);
		
		treeViewer = new TreeViewer(parent);
		
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Empty selections are not published, so the manager keeps its last airport.
				if (event.getSelection().isEmpty()) {
					return;
				}
				
				if (event.getSelection() instanceof IStructuredSelection) {
					IStructuredSelection selection = (IStructuredSelection) event.getSelection();
					// The list can mix state strings and airports, since both are selectable tree
					// nodes.
					AirportManager.getManager().setSelection(new AirportSelection(selection.toList()));
				}
			}
		});
		
		treeViewer.setContentProvider(new AirportsContentProvider());
		treeViewer.setLabelProvider(new AirportsLabelProvider());
		treeViewer.setInput(getInitalInput());
		
		// Restores nodes saved by saveState and read back in init; those are state name strings,
		// which match the strings getChildren returns.
		if (expandedNodes != null) {
			treeViewer.setExpandedElements(expandedNodes);
		}

		this.getSite().setSelectionProvider(treeViewer);
		
		// Adds a context menu with a single SaveFavoriteWeatherStationAction, which works on the
		// tree selection exposed to the site above.
		ActionUtils.createAndRegisterContextMenu(this.treeViewer.getControl(), getSite(), Arrays.asList(new Action [] {
			new SaveFavoriteWeatherStationAction()
		}));
	}
	
	public void setSelectedAirport(Airport airportToSelect) {
		if (airportToSelect == null) {
			return;
		}
		
		ISelection selection = this.treeViewer.getSelection();
		// If the airport is already part of the tree selection, nothing changes. This stops a
		// selection made in this tree from collapsing the tree when the manager reports it back.
		if (selection != null && !selection.isEmpty() && selection instanceof IStructuredSelection) {
			IStructuredSelection s = (IStructuredSelection) selection;
			Iterator iterator = s.iterator();
			while (iterator.hasNext()) {
				Object domain = iterator.next();
				if (domain instanceof Airport 
						&& ((Airport)domain).equals(airportToSelect)) {
					// Current selection already has the airport
					return;
				}				
			}
		}
		
		// Collapses everything first, so only the state holding the new airport ends up expanded.
		treeViewer.collapseAll();
		// Passing true reveals the airport. The tree finds the enclosing node through getParent,
		// which returns the airport's state string.
		treeViewer.setSelection(new StructuredSelection(airportToSelect), true);		
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		treeViewer.getControl().setFocus();
	}
	
	private Object [] expandedNodes;
	private static final String EXPANDED_NODES = "expandedNodes";

	@Override
	public void init(IViewSite site, IMemento memento)
			throws PartInitException {
		if (memento != null) {
			String string = memento.getString(EXPANDED_NODES);
			if (string != null) {
				// The memento string is turned back into the List that saveState serialized.
				List expandeds = (List) WorkbenchUtils.deserializeObject(string);
				// The list is copied into a String array, which holds because only state strings
				// can be expanded; airports report no children.
				this.expandedNodes = expandeds.toArray(new String [] {});
			}
		}
					
		super.init(site, memento);
	}

	@Override
	public void saveState(IMemento memento) {
		List expandeds = new ArrayList();
		// Copies whatever nodes are expanded right now into a list, which is serialized into a
		// single memento string.
		CollectionUtils.addAll(expandeds, treeViewer.getExpandedElements());
		String data = WorkbenchUtils.serializeObject(expandeds);
		memento.putString(EXPANDED_NODES, data);
		super.saveState(memento);
	}

	private static final String STATES = "States";
	
	public class AirportsContentProvider implements ITreeContentProvider {

		public Object[] getChildren(Object parentElement) {
			// Only String elements have children. The root string triggers a distinct-state query;
			// any other string is treated as a state name.
			if (parentElement instanceof String) {
				if (parentElement.equals(STATES)) {
					try {
						// If the query fails, the trace is printed and an empty array is returned,
						// leaving the tree with no states.
						return HibernateUtils.getColumnFromDirectSql(HibernateUtils.getSession(), "Select distinct state from airport").toArray(new String [] {});
					} catch (Exception e) {
						e.printStackTrace();
						return ArrayUtils.EMPTY_OBJECT_ARRAY;
					}
				} else {
					String state = (String) parentElement;
					// Airports for a state are fetched from the database on every call, without
					// caching.
					return AirportUtils.getAirportsByState(HibernateUtils.getSession(), state).toArray(new Airport [] {});
				}
			} else {
				return ArrayUtils.EMPTY_OBJECT_ARRAY;
			}
		}

		public Object getParent(Object element) {
			if (element instanceof Airport) {
				Airport airport = (Airport) element;
				// Lets the tree walk from an airport to its state node when revealing it; strings
				// report no parent.
				return airport.getState();
			} else {
				return null;
			}
		}

		public boolean hasChildren(Object element) {
			// Every String reports children without running a query, so each state shows an expand
			// arrow before its airports are loaded.
			if (element instanceof String) {
				return true;
			} else {
				return false;
			}
		}

		public Object[] getElements(Object inputElement) {
			// The top-level elements are the children of the input, which is the root string, so
			// the states appear at top level.
			return getChildren(inputElement);
		}

		public void dispose() {
			// Do nothing

		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// Do nothing			
		}
	}
	
	public void selectionChanged(SelectionChangedEvent e) {
		// Only AirportSelections are handled; setSelectedAirport ignores a null airport.
		if (e.getSelection() instanceof AirportSelection) {
			AirportSelection s = (AirportSelection) e.getSelection();
			setSelectedAirport(s.getAirport());
		}
	}
}
