/*
 * A scrolling weather panel for the selected airport. A stack layout switches between a no-data
 * message and the main content: an alerts table, a weather graphics group, and a report group
 * holding the station view above the report text. On construction it registers with the airport
 * and weather-report managers, builds the widgets and applies the current airport selection; the
 * registrations are removed when the parent is disposed. An airport selection resets the report
 * text to a downloading message and updates the station view. A report selection switches the
 * group caption between report and forecast and tells the station view which airport to show.
 * updateSize recomputes the scrolled content size after each change so the scrollbars match.
 */
package com.calberen.foreflight.view.weather;

import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.data.AirportSelection;
import com.calberen.foreflight.data.AirportSelectionListener;
import com.calberen.foreflight.data.WeatherReportManager;
import com.calberen.foreflight.data.WeatherReportSelectionListener;
import com.calberen.foreflight.data.weather.ForeFlightTAFPart;
import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.view.widgets.AlertsViewer;

import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;

public final class WeatherComposite extends ScrolledComposite implements AirportSelectionListener, WeatherReportSelectionListener {
   private static final String METAR_GROUP_LABEL = "Weather Report";
   private static final String TAF_GROUP_LABEL = "Weather Forecast";
   /**
    * Pixel margin used by every form attachment, both around each block and between the blocks
    * stacked vertically.
    */
   private static final int OFFSET = 10;

   private CurrentWeatherStationView stationView;
   private WeatherReportTextComposite textReport;
   private Composite topComposite;
   /**
    * Its topControl decides which of the two children of topComposite is visible; the other stays
    * built but hidden.
    */
   private StackLayout stack = new StackLayout();
   private Composite mainComposite;
   private Composite noDataComposite;
   static final String XFR_IMAGES_BASE_DIR = "vfr_ifr/";
   /**
    * The last non-null airport selected; a null selection does not clear it, so
    * weatherReportSelected can still hand it back to the station view.
    */
   private Airport airport;
   private AlertsViewer alertsTable;
   private Group weatherImagesGroup;
   private Group reportComposite;

   @Override
   public void dispose() {
      super.dispose();
   }

   public WeatherComposite( Composite parent ) {
      super( parent, SWT.H_SCROLL | SWT.V_SCROLL );
      setUpComponents();

      // this will need to be disposed when this widget is disposed
      parent.addDisposeListener( new DisposeListener() {
         @Override
         public void widgetDisposed( DisposeEvent e ) {
            AirportManager.getManager().removeSelectionChangedListener( WeatherComposite.this );
            WeatherReportManager.getManager().removeWeatherReportSelectionListener( WeatherComposite.this );
         }
      } );
   }

   /**
    * Listeners are registered before any widget is built, and the method ends by applying the
    * managers' current selection, so the panel matches the selection that was active when it was
    * created.
    */
   public void setUpComponents() {
      AirportManager.getManager().addSelectionChangedListener( this );
      WeatherReportManager.getManager().addWeatherReportSelectionListener( this );

      setBackground( getParent().getBackground() );
      setLayout( new FillLayout( SWT.HORIZONTAL ) );

      topComposite = new Composite( this, SWT.NONE );
      topComposite.setBackground( topComposite.getParent().getBackground() );
      topComposite.setLayout( stack );

      // The ScrolledComposite scrolls topComposite, and updateSize sizes it to its preferred size.
      setContent( topComposite );

      noDataComposite = new Composite( topComposite, SWT.NONE );
      noDataComposite.setBackground( noDataComposite.getParent().getBackground() );
      noDataComposite.setLayout( new FillLayout( SWT.H_SCROLL | SWT.V_SCROLL ) );
      Label label = new Label( noDataComposite, SWT.CENTER );
      label.setText( "No data.  Please select an airport from All Airports or your Favorite Airports." );
      label.setBackground( label.getParent().getBackground() );

      mainComposite = new Composite( topComposite, SWT.NONE );
      mainComposite.setBackground( mainComposite.getParent().getBackground() );

      alertsTable = new AlertsViewer( mainComposite );

      weatherImagesGroup = new Group( mainComposite, SWT.SHADOW_ETCHED_IN );
      RowLayout rlayout = new RowLayout();
      weatherImagesGroup.setLayout( rlayout );
      weatherImagesGroup.setBackground( weatherImagesGroup.getParent().getBackground() );
      weatherImagesGroup.setText( "Weather Conditions" );
      // The graphics composite is not kept in a field; it lives as a child of the group and is
      // disposed with it.
      new WeatherGraphicsComposite( weatherImagesGroup );

      reportComposite = new Group( mainComposite, SWT.SHADOW_ETCHED_IN );
      reportComposite.setText( METAR_GROUP_LABEL );
      reportComposite.setBackground( reportComposite.getParent().getBackground() );
      reportComposite.setLayout( new FormLayout() );

      stationView = new CurrentWeatherStationView( reportComposite );
      textReport = new WeatherReportTextComposite( reportComposite );
      // When the report text changes size, the group is laid out again and the scrolled size
      // recomputed, so longer reports extend the scroll range.
      textReport.addControlListener( new ControlAdapter() {

         @Override
         public void controlResized( ControlEvent e ) {
            reportComposite.layout( true );
            updateSize();
         }
      } );

      // The station view is pinned to the top of the report group and stretched across it, margin
      // inset.
      FormData stationLayoutData = new FormData();
      stationLayoutData.top = new FormAttachment( 0, OFFSET );
      stationLayoutData.left = new FormAttachment( 0, OFFSET );
      stationLayoutData.right = new FormAttachment( 100, -OFFSET );
      stationView.setLayoutData( stationLayoutData );

      FormData textLayoutData = new FormData();
      // The text sits one margin below the station view and stretches to the group's bottom, so it
      // takes up the remaining height.
      textLayoutData.top = new FormAttachment( stationView, OFFSET );
      textLayoutData.left = new FormAttachment( 0, OFFSET );
      textLayoutData.right = new FormAttachment( 100, -OFFSET );
      textLayoutData.bottom = new FormAttachment( 100, -OFFSET );
      textReport.setLayoutData( textLayoutData );

      FormLayout layout = new FormLayout();
      mainComposite.setLayout( layout );

      FormData alertData = new FormData();
      alertData.top = new FormAttachment( 0, OFFSET );
      alertData.right = new FormAttachment( 100, -OFFSET );
      alertData.left = new FormAttachment( 0, OFFSET );
      alertsTable.getControl().setLayoutData( alertData );

      FormData weatherData = new FormData();
      // Alerts, graphics and report are chained top to bottom, each one margin below the one
      // before, with only the report group attached to the bottom edge.
      weatherData.top = new FormAttachment( alertsTable.getControl(), OFFSET );
      weatherData.left = new FormAttachment( 0, OFFSET );
      weatherData.right = new FormAttachment( 100, -OFFSET );
      weatherImagesGroup.setLayoutData( weatherData );

      FormData reportData = new FormData();
      reportData.top = new FormAttachment( weatherImagesGroup, OFFSET );
      reportData.left = new FormAttachment( 0, OFFSET );
      reportData.right = new FormAttachment( 100, -OFFSET );
      reportData.bottom = new FormAttachment( 100, -OFFSET );
      reportComposite.setLayoutData( reportData );

      // airport is still null here, so noDataComposite is chosen first; setAirport below then
      // switches to mainComposite once an airport is selected.
      if ( airport == null ) {
         stack.topControl = noDataComposite;
      } else {
         stack.topControl = mainComposite;
      }

      // Applies the current selection at once; setAirport may switch the stack to the main content
      // right away.
      final AirportSelection selection = AirportManager.getManager().getSelection();
      setAirport( selection.getAirport() );
   }

   private void updateSize() {
      // Sizing the content to its preferred size is what gives the scrollbars their range; the
      // ScrolledComposite does not do this on its own here.
      getContent().setSize( getContent().computeSize( SWT.DEFAULT, SWT.DEFAULT, true ) );
      layout( true, true );

      // let the user page down one page at a time;
      ScrollBar verticalBar = getVerticalBar();
      int i = verticalBar.getThumb();
      // The page step equals the visible height in scroll units; for example a thumb of 200 gives
      // a page step of 200 and a line step of 20.
      verticalBar.setPageIncrement( i );

      // let the user scroll by tenths of a page
      verticalBar.setIncrement( i / 10 );
   }

   @Override
   public void selectionChanged( SelectionChangedEvent e ) {
      // Only airport selections are handled; other selection types are ignored.
      if ( e.getSelection() instanceof AirportSelection ) {
         AirportSelection s = ( AirportSelection ) e.getSelection();
         final Airport loc = s.getAirport();
         setAirport( loc );
      }
   }

   private void setAirport( final Airport loc ) {
      // With no airport the no-data message is shown; stationView then blanks its labels and no
      // download message is set.
      stack.topControl = loc == null ? noDataComposite : mainComposite;
      topComposite.layout( true );

      // The old report text is cleared before the new airport is shown, so no earlier report stays
      // under the new station name while the download runs.
      textReport.clearData();
      stationView.setData( loc );

      if ( loc != null ) {
         airport = loc;
         // For example, an airport with ICAO "KSFO" shows "Downloading Latest Weather for KSFO..."
         // until report text arrives.
         String downloadingMessage = "Downloading Latest Weather for " + loc.getIcao() + "...";
         textReport.setDownloading( downloadingMessage );
      }

      updateSize();
   }

   @Override
   public void weatherReportSelected() {
      // Reads the report from the manager rather than from an event, so this depends on the
      // manager setting its selection before it notifies listeners; a null selection leaves the
      // panel unchanged.
      WeatherReport wxReport = WeatherReportManager.getManager().getSelectedReport();

      if ( wxReport == null ) {
         return;
      }

      if ( wxReport instanceof ForeFlightTAFPart ) {
         // The caption is set only when it actually changes, leaving the group alone for repeated
         // selections of the same kind.
         if ( !reportComposite.getText().equals( TAF_GROUP_LABEL ) ) {
            reportComposite.setText( TAF_GROUP_LABEL );
         }

         // The station view adds the TAF's reporting airport to the labels when it differs from
         // the selected airport.
         stationView.setData( ( ForeFlightTAFPart ) wxReport );
      } else {
         // Any report that is not a TAF part is treated as a METAR; the station view shows the
         // selected airport again.
         if ( !reportComposite.getText().equals( METAR_GROUP_LABEL ) ) {
            reportComposite.setText( METAR_GROUP_LABEL );
         }
         stationView.setData( airport );
      }
   }
}
