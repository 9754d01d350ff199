/*
 * Shows the selected airport's elevation and magnetic variation, plus one RunwayWindsView per
 * runway evaluated against the selected weather report. The view listens to airport selections and
 * weather report selections from construction until dispose. createPartControl builds a header, an
 * info row and a scrolled runway area stacked with FormLayout, then calls weatherReportSelected,
 * which sets the header and queues updateRunwayArea. That method rebuilds the runway composite
 * later on the display thread and ends with updateSize, which sizes the content and the scroll
 * steps. setAirport refreshes the header and runway area only once a runway composite exists.
 */
package com.calberen.foreflight.view.airport;

import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.data.AirportSelection;
import com.calberen.foreflight.data.AirportSelectionListener;
import com.calberen.foreflight.data.WeatherReportManager;
import com.calberen.foreflight.data.WeatherReportSelectionListener;
import com.calberen.foreflight.data.weather.ForeFlightTAFPart;
import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.hibernate.data.ActiveRunway;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.Runway;
import com.calberen.foreflight.util.ColorUtils;
import com.calberen.foreflight.util.FontUtils;
import com.calberen.foreflight.util.WeatherUtils;
import com.calberen.foreflight.util.WidgetUtils;
import com.calberen.foreflight.view.widgets.LabelsComposite;

import java.util.List;

import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.part.ViewPart;

/**
 * Displays winds and calculated crosswind component for each runway at an
 * airport.
 * 
 */
public final class RunwayView extends ViewPart implements
        AirportSelectionListener, WeatherReportSelectionListener {

    /**
     * The same label strings are used to add the info rows and later to update them, so they must
     * match.
     */
    private static final String LABEL_ELEVATION = "Elevation";

    private static final String LABEL_MAG_DEV = "Magnetic deviation";
    /** The view id. */
    public final static String ID_VIEW = RunwayView.class.getName();
    /**
     * May be null when no airport is selected; every method that reads it checks for null.
     */
    private Airport airport;

    private Label header;
    private Composite top;
    private Composite runwaysComposite;
    private ScrolledComposite runwayScrollPane;
    /**
     * The selected report, possibly null, shared by the header logic and every runway view.
     */
    private WeatherReport weatherReport;
    private LabelsComposite airportInfo;

    /**
     * Constructor.
     */
    public RunwayView() {
        AirportManager.getManager().addSelectionChangedListener(this);
        WeatherReportManager.getManager().addWeatherReportSelectionListener(
                this);
    }

    @Override
    public void dispose() {
        AirportManager.getManager().removeSelectionChangedListener(this);
        WeatherReportManager.getManager().removeWeatherReportSelectionListener(
                this);
        super.dispose();
    }

    /**
     * Creates the GUI parts.
     * 
     * @param parent the parent composite
     */
    @Override
    public void createPartControl(final Composite parent) {
        AirportSelection selection = AirportManager.getManager().getSelection();
        // No current selection leaves the airport null, giving a plain "Runways" header and no
        // runway rows.
        airport = selection != null ? selection.getAirport() : null;

        top = new Composite(parent, SWT.NONE);
        top.setBackground(ColorUtils.WHITE);

        header = new Label(top, SWT.NONE);
        header.setFont(FontUtils.getBoldFont());
        header.setBackground(header.getParent().getBackground());

        setLabelHeader();

        // Get the basic airport data
        airportInfo = new LabelsComposite(top, -1, -1);
        // Top and bottom lines set the info row apart from the header and the runway list.
        WidgetUtils.drawBorderLine(airportInfo, SWT.TOP, ColorUtils.GRAY);
        WidgetUtils.drawBorderLine(airportInfo, SWT.BOTTOM, ColorUtils.GRAY);
        airportInfo.addLabel(LABEL_MAG_DEV);
        airportInfo.addLabel(LABEL_ELEVATION);

        runwayScrollPane = new ScrolledComposite(top, SWT.V_SCROLL
                | SWT.H_SCROLL);
        runwayScrollPane.setBackground(runwayScrollPane.getParent()
                .getBackground());

        FormLayout layout = new FormLayout();
        top.setLayout(layout);

        FormData headerData = new FormData();
        // Header sits 10 px from the top, 8 px from the left and 4 px from the right edge.
        headerData.top = new FormAttachment(0, 10);
        headerData.left = new FormAttachment(0, 8);
        headerData.right = new FormAttachment(100, -4);
        header.setLayoutData(headerData);

        FormData infoData = new FormData();
        // Each part attaches 8 px below the previous one, header then info then scroll pane, and
        // the scroll pane takes all remaining height.
        infoData.top = new FormAttachment(header, 8);
        infoData.right = new FormAttachment(100, -4);
        infoData.left = new FormAttachment(0, 4);
        airportInfo.setLayoutData(infoData);

        FormData scrollData = new FormData();
        scrollData.top = new FormAttachment(airportInfo, 8);
        scrollData.bottom = new FormAttachment(100, 0);
        scrollData.right = new FormAttachment(100, 0);
        scrollData.left = new FormAttachment(0, 8);
        runwayScrollPane.setLayoutData(scrollData);

        // The first weatherReportSelected call loads the report and also queues the first build of
        // the runway area.
        weatherReportSelected();
    }

    private void setLabelHeader() {
        if (header != null) {
            String label = "";
            if (airport != null) {
                label += airport.getIcao() + " Runways";
            } else {
                label = "Runways";
            }
            header.setText(label);
        }
    }

    /**
     * Resizes the runway content and adapts the scroll increments to one
     * runway per page.
     */
    private void updateSize() {
        // The content's size is set by hand from its preferred size, so the scroll bars reflect
        // how much content there is.
        runwaysComposite.layout();
        runwayScrollPane.getContent().setSize(
                runwaysComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        // The runway count is used as a divisor below, so an airport with no runways skips the
        // scroll setup.
        if (airport != null && airport.getRunways() != null && airport.getRunways().size() > 0) {
	        ScrollBar verticalBar = runwayScrollPane.getVerticalBar();
	        // Example: content 600 px high with 4 runways gives a page step of 150 px and a line
	        // step of 15 px.
	        int pageIncrement = runwaysComposite.getBounds().height
	                / airport.getRunways().size();
	        verticalBar.setPageIncrement(pageIncrement);
	        verticalBar.setIncrement(pageIncrement / 10);
        }
    }

    private void updateRunwayArea() {
        // Queued on the display thread and run after the current event, so the work reads airport
        // and weatherReport as they are when it runs.
        getSite().getShell().getDisplay().asyncExec(new Runnable() {

            @Override
            public void run() {
                // A view closed meanwhile has no widgets left to update.
                if (runwayScrollPane.isDisposed()) {
                    return;
                }
                // A new content composite replaces the old one, which is disposed, on every update.
                if (runwaysComposite != null) {
                    runwaysComposite.dispose();
                }
                // Each rebuild starts from an empty composite, so runway views from a previous
                // airport never remain.
                runwaysComposite = new Composite(runwayScrollPane, SWT.NONE);
                runwaysComposite.setLayout(new FillLayout(SWT.VERTICAL));
                runwaysComposite.setBackground(runwaysComposite.getParent()
                        .getBackground());
                // The new composite must become the scroll pane's content, or the runway views
                // would not be shown inside it.
                runwayScrollPane.setContent(runwaysComposite);

                if (airport != null) {
                    List<Runway> rws = airport.getRunways();

                    // A null runway list returns before relayout and resizing, leaving the emptied
                    // area as it is.
                    if (rws == null) {
                        return;
                    }

                    // The active runways predicted from the weather report; the result may be
                    // null, which the loop below checks for.
                    List<ActiveRunway> active = WeatherUtils
                            .getPredictedActiveRunways(airport, weatherReport);
                    RunwayWindsView rwv;
                    for (Runway rw : rws) {
                        rwv = null;
                        if(active != null) {
	                        for (ActiveRunway ar : active) {
	                            // A runway that matches a predicted active runway is shown in its
	                            // active form, and if several match the last one wins.
	                            if (ar.equals(rw)) {
	                                rwv = new RunwayWindsView(runwaysComposite,
	                                        ar);
	                            }
	                        }
                        }
                        if (rwv == null) {
                            // Runways that are not predicted active are shown from the plain
                            // runway data.
                            rwv = new RunwayWindsView(runwaysComposite, rw);
                        }

                        // Each runway view gets the same report so it can show that runway's wind
                        // components.
                        rwv.setWeatherReport(weatherReport);
                    }
                }
                top.layout();
                // Runs after the relayout so the computed content size and scroll steps reflect
                // the new runway views.
                updateSize();
            }
        });
    }

    /**
     * Does nothing; the view has no control to focus.
     */
    @Override
    public void setFocus() {
    }

    /**
     * Shows the data and runways of the given airport.
     * 
     * @param airport the selected airport, may be null
     */
    private void setAirport(final Airport airport) {
        this.airport = airport;

        // Both values are cleared first, so an airport missing either value does not show the
        // previous airport's figure.
        airportInfo.updateLabel(LABEL_ELEVATION, "");
        airportInfo.updateLabel(LABEL_MAG_DEV, "");

        if (this.airport != null) {

            if (this.airport.getElevation() != null) {
                airportInfo.updateLabel(LABEL_ELEVATION,
                        this.airport.getElevation() + " ft");
            }

            // Positive means west and negative east: 5 shows "5W", -3 shows "3E"; zero or null
            // leaves the field blank.
            Integer dev = this.airport.getMagneticVariationWest();
            if (dev != null && dev != 0) {
                airportInfo.updateLabel(LABEL_MAG_DEV, Math.abs(dev)
                        + (dev > 0 ? "W" : "E"));
            }

        }

        // Before the first rebuild there is no runway area yet; the update queued by
        // weatherReportSelected reads the new airport when it runs.
        if (runwaysComposite != null) {
            setLabelHeader();
            header.getParent().layout();
            updateRunwayArea();
        }

    }

    /**
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    @Override
    public void selectionChanged(SelectionChangedEvent e) {
        if (e.getSelection() instanceof AirportSelection) {
            AirportSelection s = (AirportSelection) e.getSelection();
            // The instanceof check guarantees s is non-null here, unlike the nullable selection
            // read in createPartControl.
            setAirport(s.getAirport());
        }
    }

    /**
     * @see com.calberen.foreflight.data.WeatherReportSelectionListener#weatherReportSelected()
     */
    @Override
    public void weatherReportSelected() {
        // May be null when no report is selected; the runway area is rebuilt either way.
        weatherReport = WeatherReportManager.getManager().getSelectedReport();
        // Only a TAF from another airport gets the note; setLabelHeader resets the header first so
        // the note is not added twice, and clears it for any other report.
        if (weatherReport != null
                && weatherReport instanceof ForeFlightTAFPart
                && !weatherReport.getAirport().equals(airport)) {
            setLabelHeader();
            header.setText(header.getText() + "\n(TAF reported from "
                    + weatherReport.getAirport().getIcao() + ")");
        } else {
            setLabelHeader();
        }
        // Runway wind figures depend on the report, so the runway area is rebuilt on every report
        // change.
        updateRunwayArea();
    }
}
