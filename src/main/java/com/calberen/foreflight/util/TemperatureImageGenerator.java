/*
 * Draws a thermometer image. A red column shows the temperature, and a narrower sky-blue column
 * inside it shows the dewpoint. Bundled background and overlay images are used when both load;
 * otherwise drawBaseImage paints the shaft and bulb, and generateTopImage paints the tick marks.
 * The geometry fields are shared static state: drawBaseImage overwrites them, and
 * generateTopImage, fillThermometerForTemp and getLevelY then read the new values, so
 * drawBaseImage must run first. The values persist for later calls.
 */
package com.calberen.foreflight.util;

import com.calberen.foreflight.data.weather.WeatherReport;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public final class TemperatureImageGenerator {
  
  private static final Color textColor = ColorUtils.getColor(0, 0, 255);
  
  private static final int MASTER_IMAGE_WIDTH = 70;
  private static final int MASTER_IMAGE_HEIGHT = 170;
  
  private static final Font plain = FontUtils.getPlainImageFont();
  
  //positions used to set up coordinates
  private static int shaftLeft = 29;
  private static int shaftBottom = 138;
  private static int shaftRight = shaftLeft + 13;
  private static int shaftTop = 13;
  
  private static int bulbTop = 135;
  private static int bulbLeft = 22;
  private static int bulbDiameter = 27;
  
  private static int markingDifferenceInDegreesF = 20;//sets the amount of °F between the tick marks.
  private static int markingDifferenceInPixels = 16;//sets the amount pixels between the tick marks. this sets the scale and the range shown
  
  /**
   * A temperature at or below this value gets no column (getLevelY returns null).
   */
  private static int lowestTempShown = -20;
  private static int lowestTempLocation = 131;
  
  private static int highestTempShown = 120;
  private static int highestTempLocation = 19;
  
  public static Image createTemperatureImage(WeatherReport weather) {
    
    Display d = Display.getCurrent();
    
    Image master;
    GC gc;
    
    Image overlayImage = null;
    
    try {
      // An IOException from either load switches to fully drawn images.
      master = ImageUtils.getImage("temp/background.png");
      overlayImage = ImageUtils.getImage("temp/overlay.png");
      
      gc = new GC(master);
    
    } catch (IOException ioe){
      master = new Image(d, MASTER_IMAGE_WIDTH, MASTER_IMAGE_HEIGHT);
      gc = new GC(master);
      
      //write background and thermometer     
      drawBaseImage(gc);
      
      overlayImage = generateTopImage(MASTER_IMAGE_WIDTH, MASTER_IMAGE_HEIGHT);
    }
    
    // Either value alone is enough; fillThermometerForTemp skips whichever is null.
    if (weather != null && (weather.getTemperatureF() != null || weather.getDewpointF() != null)){
      fillThermometerForTemp(gc, weather.getTemperatureF(), weather.getDewpointF());
    }
    else {
      //draw "no data" instead.
      
      ImageUtils.drawNoDataImage(gc, new Rectangle(0, 0, MASTER_IMAGE_WIDTH, MASTER_IMAGE_HEIGHT));
    }
    
    // The overlay is drawn last so the tick marks sit on top of the fluid columns.
    gc.drawImage(overlayImage, 0, 0);
    
    if (overlayImage != null){
      overlayImage.dispose();
    }
    
    gc.dispose();
    
    return master;
  }

  /**
   * Worked values: a 42 px bulb at (14, 118), a shaft width of ceil(21.0) = 21 and a height of 170
   * - 21 - 10 = 139. The shaft spans x 24 to 45 and y 10 to 149, and lowestTempLocation is 139 -
   * 21 = 118.
   */
  private static void drawBaseImage(GC gc) {
    //use calculated values instead
    bulbDiameter = 42;
    bulbLeft = (MASTER_IMAGE_WIDTH - bulbDiameter)/2;
    
    bulbTop = MASTER_IMAGE_HEIGHT - bulbDiameter - 10;
    
    int thermometerWidth = (int) Math.ceil(bulbDiameter*0.5f);
    int thermometerHeight = MASTER_IMAGE_HEIGHT - bulbDiameter/2 - 10;
    
    shaftLeft = (MASTER_IMAGE_WIDTH - thermometerWidth)/2;
    shaftRight = shaftLeft + thermometerWidth;
    
    shaftTop = 10;
    shaftBottom = shaftTop + thermometerHeight;
    
    highestTempShown = 120;
    highestTempLocation = 15;
    
    lowestTempLocation = thermometerHeight - bulbDiameter/2;
    
    // The caller's background color is restored at the end.
    Color bgc = gc.getBackground();
    
    gc.setAntialias(SWT.ON);//antialias paths
    gc.setTextAntialias(SWT.ON);
    
    gc.setBackground(ColorUtils.WHITE);
    gc.fillRectangle(0, 0, MASTER_IMAGE_WIDTH, MASTER_IMAGE_HEIGHT);
    
    //draw the "shaft" of the thermometer
    gc.drawRoundRectangle(shaftLeft, shaftTop, shaftRight - shaftLeft, shaftBottom - shaftTop, thermometerWidth, 5);
    
    gc.setBackground(ColorUtils.BLACK);
    gc.drawOval(bulbLeft,
                bulbTop,
                bulbDiameter,
                bulbDiameter);
    
    gc.drawRectangle(0, 0, MASTER_IMAGE_WIDTH - 1, MASTER_IMAGE_HEIGHT - 1);
    
    gc.setBackground(bgc);
  }

  /**
   * Builds a separate image of tick marks and labels, one every 20°F from 0 to 120, which is seven
   * ticks. Each tick sits i / 20 steps of 16 px above lowestTempLocation. With the drawn geometry,
   * 0 is at y 118 and 120 is at y 22.
   */
  private static Image generateTopImage(int width, int height) {
    Image img = new Image(Display.getCurrent(), width, height);
    GC gc = new GC(img);
    
    //draw tick marks on thermometer
    gc.setBackground(ColorUtils.WHITE);
    gc.setForeground(ColorUtils.BLACK);
    
    //one tick mark per marking step, from 0 up to the highest temperature shown
    for (int i = 0; i <= highestTempShown; i+= markingDifferenceInDegreesF){
      int level;
      if (i == 0){
        level = 0;
      }
      else {
        level = i / markingDifferenceInDegreesF;
      }
      
      int y = lowestTempLocation - level*markingDifferenceInPixels;
      
      gc.drawLine(shaftLeft, y, shaftRight, y);
      if ((i)%20 == 0){
        gc.drawString(Integer.toString(i), shaftRight + 2, y - (gc.getFontMetrics().getHeight()/2), true);
      }
    }
    
    // The unit label is centered in the bulb, using the average-width estimate.
    String label = "°F";
    gc.drawString(label,
            bulbLeft + (bulbDiameter - getStringLengthInPixels(gc, label))/2,
            MASTER_IMAGE_HEIGHT - (bulbDiameter/2) - (gc.getFontMetrics().getHeight()/2) - 10,
            true);
    
    gc.dispose();
    return img;
  }
  
  private static void fillBulb(GC gc) {
    Color bg = gc.getBackground();
    
    gc.setBackground(ColorUtils.RED);
    gc.fillOval(bulbLeft,
                bulbTop,
                bulbDiameter,
                bulbDiameter);
    
    gc.setBackground(bg);
    
    bg.dispose();
  }
  
  /**
   * The red column runs from the level down to 4 px below bulbTop, so it merges with the bulb. The
   * dewpoint column is 30% of the shaft width, (int) 6.3 = 6 px on a 21 px shaft, offset by 7 px.
   * It is drawn second, so it shows inside the red.
   */
  private static void fillThermometerForTemp(GC gc, Float tempF, Float dewpointF) {
    int shaftWidth = shaftRight - shaftLeft;
    
    if (tempF != null){
      Integer levelY = getLevelY(tempF);
    
      if (levelY != null){
        gc.setBackground(ColorUtils.RED);
        gc.fillRectangle(shaftLeft,
            levelY,
            shaftWidth,
            bulbTop - levelY + 4);

        //also fill the bulb
        fillBulb(gc);
      }
    }
    
    if (dewpointF != null){
      Integer levelY = getLevelY(dewpointF);
      
      if (levelY != null){
        gc.setBackground(ColorUtils.IMAGE_SKY_BLUE);
        
        //center dewpoint area
        int dpWidth = (int) (shaftWidth*0.3f);
        
        gc.fillRectangle(shaftLeft + (shaftWidth - dpWidth)/2,
            levelY,
            dpWidth,
            bulbTop - levelY);
      }
    }
  }
  
  /**
   * A temperature above 120 pins to the shaft top, and one at or below -20 gives null. Between
   * them the level is linear: with lowestTempLocation 118, 60°F gives 118 - (80 / 20) * 16 = 54.
   */
  private static Integer getLevelY(Float temp) {
    Integer levelY;
    if (temp > highestTempShown){
      levelY = shaftTop;
    }
    else if (temp > lowestTempShown){
      levelY = lowestTempLocation - (int) (((temp - lowestTempShown)/markingDifferenceInDegreesF)*markingDifferenceInPixels);
    }
    else {
      levelY = null;
    }
    return levelY;
  }

  /**
   * Estimates the text width as the average character width times the character count, not as the
   * exact glyph widths.
   */
  static int getStringLengthInPixels(GC gc, String str){
    return gc.getFontMetrics().getAverageCharWidth() * str.length();
  }
}
