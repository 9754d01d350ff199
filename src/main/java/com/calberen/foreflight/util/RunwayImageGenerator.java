/*
 * Renders a runway diagram as an SWT image: the runway strip is rotated to its magnetic heading
 * with each end labelled, and wind arrows or a wind label are drawn over it. create picks a
 * background image or a plain framed image, clips drawing to a margin-inset area, then calls
 * drawRunway and either drawWinds or a centered label. The margins and WIND_ARROW_LENGTH are
 * shared static state: create must set WIND_ARROW_LENGTH before drawWinds scales arrows with it.
 * Once the fallback frame runs, the margins stay at 1 for every later call. Each rotating helper
 * installs its own Transform and resets the GC transform to null when done.
 */
package com.calberen.foreflight.util;

import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.hibernate.data.Runway;

import java.io.IOException;

import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Display;

public final class RunwayImageGenerator {
  
  private static final int MASTER_IMAGE_WIDTH = 170;
  private static final int MASTER_IMAGE_HEIGHT = 170;
  private static final int RUNWAY_WIDTH = 25;
  private static final int RUNWAY_HEIGHT = 150;
  
  /**
   * These margins set the inset of the drawing area inside the image; the fallback branch in
   * create overwrites all four with 1.
   */
  private static int LEFT_MARGIN = 1;
  private static int RIGHT_MARGIN = 8;
  private static int TOP_MARGIN = 1;
  private static int BOTTOM_MARGIN = 8;
  
  private static int MAX_WIND = 20;//if wind speed exceeds this amount, force it to be this amount in display
  
  /**
   * Set in create to three quarters of the drawing area width, so a wind of MAX_WIND knots maps to
   * this many pixels.
   */
  private static int WIND_ARROW_LENGTH;//calculated

  
  /**
   * Returns a new Image that the caller owns; the GC is disposed on both return paths.
   */
  public static Image create(Runway runway, WeatherReport weather){
    
    Display d = Display.getCurrent();
    
    Image master;
    GC gc;
    
    try {
      //use background image if we can
      master = ImageUtils.getImage("runway_images/runway_background.png");
      gc = new GC(master);
    
    } catch (IOException e){
      //background image not present, so draw a plain frame instead.
      master = new Image(d, MASTER_IMAGE_WIDTH, MASTER_IMAGE_HEIGHT);

      gc = new GC(master);
      gc.setBackground(ColorUtils.DARK_BLUE);
     
      // The width and height are reduced by one so the right and bottom frame edges land inside
      // the 170 by 170 image.
      gc.drawRectangle(0, 0, MASTER_IMAGE_WIDTH - 1, MASTER_IMAGE_HEIGHT - 1);
      TOP_MARGIN = 1;
      BOTTOM_MARGIN = 1;
      LEFT_MARGIN = 1;
      RIGHT_MARGIN = 1;
    }
        
    gc.setAntialias(SWT.ON);//antialias paths
    gc.setTextAntialias(SWT.ON);
    
    // With the fallback frame, margins of 1 give an area at (1, 1) of 168 by 168 pixels.
    Rectangle drawingArea = new Rectangle(LEFT_MARGIN,
                                          TOP_MARGIN,
                                          master.getBounds().width - LEFT_MARGIN - RIGHT_MARGIN,
                                          master.getBounds().height - TOP_MARGIN - BOTTOM_MARGIN);

    // Rotated runway and arrow shapes can reach past the area, and the clip cuts them off at its
    // edges.
    gc.setClipping(drawingArea);
    
    if (runway == null){
      //draw full card "no data" message.
      gc.setBackground(ColorUtils.WHITE);
      gc.setForeground(ColorUtils.DARK_RED);
      
      ImageUtils.centerText(gc, new String[]{"No", "Runway", "Data"}, drawingArea);

      gc.dispose();
      return master;
    }
    
    // Example: an area width of 168 gives (int) 126.0 = 126 pixels.
    WIND_ARROW_LENGTH = (int) (drawingArea.width*0.75f);
    
    drawRunway(gc, drawingArea, d, runway);
    
    if (isWeatherDrawable(weather)){
      drawWinds(weather, d, gc, drawingArea);
    }
    else {
      // The label is drawn without rotation, so any transform is cleared first.
      gc.setTransform(null);
      
      String windsLabel = "Unknown";//in case weather report is null or windspeed is null
      
      gc.setBackground(ColorUtils.GRAY);
      gc.setForeground(ColorUtils.WHITE);
      
      ImageUtils.drawLabelCentered(gc, drawingArea, windsLabel, false);
    }
    
    gc.dispose();
    
    return master;
  }

  /**
   * A speed above zero draws an arrow, or two arrows for a variable wind with known bounds. A
   * speed of zero or below draws a Variable, Calm or Unknown label instead. The caller has already
   * checked that the report and its speed are non-null.
   */
  private static void drawWinds(WeatherReport weather, Display d, GC gc,
      Rectangle drawingArea) {
    float windSpeed = weather.getWindSpeedKnots();
    
    int windWidth = 8;
    
    // Capping keeps the arrow no longer than WIND_ARROW_LENGTH.
    if (windSpeed > MAX_WIND){
      windSpeed = MAX_WIND;
    }
    
    if (windSpeed > 0){
      // Example: 10 knots with an arrow length of 126 gives 126 * (10 / 20) = 63 pixels.
      int windLength = convertWindSpeedToPixels(windSpeed);

      Color arrowColor = ColorUtils.BLUE;
      Color arrowHighlightColor = ColorUtils.GRAY;
      
      // When the pilot's max-winds checkbox is on, a dark gray ring marks the pilot's limit, and a
      // wind at or above that limit turns the arrow red.
      boolean useMaxWindSpeed = PilotLimitsUtils.getCheckboxValue(PilotLimitsUtils.getFieldCheckboxName(PilotLimitsUtils.MAX_WINDS));
      
      if (useMaxWindSpeed){
        // createNumber parses the stored limit text and throws NumberFormatException if the text
        // is not a number.
        int userMaxWinds = NumberUtils.createNumber(PilotLimitsUtils.getLimitValue(PilotLimitsUtils.MAX_WINDS)).intValue();
        
        if (userMaxWinds > MAX_WIND){
          userMaxWinds = MAX_WIND;
        }
        
        int userWindsPixels = convertWindSpeedToPixels(userMaxWinds);
        
        gc.setForeground(ColorUtils.DARK_GRAY);
        
        // The ring is centered on the same point that the arrows rotate about.
        gc.drawOval((drawingArea.width - userWindsPixels)/2,
            (drawingArea.height - userWindsPixels)/2,
            userWindsPixels,
            userWindsPixels);
        
        // Both values are capped at MAX_WIND before this test. A limit of 25 becomes 20, and a 30
        // knot wind becomes 20, so the arrow is red.
        if (windSpeed >= userMaxWinds){
          arrowColor = ColorUtils.RED;
        }
      }

      // The arrow is centered in the area before rotation, so rotating about the area center keeps
      // it centered.
      int windLeftSide = (drawingArea.width - windWidth)/2;
      int windTopSide = (drawingArea.height - windLength)/2;
      
      // A variable wind with both bounds known draws one arrow at the max direction and one at the
      // min direction, at alpha 180 of 255, so the two overlap visibly.
      if (weather.getWindIsVariable() != null && weather.getWindIsVariable()){
        if (weather.getWindDirectionMax() != null &&
            weather.getWindDirectionMin() != null){
          //use alpha
          gc.setAlpha(180);
          
          int windAngle = weather.getWindDirectionMax();
          
          gc.setBackground(arrowHighlightColor);
          // The gray copy is 2 px larger and shifted 1 px up and left. The colored arrow drawn
          // over it therefore shows a 1 px outline.
          drawWindArrow(d, gc, drawingArea, windWidth + 2, windLength + 2, windLeftSide - 1, windTopSide - 1, windAngle);
          gc.setBackground(arrowColor);
          drawWindArrow(d, gc, drawingArea, windWidth, windLength, windLeftSide, windTopSide, windAngle);
          
          windAngle = weather.getWindDirectionMin();
          
          gc.setBackground(arrowHighlightColor);
          drawWindArrow(d, gc, drawingArea,windWidth + 2, windLength + 2, windLeftSide - 1, windTopSide - 1, windAngle);
          gc.setBackground(arrowColor);
          drawWindArrow(d, gc, drawingArea, windWidth, windLength, windLeftSide, windTopSide, windAngle);
        }
        else {
          //no data - max and/or min wind direction were not parsed from source
          drawLabelCentered(gc, drawingArea, "Variable");
        }        
      }
      else {
        int windAngle = weather.getWindDirection();
        
        gc.setBackground(arrowHighlightColor);
        drawWindArrow(d, gc, drawingArea, windWidth + 2, windLength + 2, windLeftSide - 1, windTopSide - 1, windAngle);
        gc.setBackground(arrowColor);
        drawWindArrow(d, gc, drawingArea, windWidth, windLength, windLeftSide, windTopSide, windAngle);
      }
    }
    else {
      gc.setTransform(null);
      String windsLabel = "Unknown";
      // A variable flag takes precedence over a calm or negative speed.
      if (weather.getWindIsVariable() != null && weather.getWindIsVariable()){
        windsLabel = "Variable";
      }
      else if (windSpeed < 0){
        windsLabel = "Unknown";
      }
      else if (windSpeed == 0) {
        windsLabel = "Calm";
      }    
      
      drawLabelCentered(gc, drawingArea, windsLabel);
    }
  }

  /**
   * The pixel length scales linearly with speed, capped at MAX_WIND, relative to
   * WIND_ARROW_LENGTH.
   */
  private static int convertWindSpeedToPixels(float windSpeed) {
    return (int) (WIND_ARROW_LENGTH * (windSpeed / MAX_WIND));
  }

  /**
   * Looks for a picture named after the lowercased label, so "Calm" becomes calm.png under the
   * base path, and draws it centered in the area. If the picture cannot be loaded, it draws the
   * label as text on blue.
   */
  private static void drawLabelCentered(GC gc, Rectangle drawingArea,
      String windsLabel) {
    try {
      Image img = ImageUtils.getImage(ImageUtils.RUNWAY_IMAGE_BASE_PATH + windsLabel.toLowerCase() + ".png");
      gc.drawImage(img, drawingArea.x + (drawingArea.width - img.getBounds().width)/2, drawingArea.y + (drawingArea.height - img.getBounds().height)/2);
      img.dispose();
    }
    catch (IOException ioe){
      gc.setBackground(ColorUtils.BLUE);
      gc.setForeground(ColorUtils.WHITE);
      
      ImageUtils.drawLabelCentered(gc, drawingArea, windsLabel, false);
    }
  }

  private static void drawRunway(GC gc, Rectangle area, Display d,
      Runway runway) {
    // intValue drops any fractional degrees before rotating.
    float runwayAngle = runway.getMagneticHeading().intValue();
    
    int runwayXOffset = (area.width - RUNWAY_WIDTH)/2;
    int runwayYOffset = (area.height - RUNWAY_HEIGHT)/2;
    
    Transform trans = new Transform(d);
    // Translating to the center, rotating, then translating back turns the drawing about the area
    // center rather than the origin.
    trans.translate(area.width/2f, area.height/2f);
    trans.rotate(runwayAngle);
    trans.translate(-area.width/2f, -area.height/2f);
    gc.setTransform(trans);
    
    gc.setBackground(ColorUtils.BLACK);
    
    gc.fillRectangle(runwayXOffset, runwayYOffset, RUNWAY_WIDTH, RUNWAY_HEIGHT);
    
    Font f = FontUtils.getFont("Courier New", 10, SWT.BOLD);
    gc.setFont(f);
    gc.setForeground(ColorUtils.WHITE);
    
    //for the upwards-facing runway
    String label = runway.getName();
    
    // The runway name is centered across the strip, just inside its lower end in unrotated
    // coordinates.
    gc.drawString(label, runwayXOffset + (RUNWAY_WIDTH - ImageUtils.getPixelLengthForString(gc, label))/2, area.height - runwayYOffset - 2 - gc.getFontMetrics().getHeight());
    
    trans.dispose();
    
    trans = new Transform(d);
    trans.translate(area.width/2f, area.height/2f);
    // Adding 180 degrees puts the reciprocal name at the opposite end, turned to face the other
    // way.
    trans.rotate(180 + runwayAngle);
    trans.translate(-area.width/2f, -area.height/2f);
    gc.setTransform(trans);
    
    label = runway.getRecipName();
    
    gc.drawString(label, runwayXOffset + (RUNWAY_WIDTH - ImageUtils.getPixelLengthForString(gc, label))/2, area.height - runwayYOffset - 1 - gc.getFontMetrics().getHeight());
    
    trans.dispose();

    // the GC must not keep the font that is disposed here
    gc.setFont(null);
    f.dispose();
    
    // Later drawing is left unrotated.
    gc.setTransform(null);
  }
  
  /**
   * Draws a shaft of windLength minus 10 pixels, then a triangular head 20 pixels wide and 10
   * tall, so the tip ends at y + windLength. With an angle of 0 the head points down the image.
   * Example: a length of 63 gives a 53 px shaft with its tip at y + 63. The fill uses the caller's
   * background color.
   */
  private static void drawWindArrow(Display d, GC gc, Rectangle area, int windWidth, int windLength, int x, int y, int windAngle) {
    int arrowHeadHeight = 10;
    
    windLength -= arrowHeadHeight;
    
    Transform trans = new Transform(d);
    trans.translate(area.width/2f, area.height/2f);
    trans.rotate(windAngle);
    trans.translate(-area.width/2f, -area.height/2f);
    gc.setTransform(trans);
    
    gc.fillRectangle(x, y, windWidth, windLength);
    y += windLength;
    
    x += windWidth/2;
    gc.fillPolygon(new int[]{x - arrowHeadHeight, y,
        x + arrowHeadHeight, y,
        x, y + arrowHeadHeight});
    
    trans.dispose();
    
    gc.setTransform(null);
  }
  
  /**
   * A missing report or a missing wind speed sends create to the "Unknown" label.
   */
  private static boolean isWeatherDrawable(WeatherReport weather){
    if (weather != null && weather.getWindSpeedKnots() != null){
      return true;
    }
    
    return false;
  }
}
