package com.calberen.foreflight.view;

import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.data.AirportSelection;
import com.calberen.foreflight.data.WeatherReportCollectionListener;
import com.calberen.foreflight.data.WeatherReportManager;
import com.calberen.foreflight.view.weather.ReportCollection;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows the raw text of each report in the current weather report collection, one row per report.
 */
public class RawWeatherReportsView extends ViewPart implements
        WeatherReportCollectionListener, ISelectionChangedListener {
    /** The view id. */
    public static final String ID_VIEW = RawWeatherReportsView.class.getName();

    /**
     * Stays null until createPartControl; weatherReportCollectionChanged uses it to reach the
     * display thread.
     */
    private Composite parent = null;

    private TableViewer viewer;

    private ReportCollection reports;

    /**
     * The constructor.
     */
    public RawWeatherReportsView() {
        // Both listeners are added here and removed in dispose(), so a closed view gets no further
        // events.
        AirportManager.getManager().addSelectionChangedListener(this);
        WeatherReportManager.getManager()
                .addWeatherReportCollectionListener(this);
    }
    
    @Override
    public void dispose() {
        AirportManager.getManager().removeSelectionChangedListener(this);
        WeatherReportManager.getManager()
                .removeWeatherReportCollectionListener(this);
        super.dispose();
    }

    /**
     * This is a callback that will allow us to create the viewer and initialize
     * it.
     */
    @Override
    public void createPartControl(Composite parent) {
        this.parent = parent;
        viewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL
                | SWT.V_SCROLL);
        viewer.setContentProvider(new ViewContentProvider());
        viewer.setLabelProvider(new ViewLabelProvider());
        // The input is ignored; the content provider always reads the reports field.
        viewer.setInput(null);

        // Loads whatever collection already exists, because change events sent before the view
        // opened were missed.
        weatherReportCollectionChanged();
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
        @Override
        public void inputChanged(Viewer v, Object oldInput, Object newInput) {
        }

        @Override
        public void dispose() {
        }

        @Override
        public Object[] getElements(Object parent) {
            // No collection yet is shown as an empty table.
            if (reports == null) {
                return new Object[] {};
            }

            List<String> rawReports = reports.getRawReports();
            // Each row is one raw report string.
            return rawReports.toArray(new String[0]);
        }
    }

    class ViewLabelProvider extends LabelProvider implements
            ITableLabelProvider {

        @Override
        public String getColumnText(Object obj, int index) {
            return getText(obj);
        }

        @Override
        public Image getColumnImage(Object obj, int index) {
            return getImage(obj);
        }

        @Override
        public Image getImage(Object obj) {
            return PlatformUI.getWorkbench().getSharedImages().getImage(
                    ISharedImages.IMG_OBJ_FILE);
        }
    }

    /**
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    @Override
    public void selectionChanged(SelectionChangedEvent event) {
         if(event.getSelection() instanceof AirportSelection) {
            // Changing the input only makes the viewer re-read the reports field; the rows are not
            // cleared.
            viewer.setInput(null);
        }
    }

    /**
     * @see com.calberen.foreflight.data.WeatherReportCollectionListener#weatherReportCollectionChanged()
     */
    @Override
    public void weatherReportCollectionChanged() {
        // The field is set on the calling thread, before the display update is queued.
        reports = WeatherReportManager.getManager().getReports();
        // Before createPartControl there are no widgets; it loads the collection itself.
        if (parent == null) {
            return;
        }

        // The notification can arrive off the UI thread, so the widget work is queued onto the
        // display thread.
        parent.getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
                // The viewer is refreshed by setting the collection as its input.
                viewer.setInput(reports);
                parent.layout();
            }

        });
    }

}
