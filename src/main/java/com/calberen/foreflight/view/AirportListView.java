/*
 * Abstract table view of airports whose contents are loaded in the background by
 * FFBackgroundDataView. Subclasses supply the loader job; each finished load passes its array to
 * update, which swaps in a new content provider holding that array. Selecting rows publishes the
 * chosen airports to AirportManager, while selection events coming from the manager are ignored
 * here. Row labels combine each airport's display name with a per-subclass suffix from
 * getExtraLabel.
 */
package com.calberen.foreflight.view;

import com.calberen.foreflight.actions.ActionUtils;
import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.data.AirportSelection;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.util.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Implementing KeyListener while defining only keyPressed leaves keyReleased for concrete
 * subclasses to provide.
 */
public abstract class AirportListView extends FFBackgroundDataView implements KeyListener {
	public static final String ID_VIEW = AirportListView.class.getName();
	
	protected TableViewer viewer;
	
	@Override
	public void createGuiParts(Composite parent) {
		viewer = new TableViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.MULTI);
				
		// Pushes the table selection outward as an AirportSelection.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection selection = (StructuredSelection) event.getSelection();
				// An empty selection is not forwarded, so clearing this table leaves the manager's
				// last airport selection in place.
				if (selection.isEmpty()) {
					return;
				}
				
				List<Airport> list = selection.toList();
				AirportManager.getManager().setSelection(new AirportSelection(list));
			}
		});
		
		viewer.getControl().addKeyListener(this);
		
		// Exposes the table's selection to the workbench so other parts and context-menu actions
		// can see the selected airports.
		this.getSite().setSelectionProvider(viewer);
	}
	
	/**
	 * 
	 * @return A non-null list of airports that the user has currently selected in this view (may be empty)
	 */
	protected List<Airport> getSelectedAirports() {
		ISelection selection = this.viewer.getSelection();
		
		// Both a null and an empty selection produce a fresh empty list, which keeps the non-null
		// promise.
		if (selection == null || selection.isEmpty()) {
			return new ArrayList<Airport>();
		}
		
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection s = (IStructuredSelection) selection;
			
			ArrayList<Airport> airports = new ArrayList<Airport>(s.size());
			
			// Elements are assumed to be Airports; the table only ever receives airport arrays
			// through update.
			Iterator<Airport> iter = s.iterator();
			
			while (iter.hasNext()) {
				airports.add(iter.next());
			}
				
			return airports;
		}
			
		return new ArrayList<Airport>();
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// Do nothing
	}
		
	@Override
	protected final void update(final Object [] dataItems) {
		// A null result leaves the previous rows showing. The first call comes from
		// createPartControl with an empty array, giving an empty table before the job finishes.
		if (dataItems != null) {
			viewer.setContentProvider(new ViewContentProvider(dataItems));
			viewer.setLabelProvider(new ViewLabelProvider());
			// The input is the view itself only to trigger a load; the content provider ignores it
			// and returns the stored array.
			viewer.setInput(this);
			viewer.refresh();
		}
	}
	
	@Override
	public final void setFocus() {
		viewer.getControl().setFocus();
	}
	
	protected Airport getAirportFromViewList(int index) {
		return (Airport) viewer.getElementAt(index);
	}
	
	/**
	 * Package-private hook appended to each row's display name; the default adds nothing.
	 */
	String getExtraLabel(Airport airport) {
		return "";
	}
	
	class ViewContentProvider implements IStructuredContentProvider {
		private Object [] items;
		
		public ViewContentProvider(Object [] items) {
			this.items = items;
		}
		
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			// Do nothing
		}

		public void dispose() {
			// Do nothing
		}

		/**
		 * Returns the same array passed to the constructor, in its original order.
		 */
		public Object[] getElements(Object parent) {
			return items;
		}
	}

	class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {
		public String getColumnText(Object obj, int index) {
			return ((Airport) obj).getDisplayName() + getExtraLabel((Airport) obj);
		}
		
		public Image getColumnImage(Object obj, int index) {
			return getImage(obj);
		}
		
		public Image getImage(Object obj) {
			Airport airport = (Airport) obj;
			try {
				// When the airport-specific icon cannot be read, the generic shared elements icon
				// is shown instead.
				return ImageUtils.getImage(ImageUtils.getAirportImageName(airport));
			} catch (IOException e) {
				return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_ELEMENTS");
			}
		}
	}
	
	protected void registerContextMenu(Collection<Action> actions) {
		ActionUtils.createAndRegisterContextMenu(this.viewer.getControl(), this.getSite(), actions);
	}
	
	public final void keyPressed(KeyEvent e) {
		// Do nothing
	}
	
	private int currentSelection = -1;
}
