/*
 * Shows the weather reports for one airport in an Eclipse view: a header naming the airport, a row
 * with a combo and arrow buttons for stepping through observations and forecasts, and a panel
 * below for the selected report. The view registers with the shared airport and weather report
 * managers when its controls are built and unregisters in dispose. Airport selection changes
 * update the header, collection changes refill the combo on the UI thread, and selection changes
 * move the combo to the manager's selected report. Choosing in the combo or with the arrows writes
 * the choice back to the report manager. The last airport's ICAO code is saved in the memento and
 * restored through the airport manager after init, and printing snapshots the header and report
 * panel and draws them scaled to the printer's resolution.
 */
package com.calberen.foreflight.view.weather;

import com.calberen.foreflight.actions.ActionUtils;
import com.calberen.foreflight.actions.SaveFavoriteWeatherStationAction;
import com.calberen.foreflight.actions.UpdateWeatherAction;
import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.data.AirportSelection;
import com.calberen.foreflight.data.WeatherReportCollectionListener;
import com.calberen.foreflight.data.WeatherReportManager;
import com.calberen.foreflight.data.WeatherReportSelectionListener;
import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.hibernate.HibernateUtils;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.AirportUtils;
import com.calberen.foreflight.job.DownloadStatusBarContributor;
import com.calberen.foreflight.job.WeatherDownloadManager;
import com.calberen.foreflight.job.WeatherDownloadStatusListener;
import com.calberen.foreflight.util.ColorUtils;
import com.calberen.foreflight.util.FontUtils;
import com.calberen.foreflight.util.ImageUtils;
import com.calberen.foreflight.util.WidgetUtils;
import com.calberen.foreflight.util.print.PrintUtils;
import com.calberen.foreflight.util.print.Printable;
import com.calberen.foreflight.view.widgets.NameValueHeader;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.bindings.keys.KeyLookupFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * Main view container for displaying the weather report details.
 */
public class WeatherDetailsView extends ViewPart
                                implements Printable,
                                           WeatherReportCollectionListener,
                                           WeatherReportSelectionListener,
                                           WeatherDownloadStatusListener {
    
    /**
     * Memento key under which saveState stores the ICAO code and init reads it back.
     */
    private static final String LAST_USED_AIRPORT = "LAST_USED_AIRPORT";
    public static final String ID_VIEW = WeatherDetailsView.class.getName();
    
    
    /**
     * Airport currently shown; null until changeAirport first receives one. While it is null the
     * collection handler leaves the combo untouched.
     */
    private Airport                               airport;
    private Composite                             top;
    private WeatherComposite                      weatherComposite;
    private NameValueHeader                       header;
    
    
    /**
     * Collection backing the combo; the same instance is cleared and refilled on each collection
     * change, and a fresh content provider is built around it each time.
     */
    private final ReportCollection                reports  = new ReportCollection();
    private ComboViewer                           reportList;
    private Button                                prevButton;
    private Button                                nextButton;
    private Composite                             reportControls;

    /**
     * Status line contributor looked up in createPartControl; statusUpdate writes download
     * messages into it.
     */
    private DownloadStatusBarContributor          status;
    
    
    
    /**
     * Created lazily by getAirportSelectionListener so that the add in createPartControl and the
     * remove in dispose use the same instance.
     */
    private ISelectionChangedListener             airportSelectionListener;
    
    /**
     * Widgets are built before any listener is registered, since the callbacks use header, top and
     * reportList. The last two calls seed the view with the manager's current airport and reports,
     * because the listeners only hear later changes.
     */
    public void createPartControl(Composite parent) {
        setUpComponents(parent);
        
        AirportManager.getManager().addSelectionChangedListener(getAirportSelectionListener());
        WeatherReportManager.getManager().addWeatherReportCollectionListener(this);
        WeatherReportManager.getManager().addWeatherReportSelectionListener(this);
        
        // set up the status downloader
        status = (DownloadStatusBarContributor)getViewSite().getActionBars().getStatusLineManager().find(DownloadStatusBarContributor.JOB_STATUS);
        
        // Publishes the airport manager as this part's selection provider, so the workbench
        // selection service reports the airport selection for this view.
        getSite().setSelectionProvider(AirportManager.getManager());

        //add context menu
        ActionUtils.createAndRegisterContextMenu(top, 
                                                 getSite(),
                                                 Arrays.asList(new Action [] {
                                                     new SaveFavoriteWeatherStationAction(),
                                                     new UpdateWeatherAction()
                                                 }),
                                                 true);
        
        // set initial airport and reports
        AirportSelection selection = AirportManager.getManager().getSelection();
        // The airport is set first so that the deferred refill posted by
        // weatherReportCollectionChanged finds it non-null; with no airport that refill returns
        // without filling the combo.
        changeAirport(selection.getAirport());
        weatherReportCollectionChanged();
    }
    
    private ISelectionChangedListener getAirportSelectionListener() {
        if(airportSelectionListener == null) {
            airportSelectionListener = new ISelectionChangedListener() {
                public void selectionChanged(SelectionChangedEvent event) {
                    // Only AirportSelection events change the airport; selections of any other
                    // type from the manager are ignored.
                    if( (event.getSelection() instanceof StructuredSelection) &&
                             event.getSelection() instanceof AirportSelection) {
                        AirportSelection s = (AirportSelection)event.getSelection();
                        changeAirport(s.getAirport());
                    }
                }
            };
        }
        return airportSelectionListener;
    }
    
    
    /**
     * Unregisters from each manager it joined so they stop calling into disposed widgets; the
     * getter returns the same listener instance that was added.
     */
    public void dispose() {
        AirportManager.getManager().removeSelectionChangedListener(getAirportSelectionListener());
        WeatherReportManager.getManager().removeWeatherReportCollectionListener(this);
        WeatherReportManager.getManager().removeWeatherReportSelectionListener(this);
        // The status listener is added by init, not in createPartControl, but it is removed here
        // with the rest.
        WeatherDownloadManager.removeStatusListener(this);
        
        super.dispose();
    }
    

    /**
     * Builds the white form-laid-out container in the order header, report row, report panel. The
     * order matters because each later FormData attaches to the control made before it: the report
     * row below the header, the panel below the row.
     */
    private void setUpComponents(Composite parent) {

        // force the layout, border, and color
        top = new Composite(parent, SWT.NONE);
        top.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        FormLayout layout = new FormLayout();
        top.setLayout(layout);
        
        createHeader();
        reportControls = createReportCycleControls();
        
        FormData compositeFormData = new FormData();
        compositeFormData.left = new FormAttachment(0,5);
        compositeFormData.top = new FormAttachment(header, 5);
        compositeFormData.right = new FormAttachment(100,-5);
        reportControls.setLayoutData(compositeFormData);
        
        createWeatherComposite();

    }
    
    /**
     * When createPartControl calls this, changeAirport has not run yet and airport is still null,
     * so the header starts with an empty value that changeAirport fills in later.
     */
    private void createHeader() {
        
        header = new NameValueHeader(top,
                                     "Airport",
                                     airport != null ? airport.getName() : "");
        
        FormData data  = new FormData();
        data.left = new FormAttachment(0,5);
        data.top = new FormAttachment(0,5);
        data.right = new FormAttachment(100,-5);
        header.setLayoutData(data);
        
    }
    
    /**
     * The panel takes the rest of the view: its top edge is attached to the report row's bottom
     * and its other sides to the edges of top.
     */
    private void createWeatherComposite() {

        weatherComposite = new WeatherComposite(top);
        
        FormData data2 = new FormData();
        data2.top = new FormAttachment(reportControls);
        data2.left = new FormAttachment(0);
        data2.right= new FormAttachment(100);
        data2.bottom = new FormAttachment(100);
        weatherComposite.setLayoutData(data2);
        
    }
    
    /**
     * Builds the report row: a bold blue label at the left, the previous arrow next to it, the
     * next arrow at the right edge, and the combo stretched between the arrows. All controls share
     * topOffset and bottomOffset so they line up; the label gets 4 extra pixels on top, 14 instead
     * of 10.
     */
    private Composite createReportCycleControls() {
        int topOffset = 10;
        int bottomOffset = -5;
        
        Composite composite = new Composite(top,SWT.NONE);
        composite.setLayout(new FormLayout());
        composite.setBackground(top.getBackground());

        // create the label
        Label reportsLabel = new Label(composite,1);
        reportsLabel.setText("Observations/Forecasts:");
        // Font one point larger than the bold font's first FontData height, so a 9-point bold font
        // becomes 10.
        reportsLabel.setFont(FontUtils.makeSize(FontUtils.getBoldFont(), FontUtils.getBoldFont().getFontData()[0].getHeight()+1));
        reportsLabel.setForeground(ColorUtils.BLUE);
        reportsLabel.setBackground(reportsLabel.getParent().getBackground());
        FormData labelData = new FormData();
        labelData.top = new FormAttachment(0, topOffset+4);
        labelData.left = new FormAttachment(0, 5);
        labelData.bottom = new FormAttachment(100, bottomOffset);
        reportsLabel.setLayoutData(labelData);
        
        // create the previous report button
        prevButton = new Button(composite, SWT.ARROW | SWT.LEFT);
        // Releasing the right arrow key while the previous button has focus steps forward; the
        // next button mirrors this, with the left key stepping back. Clicks go through the
        // selection listeners below.
        prevButton.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if(e.keyCode ==  KeyLookupFactory.getSWTKeyLookup().formalKeyLookup("ARROW_RIGHT"))
                    rotateSelection(true);
            }
        });
        prevButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                rotateSelection(false);
            }
        });
        
        FormData prevFormData = new FormData();
        prevFormData.left = new FormAttachment(reportsLabel,5);
        prevFormData.top = new FormAttachment(0,topOffset);
        prevFormData.bottom = new FormAttachment(100,bottomOffset);
        prevButton.setLayoutData(prevFormData);

        // create the next report button
        nextButton = new Button(composite, SWT.ARROW | SWT.RIGHT);
        nextButton.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if(e.keyCode ==  KeyLookupFactory.getSWTKeyLookup().formalKeyLookup("ARROW_LEFT"))
                    rotateSelection(false);
            }
        });
        nextButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                rotateSelection(true);
            }
        });
        
        FormData nextFormData = new FormData();
        nextFormData.right = new FormAttachment(100,-5);
        nextFormData.top = new FormAttachment(0,topOffset);
        nextFormData.bottom = new FormAttachment(100,bottomOffset);
        nextButton.setLayoutData(nextFormData);
        
        // create the combo box
        Composite reportC = new Composite(composite,SWT.NONE);
        reportC.setLayout(new FillLayout(SWT.HORIZONTAL));
        reportC.setBackground(reportC.getParent().getBackground());
        Combo combo = new Combo(reportC,SWT.DROP_DOWN | SWT.READ_ONLY);
        reportList = new ComboViewer(combo);
        // Any selection change in the combo, from the user or from setSelection in
        // weatherReportSelected or the collection handler, pushes the report to the manager and
        // refreshes the arrow states.
        reportList.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                updateReportCyclingControlStates();
            }
        });
        reportList.setLabelProvider(new ReportComboViewProvider());
        FormData listformdata = new FormData();
        listformdata.left = new FormAttachment(prevButton, 5);
        // The combo's container is attached between the two arrows, so it takes whatever width
        // remains in the row.
        listformdata.right = new FormAttachment(nextButton,-5);
        listformdata.top = new FormAttachment(0,topOffset);
        listformdata.bottom = new FormAttachment(100,bottomOffset);
        reportC.setLayoutData(listformdata);
        
        // add a line on the top
        WidgetUtils.drawBorderLine(composite, SWT.TOP, ColorUtils.GRAY);
        
        return composite;
    }

    
    @SuppressWarnings("unchecked")
    private void updateReportCyclingControlStates() {
        // The equality check stops a report already selected in the manager from being set again
        // when weatherReportSelected moves the combo to it.
        WeatherReport report = (WeatherReport) (((StructuredSelection)reportList.getSelection()).getFirstElement());
        if(report != null && !report.equals(WeatherReportManager.getManager().getSelectedReport())) {
            WeatherReportManager.getManager().setSelectedReport(report);
        }
        Combo combo = (Combo)reportList.getControl(); 
        int selectionIndex = combo.getSelectionIndex();
        int size = combo.getItemCount();
        // Arrow states follow the combo index: with 3 items, index 0 disables previous and enables
        // next, index 2 does the opposite. With nothing selected the index is -1, so previous is
        // off and next stays on whenever items exist.
        nextButton.setEnabled(selectionIndex+1 < size);
        prevButton.setEnabled(selectionIndex > 0);
    }

    /**
     * Changes the current airport.
     * 
     * @param  airport  the airport to select.
     */
    private void changeAirport(Airport airport) {
        // Returns early when the same airport is chosen again; a null argument still passes
        // through and clears the header to an empty name.
        if(this.airport != null && this.airport.equals(airport)) return;

        // update the current airport
        this.airport = airport;
        String airportName = this.airport != null ? this.airport.getName() : "";

        // update the header
        header.updateLabel(airportName);
        header.setToolTipText("Airport: " + airportName);

        // Re-lays out top so the header can resize to fit the new name.
        top.layout();
    }
    
    private void clearReportsList() {
        // setInput is skipped until the collection handler has installed a content provider, since
        // a JFace viewer needs one before it takes input.
        if(reportList.getContentProvider() != null) reportList.setInput(null);
    }
    
    /**
     * Whether this view has set an airport.
     * 
     *  @return true if an airport has been set
     */
    public boolean hasAirport() {
        if(airport != null) return true;
        return false;
    }
    
    /**
     * @return the airport
     */
    protected Airport getAirport() {
        return airport;
    }

    /**
     * Saves the last used airport.
     * 
     * @see  ViewPart#saveState(IMemento)
     */
    public void saveState(IMemento memento) {
        // Nothing is written when no airport is shown, so init finds no key and leaves the airport
        // selection alone.
        Airport selectedAirport = airport;
        if(selectedAirport != null) memento.putString(LAST_USED_AIRPORT, selectedAirport.getIcao());
    }
    
    /**
     * Load the last used airport.
     * 
     * @see  ViewPart#init(IViewSite, IMemento)
     */
    public void init(IViewSite site, IMemento memento) throws PartInitException {
        super.init(site,memento);
        
        // The status listener is registered once the window is open and the display is free; a
        // restored window has opened before its views are made.
        site.getShell().getDisplay().asyncExec(new Runnable() {
            public void run() {
                WeatherDownloadManager.addStatusListener(WeatherDetailsView.this);
            }
        });
        
        // A fresh view has no memento, and a view saved without an airport has no key; both return
        // here and leave the selection to the manager.
        if(memento == null) return;
        String lastIcaoUsed = memento.getString(LAST_USED_AIRPORT);
        
        if(StringUtils.isBlank(lastIcaoUsed)) return;
        // The lookup runs now, during init, but the selection is posted to run later on the UI
        // thread. Init precedes createPartControl, so posting it lets the airport listener be
        // registered before the selection arrives.
        final Airport airportByIcao = AirportUtils.getAirportByIcao(HibernateUtils.getSession(), lastIcaoUsed);
        
        site.getShell().getDisplay().asyncExec(new Runnable() {
            public void run() {
                AirportManager.getManager().setSelection(new AirportSelection(airportByIcao));
            }
        });
        
    }
    
    /**
     * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
     */
    public void setFocus() {
        top.setFocus();
    }
    
    /**
     * Rotates the selected report.
     * 
     * @param forward  true for next, false for previous
     */
    private void rotateSelection(boolean forward) {
        // With no reports loaded there is nothing to move to.
        if(reports == null || reports.size() == 0) return;
        // Order follows the collection's insertion order, the order the combo lists, so "next" and
        // "previous" step through the combo.
        HashMap<String,WeatherReport> all = reports.getAll();
        WeatherReport current = WeatherReportManager.getManager().getSelectedReport();
        // Defaults to the first report, which is what the manager receives when the current report
        // is not found in the collection, for example when none is selected.
        WeatherReport newReport = all.values().iterator().next();
        WeatherReport prevReport = null;
        Iterator<WeatherReport> iter = all.values().iterator();
        while(iter.hasNext()) {
            WeatherReport r = iter.next();
            // With reports A, B, C and B selected, forward picks C and backward picks A. Forward
            // from C finds no next report and leaves newReport at the first report, A; backward
            // from A has no prevReport and also yields A.
            if(r.equals(current)) {
                if(forward) {
                    if(iter.hasNext()) newReport = iter.next();
                } else {
                    if(prevReport != null) newReport = prevReport;
                }
                break;
            } else {
                prevReport = r;
                
            }
        }
        WeatherReportManager.getManager().setSelectedReport(newReport);
    }
    
    /**
     * Gets the print job name.
     * 
     * @see  Printable#getPrintJobName()
     */
    public String getPrintJobName() {
        // Job name built from the current airport's ICAO code, for example ForeFlight-wx-KSFO.
        return "ForeFlight-wx-"+airport.getIcao();
    }
    

    /**
     * This method is the meat of the printing process.
     * 
     * @see  Printable#print(Printer)
     */
    public void print(Printer printer) {
        
        // force both to paint
        header.redraw();
        // Redraw followed by update makes pending paints finish, so the snapshots taken next show
        // the current content.
        weatherComposite.redraw();
        header.update();
        weatherComposite.update();
        
        Image wxImage, headerImage;
        wxImage = ImageUtils.getImageOfControl(weatherComposite);
        headerImage = ImageUtils.getImageOfControl(header);

        ImageData imageData = wxImage.getImageData();
        // The snapshots are display images; printer copies are created on the printer device from
        // their pixel data so the printer GC can draw them.
        Image printImage = new Image(printer, imageData);
        
        ImageData headerData = headerImage.getImageData();
        Image headerPrintImage = new Image(printer, headerData);

        Rectangle destR =  printer.getClientArea();
        Rectangle sourceHeaderR = headerImage.getBounds();
        Rectangle sourceWxR = wxImage.getBounds();

        Point screenDPI = Display.getCurrent().getDPI();
        Point printDPI = printer.getDPI();

        // Each scale converts screen pixels to printer dots: a 96 DPI screen and a 600 DPI printer
        // give 6.25, so a 400-pixel-wide header prints 2500 dots wide when the client area is
        // wider than 400.
        float scaleX = (float) printDPI.x / screenDPI.x;
        float scaleY = (float) printDPI.y / screenDPI.y; 
        
        // TODO: determine overflow and break into pages
        GC gc = new GC(printer);

        // first print the header
        gc.drawImage(headerPrintImage,
                     sourceHeaderR.x,
                     sourceHeaderR.y,
                     sourceHeaderR.width,
                     sourceHeaderR.height,
                     destR.x,
                     destR.y,
                     (int) (scaleX * (sourceHeaderR.width < destR.width ? sourceHeaderR.width : destR.width)),
                     (int) (scaleY * (sourceHeaderR.height < destR.height ? sourceHeaderR.height : destR.height)));
                     
        // then print the weather
        int newy = destR.y + (int)(sourceHeaderR.height*scaleY);
        // The weather image starts directly below the header's scaled height: a 40-pixel header at
        // scale 6.25 moves it down 250 dots from the top of the client area.
        gc.drawImage(printImage,
                     sourceWxR.x,
                     sourceWxR.y,
                     sourceWxR.width,
                     sourceWxR.height,
                     destR.x,
                     newy,
                     (int) (scaleX * (sourceWxR.width < destR.width ? sourceWxR.width : destR.width)),
                     (int) (scaleY * (sourceWxR.height < destR.height ? sourceWxR.height : destR.height)));
        // The GC, the screen snapshots and their printer copies are released here.
        gc.dispose();
        wxImage.dispose();
        headerImage.dispose();
        printImage.dispose();
        headerPrintImage.dispose();
    }

    /**
     * Action to print the weather.
     */
    class PrintAction extends Action implements IViewActionDelegate {

        /**
         * View whose panel shell and print methods the action uses; the view passed to init is
         * stored separately in viewPart.
         */
        private WeatherDetailsView view;
        private IViewPart          viewPart;
        
        /**
         * Makes the print action object.
         */
        public PrintAction (WeatherDetailsView view) {

            // save the view we are currently bound to
            this.view = view;
            
            // set up the actions for printing
            setText("Print weather report");
            setDescription("Prints the current weather report.");
            setImageDescriptor(ImageDescriptor.createFromImage(ImageUtils.getImageOrBroken("print.gif")));
            setToolTipText("Prints the current weather report.");

        }
        /**
         * Gets a printer with the report panel's shell as parent and passes it, with the view
         * given to the constructor, to printSimpleAndDispose.
         */
        public void run() {
            Printer printer = PrintUtils.getPrinter(view.weatherComposite.getShell());
            PrintUtils.printSimpleAndDispose(printer, view);
        }
        
        
        /**
         * @see  IViewActionDelegate#init(IViewPart)
         */
        public void init(IViewPart view) {
            viewPart = view;
        }
        /**
         * Delegate entry point; runs the same printing path as the plain Action run.
         */
        public void run(IAction action) {
            run();
        }
        /**
         * Selection changes are ignored, so the action's enablement is left as it is.
         */
        public void selectionChanged(IAction action, ISelection selection) { }
    }
    
    @Override
    public void weatherReportSelected() {
        // Mirrors the manager's selected report into the combo. A null report empties the combo;
        // before the collection handler has installed a content provider the update is skipped.
        WeatherReport report = WeatherReportManager.getManager().getSelectedReport();
        if(report == null) {
            clearReportsList();
            return;
        }
        if(reportList == null || reportList.getContentProvider() == null) return;
        reportList.setSelection(new StructuredSelection(report));
    }

    /**
     * Handles when the reports collection has changed.
     */
    @Override
    public void weatherReportCollectionChanged() {
        // Posted to the UI thread with asyncExec, so callers on any thread can trigger it, and
        // when called from createPartControl it runs after changeAirport has set the airport.
        top.getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {

                ReportCollection collection = WeatherReportManager.getManager().getReports();
                // Without an airport the combo keeps whatever it showed before.
                if(airport == null) return;
                
                if(reports == null) {
                    clearReportsList();
                    return;
                }
                
                // The view's own collection is refilled with the manager's latest reports, then a
                // new content provider is installed and the input reset, which repopulates the
                // combo.
                reports.clear();
                // add the latest airport info
                reports.addAll(collection);
                
                // reset the combo box
                reportList.setContentProvider(new ReportCollection.ReportCollectionContentProvider(reports));
                reportList.setInput(reports);
                
                // get the report to show
                WeatherReport wxReport;
                // The latest METAR is preferred, and a NullPointerException from that lookup
                // counts as no METAR. Failing that, the report for the current time is used when
                // any reports exist.
                try {
                    wxReport = reports.getLatestMetar();
                } catch (NullPointerException npe) {
                    wxReport = null;
                }
                if(wxReport == null && reports.size() > 0) 
                    wxReport = reports.getReportForTime(new Date());
                
                // if fail to get report, clear the selected report
                if(wxReport == null) {
                    // With no report found, the manager's selection is set to null so a report
                    // from an earlier airport does not stay selected. Otherwise the report is
                    // selected in the combo, whose selection listener passes it on to the manager.
                    WeatherReportManager.getManager().setSelectedReport(wxReport);
                } else {
                    reportList.setSelection(new StructuredSelection(wxReport));
                }
            }
        });
        
    }
    
    
    @Override
    public void statusUpdate(final String text) {
        // asyncExec lets callers on any thread update the status line, whose text is then set on
        // the UI thread.
        top.getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
                status.setText(text);
            }
        });        
    }
    
    /**
     * ReportComboViewProvider -- provides formatted names for the combo box.
     */
    private class ReportComboViewProvider extends LabelProvider {
        
        ReportComboViewProvider() {
            super();
        }
        
        /**
         * The combo label is the report's presentation date. A report for an airport other than
         * the one shown gets that airport's ICAO code appended in parentheses, for example the
         * date followed by (KOAK).
         */
        public String getText(Object element) {
            if(element instanceof WeatherReport) {
                WeatherReport e = (WeatherReport)element;
                String eIcao = e.getAirport().getIcao();
                String currentIcao = WeatherDetailsView.this.getAirport().getIcao();
                
                String s = e.getPresentationDate();
                if(!eIcao.equals(currentIcao))
                    s += " (" + e.getAirport().getIcao() + ")";
                return s;
            }
            return super.getText(element);
        }
        
    }
}
