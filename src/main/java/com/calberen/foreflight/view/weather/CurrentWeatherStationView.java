/*
 * Shows the airport name and ICAO identifier in two labels. setData(Airport) shows or blanks an
 * airport. setData(ForeFlightTAFPart) rewrites the labels against the airport last set and adds
 * the TAF's reporting airport when it differs. Because that method reads loc, a non-null airport
 * must be set first.
 */
package com.calberen.foreflight.view.weather;

import com.calberen.foreflight.data.weather.ForeFlightTAFPart;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.view.widgets.LabelsComposite;

import org.eclipse.swt.widgets.Composite;

public class CurrentWeatherStationView extends LabelsComposite {
   static final String ID_LABEL_NAME = "ID";
   static final String STATION_LABEL_NAME = "Airport";
   private Airport loc;
   /**
    * Whether the labels show loc as it is, not blanked and without a TAF's other airport.
    */
   private boolean locShown;

   public CurrentWeatherStationView( Composite parent ) {
      super( parent, 320 );

      addLabel( STATION_LABEL_NAME );
      addLabel( ID_LABEL_NAME );

      if ( loc != null ) {
         updateLabels();
      }
   }

   public void setData( Airport loc ) {
      if ( loc == null ) {
         updateLabel( STATION_LABEL_NAME, "" );
         updateLabel( ID_LABEL_NAME, "" );
         // loc is kept when the labels are blanked, but locShown goes false so passing the same
         // airport again rewrites them.
         locShown = false;
         return;
      }

      // The skip needs locShown as well as the same airport: after a TAF from another airport
      // locShown is false, so setting the selected airport again restores the plain labels.
      if ( this.loc != null && this.loc.equals( loc ) && locShown ) {
         // Nothing to do if this airport is already displayed
         return;
      }

      this.loc = loc;
      updateLabels();
   }

   private void updateLabels() {
      updateLabel( STATION_LABEL_NAME, loc.getName() );
      updateLabel( ID_LABEL_NAME, loc.getIcao() );
      locShown = true;
   }

   public void setData( ForeFlightTAFPart taf ) {
      if ( taf == null ) {
         return;
      }

      String airportName = loc.getName();
      String icao = loc.getIcao();

      if ( !loc.equals( taf.getAirport() ) ) {
         airportName = airportName + " (TAF reported from " + taf.getAirport().getName() + ")";
         icao = icao + " (TAF reported from " + taf.getAirport().getIcao() + ")";
      }

      updateLabel( STATION_LABEL_NAME, airportName );
      updateLabel( ID_LABEL_NAME, icao );
      // locShown is true only when the TAF comes from loc itself, because only then do the labels
      // match what updateLabels would write.
      locShown = loc.equals( taf.getAirport() );
   }
}
