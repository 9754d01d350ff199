/*
 * Shows one runway as a generated image above a column of labels for wind, crosswind, width,
 * length, surface and, for an active runway only, the predicted active end. Either constructor
 * records the runway and, for an ActiveRunway, which heading is active; both then build the
 * widgets and register a listener on the shared preference store. setWeatherReport stores the
 * report, redraws the image and rewrites the wind labels, while a change to a max-winds preference
 * redraws only the image. The preference listener is removed when the widget is disposed.
 */
package com.calberen.foreflight.view.airport;

import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.hibernate.data.ActiveRunway;
import com.calberen.foreflight.hibernate.data.Runway;
import com.calberen.foreflight.hibernate.data.RunwayUtils;
import com.calberen.foreflight.util.CharacterUtils;
import com.calberen.foreflight.util.LayoutUtils;
import com.calberen.foreflight.util.PilotLimitsUtils;
import com.calberen.foreflight.util.RunwayImageGenerator;
import com.calberen.foreflight.util.WeatherUtils;
import com.calberen.foreflight.view.widgets.Image;
import com.calberen.foreflight.view.widgets.LabelsComposite;
import com.quarilix.util.preferences.PreferenceUtils;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;

public class RunwayWindsView extends Composite {
   static final String ACTIVE_RUNWAY_LABEL_NAME = "Predicted Active";
   static final String WIND_LABEL_NAME = "Wind (mag)";
   static final String X_WIND_LABEL_NAME = "X-wind";
   static final String RUNWAY_WIDTH = "Width";
   static final String RUNWAY_LENGTH = "Length";
   static final String SURFACE = "Surface";

   private final Runway runway;
   private Image runwayImage;
   private LabelsComposite xwindsLabels;
   /**
    * Last report given to setWeatherReport; null until then, and both the image generator and
    * updateLabels read it.
    */
   private WeatherReport currentWeatherReport;
   /**
    * Set only by the ActiveRunway constructor; it decides whether the Predicted Active label
    * exists and whether the reciprocal heading can be used.
    */
   private boolean isActiveRunway = false;
   /**
    * Stays false for a plain Runway, but updateLabels falls back to the reciprocal heading only
    * when isActiveRunway is also true, so a plain runway always uses its primary heading.
    */
   private boolean isPrimaryHeadingActive = false;
   /**
    * Kept in a field so the same instance that is added in the constructor can be removed in the
    * dispose listener.
    */
   private final IPropertyChangeListener propertyChangeListener = new IPropertyChangeListener() {

      @Override
      public void propertyChange( PropertyChangeEvent event ) {
         // Matches by substring, so any preference key containing MAX_WINDS or its checkbox name
         // triggers a redraw.
         if ( event.getProperty().indexOf( PilotLimitsUtils.MAX_WINDS ) != -1
               || event.getProperty().indexOf( PilotLimitsUtils.getFieldCheckboxName( PilotLimitsUtils.MAX_WINDS ) ) != -1 ) {
            updateImage();
         }
      }
   };

   public RunwayWindsView( Composite parent, Runway runway ) {
      super( parent, SWT.NONE );
      this.runway = runway;

      setUpComponents();
      PreferenceUtils.getPreferences().addPropertyChangeListener( propertyChangeListener );
   }

   /**
    * Both flags are set before setUpComponents, which reads isActiveRunway to decide whether to
    * add the Predicted Active label.
    */
   public RunwayWindsView( Composite parent, ActiveRunway runway ) {
      super( parent, SWT.NONE );
      this.runway = runway.getRunway();
      isActiveRunway = true;
      isPrimaryHeadingActive = runway.isPrimaryHeadingActive();

      setUpComponents();
      PreferenceUtils.getPreferences().addPropertyChangeListener( propertyChangeListener );
   }

   private void setUpComponents() {
      setLayout( LayoutUtils.getVerticalRowLayout() );
      setBackground( getParent().getBackground() );
      // The listener registered on the shared preference store in the constructor is removed when
      // this widget is disposed, by itself or with its parent; otherwise the store would keep
      // calling updateImage on a disposed widget.
      addDisposeListener( new DisposeListener() {
         public void widgetDisposed( DisposeEvent e ) {
            PreferenceUtils.getPreferences().removePropertyChangeListener( propertyChangeListener );
         }
      } );

      // The first image is drawn with no weather report because none is known yet; updateImage
      // replaces it later.
      runwayImage = new Image( this, RunwayImageGenerator.create( runway, null ) );

      xwindsLabels = new LabelsComposite( this, 80 );
      xwindsLabels.addLabel( WIND_LABEL_NAME );
      xwindsLabels.addLabel( X_WIND_LABEL_NAME );
      // Labels appear in the order they are added, so Predicted Active sits between X-wind and
      // Width; it is created only here, which is why every update of it is guarded by the same
      // flag.
      if ( isActiveRunway ) {
         xwindsLabels.addLabel( ACTIVE_RUNWAY_LABEL_NAME );
      }
      xwindsLabels.addLabel( RUNWAY_WIDTH );
      xwindsLabels.addLabel( RUNWAY_LENGTH );
      xwindsLabels.addLabel( SURFACE );

      // With a null runway the width, length and surface labels keep the text they were added
      // with.
      if ( runway != null ) {
         final String units = " feet";
         xwindsLabels.updateLabel( RUNWAY_WIDTH, getRunwayValue( runway.getWidth() ) + units );
         xwindsLabels.updateLabel( RUNWAY_LENGTH, getRunwayValue( runway.getLength() ) + units );
         xwindsLabels.updateLabel( SURFACE, RunwayUtils.getSurfaceDescription( runway ) );
      }

      layout();
   }

   /**
    * Turns a dimension into display text; for example a width of 75 becomes "75 feet" after the
    * units are appended, while a null width becomes "Unknown feet".
    */
   private String getRunwayValue( Object value ) {
      if ( value == null ) {
         return "Unknown";
      }

      return value.toString();
   }

   /**
    * Accepts null: the image is then regenerated without weather and updateLabels blanks the
    * crosswind and active-runway labels.
    */
   public void setWeatherReport( WeatherReport report ) {
      currentWeatherReport = report;
      updateImage();
      updateLabels();
   }

   /**
    * Fills the labels with "Unknown" when the report has no wind speed, "Variable" when the
    * variable flag is true, "Calm" at 0 knots, and otherwise a speed, direction and crosswind
    * component.
    */
   private void updateLabels() {
      if ( null != currentWeatherReport ) {
         String windsString = "Unknown";
         String xwindsString = "Unknown";

         if ( currentWeatherReport.getWindSpeedKnots() != null ) {
            if ( currentWeatherReport.getWindIsVariable() != null && currentWeatherReport.getWindIsVariable() ) {
               xwindsString = "Variable";
               windsString = "Variable";
            } else {
               int wind = currentWeatherReport.getWindSpeedKnots().intValue();
               int windDir = currentWeatherReport.getWindDirection();
               if ( wind == 0 ) {
                  windsString = "Calm";
                  xwindsString = "Calm";
               } else {
                  windsString = wind + " kts from " + windDir + CharacterUtils.DEGREE_SYMBOL;

                  // The crosswind is worked out against the active end: the primary heading and
                  // name unless this is an active runway whose reciprocal end is in use.
                  int heading = runway.getMagneticHeading();
                  String rwName = runway.getName();
                  if ( isActiveRunway && !isPrimaryHeadingActive ) {
                     heading = runway.getRecipMagneticHeading();
                     rwName = runway.getRecipName();
                  }

                  int xwind = WeatherUtils.getCrossWindSpeed( wind, windDir, heading );

                  // Only the magnitude is shown; the side comes from getWindSense below, so the
                  // sign returned by getCrossWindSpeed is dropped here.
                  if ( xwind < 0 ) {
                     xwind *= -1;
                  }

                  WeatherUtils.WIND_SENSE sense = WeatherUtils.getWindSense( heading, windDir );
                  String leftRight;
                  if ( sense.equals( WeatherUtils.WIND_SENSE.DIRECT ) ) {
                     leftRight = "straight down ";
                  } else if ( sense.equals( WeatherUtils.WIND_SENSE.FROM_LEFT ) ) {
                     leftRight = "from the left for ";
                  } else {
                     leftRight = "from the right for ";
                  }

                  // For example, a crosswind of 12 from the left on runway "27" gives "12 kts from
                  // the left for 27"; a direct wind gives "12 kts straight down 27".
                  xwindsString = xwind + " kts " + leftRight + rwName;
               }
            }
         }

         xwindsLabels.updateLabel( WIND_LABEL_NAME, windsString );
         xwindsLabels.updateLabel( X_WIND_LABEL_NAME, xwindsString );
         if ( isActiveRunway ) {
            xwindsLabels.updateLabel( ACTIVE_RUNWAY_LABEL_NAME, getRunwayLabel() );
         }
      } else {
         // Without a report only the crosswind and active-runway labels are blanked; the Wind
         // label keeps whatever it showed before.
         xwindsLabels.updateLabel( X_WIND_LABEL_NAME, "" );
         if ( isActiveRunway ) {
            xwindsLabels.updateLabel( ACTIVE_RUNWAY_LABEL_NAME, "" );
         }
      }
   }

   /**
    * Called from setWeatherReport and from the preference listener, so a change to the wind limits
    * redraws the image against the report already held.
    */
   private void updateImage() {
      runwayImage.setImage( RunwayImageGenerator.create( runway, currentWeatherReport ) );
   }

   /**
    * Names the end predicted to be active: the runway's own name when the primary heading is
    * active, otherwise its reciprocal name.
    */
   private String getRunwayLabel() {
      return isPrimaryHeadingActive ? runway.getName() : runway.getRecipName();
   }

   /**
    * Builds a suffix from the airport's westerly magnetic variation, for example 12 gives "
    * (magDev: 12)"; a null or zero variation gives an empty string.
    */
   private String getMagDevString( Integer deviation ) {
      Integer dev = runway.getAirport().getMagneticVariationWest();
      if ( dev != null && dev != 0 ) {
         return " (magDev: " + dev + ")";
      }

      return "";
   }
}
