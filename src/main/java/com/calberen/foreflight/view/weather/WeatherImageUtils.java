/*
 * Resolves weather icons by building an image file name from day or night, cloud cover and the
 * weather phenomenon, and loading it through ImageUtils. When no file loads, it falls back to a
 * generated 80x80 picture of words drawn on sky blue. getImage assembles the name. On failure it
 * turns to getDefaultImage for a null condition, or otherwise to a text image listing intensity,
 * descriptor and type. getDefaultImage and getNoWeatherImage cover the no-phenomenon and no-data
 * cases.
 */
package com.calberen.foreflight.view.weather;

import com.calberen.foreflight.data.weather.CloudCondition;
import com.calberen.foreflight.data.weather.WxCondition;
import com.calberen.foreflight.data.weather.phenomena.WeatherType;
import com.calberen.foreflight.util.ColorUtils;
import com.calberen.foreflight.util.DateUtils;
import com.calberen.foreflight.util.FontUtils;
import com.calberen.foreflight.util.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public final class WeatherImageUtils {
    private static final String IMAGE_EXTENSION = ".png";
    
    private static final String NIGHT_PREFIX = "n_";
    
    private static final int GENERATED_IMAGE_WIDTH = 80;
    private static final int GENERATED_IMAGE_HEIGHT = 80;
    
    public static Image getDefaultImage() {
        try {
            return ImageUtils.getWxImage(WeatherType.DEFAULT.getImageName()
                    + IMAGE_EXTENSION);
        }
        catch (IOException e) {
            // If even the default icon fails to load, the word "sunny" is drawn instead.
            return createTextOnlyImage(new String[] { "sunny" });
        }
    }
    
    /**
     * The name is built as an optional night prefix, the cloud layer count, "cloud", then "_" plus
     * intensity plus type, then ".png". For example, at night with one layer of upper coverage 0.6
     * and a moderate condition whose type image name is x, the name is "n_2cloud_modx.png".
     */
    public static Image getImage(WxCondition wx, List<CloudCondition> clouds) {
        String type;
        String intensity = "";
        
        // Set up string for weather phenomena and intensity
        if (wx == null) {
            type = WeatherType.DEFAULT.getImageName();
        }
        else {
            type = wx.getType().getImageName().toLowerCase();
            intensity = wx.getIntensity().toString().toLowerCase();
            
            // Moderate intensity is shortened to "mod" in file names; other intensities keep their
            // lower-cased name.
            if (intensity.equalsIgnoreCase("moderate")) {
                intensity = "mod";
            }
        }
        
        // Determine the day/night condition
        StringBuffer imageName = new StringBuffer();
        if (DateUtils.isNight()) {
            imageName.append(NIGHT_PREFIX);
        }
        
        // Cloud coverage
        int cloudLayers = 0;
        if (clouds == null || clouds.size() == 0) {
            cloudLayers = 0;
        }
        else {
            for (CloudCondition c : clouds) {
                float coverage = c.getCloudAmount().getUpperCoverage();
                // The count is the largest floor(upper coverage × 4) over all layers. For example,
                // coverages 0.25 and 0.6 give max(1, 2) = 2, and a coverage of 1.0 gives 4.
                cloudLayers = (int) Math.max(cloudLayers, Math.floor(coverage * 4));
            }
        }
        imageName.append(cloudLayers);
        imageName.append("cloud");
        
        // Add the weather phenomena and intensity
        if (cloudLayers != 0 || !type.equals(WeatherType.DEFAULT.getImageName())) {
            imageName.append("_");
            imageName.append(intensity);
            imageName.append(type);
        }
        
        imageName.append(IMAGE_EXTENSION);
        
        try {
            return ImageUtils.getWxImage(imageName.toString());
        }
        catch (IOException e) {
            // A null condition has no words to draw, so it falls back to the default icon.
            return (wx == null) ? getDefaultImage() : createTextOnlyImage(wx);
        }
    }
    
    /**
     * Create a text-only image for a weather phenomena, which we use when we don't have
     * a weather phenomenon icon.
     * 
     * @param w the wx condition for the field
     * @return a text image for the wx condition
     */
    private static Image createTextOnlyImage(final WxCondition w) {
        // The words are collected in the order intensity, descriptor, type; a null intensity or
        // descriptor is skipped.
        ArrayList<String> list = new ArrayList<String>();
        
        if (w.getIntensity() != null) {
            list.add(w.getIntensity().toString());
        }
        if (w.getDescriptor() != null) {
            list.add(w.getDescriptor().toString());
        }
        list.add(w.getType().toString());
        
        String[] tmp = new String[list.size()];
        return createTextOnlyImage(list.toArray(tmp));
    }
    
    private static Image createTextOnlyImage(String[] text) {
        // Draw the text centred on a sky-blue background
        Font f = FontUtils.getPlainFont();

        // The image is created on Display.getCurrent(), so this must run on the UI thread. The GC
        // is disposed here, but the returned image is left for the caller to dispose.
        Image img = new Image(Display.getCurrent(), GENERATED_IMAGE_WIDTH,
                GENERATED_IMAGE_HEIGHT);
        GC gc = new GC(img);
        gc.setBackground(ColorUtils.IMAGE_SKY_BLUE);
        gc.fillRectangle(0, 0, img.getBounds().width, img.getBounds().height);
        gc.setFont(f);
        gc.setForeground(ColorUtils.BLUE);

        // The words are centred within the whole 80x80 area.
        ImageUtils.centerText(gc, text, new Rectangle(0, 0, GENERATED_IMAGE_WIDTH,
                GENERATED_IMAGE_HEIGHT));

        gc.dispose();

        return img;
    }

    public static Image getNoWeatherImage() {
        return createTextOnlyImage(new String[] { "No", "Weather", "Data" });
    }
}
