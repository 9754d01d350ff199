/*
 * Shows news items from RssDownloadJob in a table and opens the double-clicked item's link in a
 * browser. createGuiParts builds the TableViewer with a content provider that holds the current
 * item array. When loading finishes, update stores the items and installs a new provider holding
 * them; replacing a JFace viewer's provider also refreshes it. The label provider shows each
 * item's text next to a shared file icon.
 */
package com.calberen.foreflight.view;

import com.calberen.foreflight.data.NewsItem;
import com.calberen.foreflight.job.FFJob;
import com.calberen.foreflight.job.RssDownloadJob;
import com.calberen.foreflight.util.BrowserUtils;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Newsfeeds view.
 * 
 */
public final class NewsView extends FFBackgroundDataView implements IDoubleClickListener {
    public final static String ID_VIEW = NewsView.class.getName();

    private TableViewer viewer;

    /**
     * The parent.
     */
    private Composite parent;
    
    
    /**
     * Null until the first update, so a view built before loading finishes starts with an empty
     * table.
     */
    private Object[]newsItems;

    /**
     * @see com.calberen.foreflight.view.FFBackgroundDataView#createGuiParts(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public final void createGuiParts(final Composite parent) {
        this.parent = parent;
        viewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL
                | SWT.V_SCROLL);
        viewer.setContentProvider(new ViewContentProvider(newsItems));
        viewer.setLabelProvider(new ViewLabelProvider());
        viewer.addDoubleClickListener(this);
        // The content provider ignores its input; a non-null input is set so the viewer asks it
        // for elements.
        viewer.setInput(this);
    }

    /**
     * Passing the focus request to the viewer's control.
     */
    @Override
    public void setFocus() {
        viewer.getControl().setFocus();
    }

    /**
     * The content provider class is responsible for providing objects to the
     * view. It can wrap existing objects in adapters or simply return objects
     * as-is. These objects may be sensitive to the current input of the view,
     * or ignore it and always show the same content (like Task List, for
     * example).
     */
    class ViewContentProvider implements IStructuredContentProvider {
    	/**
    	 * The array is fixed when the provider is built, so showing new items requires a new
    	 * provider.
    	 */
    	private final Object [] items;
    	
    	public ViewContentProvider(Object[] newsItems) {
			items = newsItems;
		}

		@Override
        public void inputChanged(Viewer v, Object oldInput, Object newInput) {
        }

        @Override
        public void dispose() {
        }

        @Override
        public Object[] getElements(Object parent) {
            // A null array, as before the first load, is shown as an empty table.
            if(items != null) {
            	return items;
            } else {
            	return new Object[] {};
            }
        }
    }

    class ViewLabelProvider extends LabelProvider implements
            ITableLabelProvider {

        @Override
        public String getColumnText(Object obj, int index) {
            // The table has one column, so the index is ignored and the element's label text is
            // used.
            return getText(obj);
        }

        @Override
        public Image getColumnImage(Object obj, int index) {
            return getImage(obj);
        }

        @Override
        public Image getImage(Object obj) {
            // Every row gets the same workbench file icon, whatever the item.
            return PlatformUI.getWorkbench().getSharedImages().getImage(
                    ISharedImages.IMG_OBJ_FILE);
        }
    }

    public void doubleClick(DoubleClickEvent event) {
        // Only the first selected element is opened, even though the table allows several rows to
        // be selected.
        StructuredSelection selection = (StructuredSelection) event.getSelection();

        NewsItem link = (NewsItem) selection.getFirstElement();

        // The link opens through the view's shell.
        BrowserUtils.openLink(this.parent.getShell(), link.getURL());
    }

    /** @see com.calberen.foreflight.view.FFBackgroundDataView#getDataLoaderJob() */
    @Override
    protected FFJob getDataLoaderJob() {
        return new RssDownloadJob("Retrieving News Feeds...");
    }

    /**
     * @param data the loaded news items
     * @see com.calberen.foreflight.view.FFBackgroundDataView#update(java.lang.Object[])
     */
    @Override
    protected void update(final Object[] data) {
        newsItems = data;
        // Setting a new provider makes the viewer refresh, which is what puts the new items on
        // screen.
        viewer.setContentProvider(new ViewContentProvider(newsItems));
    }
}
