package com.calberen.foreflight.util;

import com.calberen.foreflight.data.weather.CloudCondition;
import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.data.weather.WxCondition;
import com.calberen.foreflight.data.weather.clouds.CloudAmount;
import com.calberen.foreflight.data.weather.phenomena.WeatherDescriptor;
import com.calberen.foreflight.data.weather.phenomena.WeatherType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * This class provides a method for returning an Image that 
 * describes the weather located a given cloud condition.
 * 
 *
 */
public final class WeatherImageGenerator {
	
	/**
	 * This should be used for all text on the image.
	 */
	private static final Color textColor = ColorUtils.BLACK;
	
	/**
	 * If no limit is set and when calculating clouds with no ceiling, this defines the
	 * default ceiling to show on the graphical image.
	 */
	private static int defaultCeiling = 10000;
	
	/**
	 * Defines the margins of the image to the underlying background.  Chart
	 * items should not be painted to these sections of the image.
	 */
	private static int bottomMargin = 17, rightMargin = 8, leftMargin = 1, topMargin = 1;
	
	/**
	 * Defines the width and height of the underlying background master image.
	 */
	private static int masterImageWidth = 200, masterImageHeight = 170;
	
	/**
	 * Defines the parameters of the drawn image.
	 */
	private static final Font plain = FontUtils.getPlainImageFont(), ital = FontUtils.makeItalics(plain);
	
	/**
	 * Defines the sky blue color used on the image.
	 */
	private static final Color skyBlue = ColorUtils.IMAGE_SKY_BLUE;
	
	/**
	 * The cloud icon used on these images.  Draw clouds with this.
	 */
	private static Image cloudIcon = null;
	
	static {
		try {
			// If the icon file cannot be loaded, cloudIcon stays null and is drawn in code the
			// first time it is needed.
			cloudIcon = ImageUtils.getImage("cloudIcon.png");
		} catch (IOException ioe) {
			System.out.println(ioe.getMessage());
		}
	}
	
	/**
	 * Factory method for creating cloud images given a weather report.
	 * @param weatherReport The weather information.
	 * @return An image which shows the cloud layers.
	 */
	public static Image createCloudsImage(WeatherReport weatherReport) {
		Display display = Display.getCurrent();
		
		////////////////////
		//Create the default image (and graphics context)
		////////////////////
		Image ai;
		GC gc;
		try {
			ai = ImageUtils.getImage("cloudLayersBackground.png");
			// The background's real size replaces the default master dimensions, which
			// getCloudLegend later uses for its own images.
			masterImageWidth = ai.getBounds().width;
			masterImageHeight = ai.getBounds().height;
			gc = new GC(ai);
		} catch (IOException e) {
			ai = new Image(display, masterImageWidth, masterImageHeight);
			gc = new GC(ai);
			
			// ugly hack ugly hack
			rightMargin = leftMargin = topMargin = bottomMargin = 0;
			
			drawBaseImage(gc);
		}
		Rectangle drawingArea = new Rectangle(leftMargin, topMargin, ai.getBounds().width - leftMargin - rightMargin, ai.getBounds().height - topMargin - bottomMargin);
		
		//set defaults
		gc.setBackground(skyBlue);
		gc.setForeground(textColor);
		
		//Draws the image
		if (weatherReport != null && weatherReport.getClouds() != null) {

			/////////////////////
			//Calculate the TOP of the drawing
			/////////////////////
			List<CloudCondition> clouds = weatherReport.getClouds();
			int realCeiling = determineCeiling(clouds);
			// 1000 ft of headroom keeps the ceiling line below the top edge. For example, the
			// 10000 default gives a scale of 11000 ft.
			int ceiling = realCeiling + 1000;
			
			//handle clear sky, just say that and leave...
			if (clouds.size() == 1 && clouds.get(0).getCloudAmount().equals(CloudAmount.CLEAR)) {
				String[] text = new String[] { "Clear", "Skies" };
				if (WeatherUtils.isAuto(weatherReport)) {
					text = new String[] { "Clear", "Skies", "(below 12000)" };
				}
				ImageUtils.centerText(gc, text, drawingArea);
				gc.dispose();
				return ai;
			}
			
			/////////////////////
			//Make sure a cloud icon is available
			/////////////////////
			if (cloudIcon == null) {
				generateCloudIcon(display);
			}
			
			/////////////////////
			//Draw the items in the report, with descriptions
			//for each element.
			/////////////////////
			boolean ceilingDrawn = false;
			for (CloudCondition cloud : clouds) {
				Integer cloudBaseHeight = cloud.getCloudBaseHeight();
				// A layer at the ceiling is drawn and marks it as shown. A layer above the ceiling
				// is skipped so it cannot plot above the scale.
				if (cloudBaseHeight.intValue() == realCeiling) {
					ceilingDrawn = true;
				} else if (cloudBaseHeight.intValue() > ceiling - 1000){
					continue;
				}
				
				String cloudLabel = cloud.getCloudAmount().getAbbreviation();
				
				/////////////////////
				//Figure out the shade coverage, and draw the base rectangle.
				/////////////////////
				if (cloud.getCloudAmount().equals(CloudAmount.VERT_VISIBILITY)) {
					drawFog(gc, drawingArea, cloudBaseHeight, ceiling, cloudLabel);
				} else {
					//Draw cloud coverage text in left hand corner.
					drawCloudsForAltitude(gc, drawingArea, (int) (cloud.getCloudAmount().getLowerCoverage() * 8), cloudBaseHeight, ceiling, cloudLabel);
				}
			}
			
			/////////////////////
			//Draw the ceiling last so that it shows on top of all other markers.
			/////////////////////
			if (!ceilingDrawn) {
				drawCeiling(gc, drawingArea, realCeiling, ceiling);
			}
			
			///////////////////
			//Dispose and return
			///////////////////
			gc.dispose();
			return ai;
			
		} else {
			ImageUtils.drawNoDataImage(gc, drawingArea);
			gc.dispose();
		}
		return ai;
	}


	/**
	 * Generates the cloud icon that is used on the cloud images.
	 * @param display The display used.
	 */
	private static void generateCloudIcon(Display display) {
		/////////////////////
		//Draw the image of the circle - just for the first one.
		/////////////////////
		int cloudSize = 10;
		cloudIcon = new Image(display, cloudSize, cloudSize);
		GC gc2 = new GC(cloudIcon);
		gc2.setAntialias(SWT.ON);
		gc2.setTextAntialias(SWT.ON);
		gc2.setBackground(skyBlue);
		gc2.setForeground(skyBlue);
		gc2.drawRectangle(0, 0, cloudSize, cloudSize);
		gc2.fillRectangle(0, 0, cloudSize, cloudSize);
		gc2.setForeground(ColorUtils.WHITE);
		gc2.setBackground(ColorUtils.WHITE);
		gc2.fillOval(1, 1, cloudSize - 2, cloudSize - 2);
		gc2.dispose();
		
	}


	/**
	 * Draws the ceiling height label and icon.
	 * @param gc
	 * @param area
	 * @param realCeiling
	 * @param ceiling
	 */
	private static void drawCeiling(GC gc, Rectangle area, int realCeiling, int ceiling) {

		//figure out lengths
		int buffer = 3;
		// The altitude is mapped linearly onto the area height, with y growing downward. For
		// example, a height of 150 with 5000/11000 gives y = area.y + 150 - 68.
		int y = area.y + area.height - (int) (area.height * ((float) realCeiling / ceiling));
		
		gc.setBackground(textColor);
		gc.setFont(plain);
		// The label width is estimated from the average character width times the digit count;
		// this is not the measured width of the string.
		int labelWidth = gc.getFontMetrics().getAverageCharWidth() * Integer.toString(realCeiling).length();
		int labelX = area.x + area.width - labelWidth - 2 * buffer;
		gc.fillRectangle(area.x + buffer, y-1, labelX - (2 * buffer), 3);
		
		//Draw text
		gc.setBackground(skyBlue);
		gc.drawString(Integer.toString(realCeiling), labelX, y - gc.getFontMetrics().getHeight() / 2, true);
		
	}


	/**
	 * Determines the ceiling for this list of clouds.
	 * @param clouds
	 * @return the ceiling altitude to use for the image.
	 */
	private static int determineCeiling(List<CloudCondition> clouds) {
		
		//////////////////
		//If there is a pilot limit for altitude, place a ceiling there.
		//////////////////
		int ceiling = defaultCeiling;
		boolean limitBaseHeight = PilotLimitsUtils.getCheckboxValue(PilotLimitsUtils.getFieldCheckboxName(PilotLimitsUtils.MAX_FLIGHT_ALTITUDE));
		if (limitBaseHeight) {
			// When the pilot's altitude limit is enabled, it replaces the layer scan. A
			// non-numeric value makes parseInt throw NumberFormatException.
			ceiling = Integer.parseInt(PilotLimitsUtils.getLimitValue(PilotLimitsUtils.MAX_FLIGHT_ALTITUDE));

		} else if (clouds != null) {
			//////////////////
			//Calculate the max height - top of all clouds.
			//////////////////
			for (CloudCondition cloud: clouds) {
				// The ceiling only rises above the 10000 default; lower layers keep it at 10000.
				// Ties also assign.
				if (cloud.getCloudBaseHeight().intValue() >= ceiling) {
					ceiling = cloud.getCloudBaseHeight();
				}
			}
		}
		return ceiling;
	}


	/**
	 * Draws the base image that all other images are placed onto.
	 * @param gc The GC item.
	 */
	private static void drawBaseImage(GC gc) {

		/////////////////////
		//Draw main background image
		/////////////////////
		gc.setAntialias(SWT.ON);
		gc.setTextAntialias(SWT.ON);
		gc.setBackground(ColorUtils.IMAGE_SKY_BLUE);
		gc.fillRectangle(leftMargin, topMargin, masterImageWidth, masterImageHeight);
		
		//draw grass at end
		gc.setBackground(ColorUtils.IMAGE_GRASS_GREEN);
		gc.fillRectangle(leftMargin, masterImageHeight-5, masterImageWidth-2, masterImageHeight-2);
		
		//draw ground at end
		gc.setBackground(ColorUtils.IMAGE_GROUND_BROWN);
		gc.fillRectangle(leftMargin, masterImageHeight-3, masterImageWidth-2, masterImageHeight-2);
		
		/////////////////////
		//Draw border
		/////////////////////
		gc.setBackground(ColorUtils.DARK_BLUE);
		gc.drawRectangle(leftMargin, topMargin, masterImageWidth-1, masterImageHeight-1);
		
	}


	/**
	 * Draws the clouds for the provided altitude.
	 * @param gc
	 * @param area
	 * @param coverage
	 * @param altitude
	 * @param ceiling
	 * @param cloudLabel
	 */
	private static void drawCloudsForAltitude(GC gc, Rectangle area, int coverage, int altitude, int ceiling, String cloudLabel) {
		//figure out lengths
		int buffer = 3;
		int y = area.y + area.height - (int) (area.height * ((float) altitude / ceiling));
		
		//Draw the height label on the right
		gc.setFont(plain);
		int altitudeLabelX = area.x + area.width - ImageUtils.getPixelLengthForString(gc, Integer.toString(altitude)) - 2*buffer;
		gc.drawString(Integer.toString(altitude), altitudeLabelX, y - gc.getFontMetrics().getHeight()/2, true);

		//Draw the clouds label on the left
		gc.drawString(cloudLabel, area.x + buffer, y - gc.getFontMetrics().getHeight()/2, true);
		
		//Draw the area where the clouds layers will go
		int cloudsLeftMost = area.x + ImageUtils.getPixelLengthForString(gc, cloudLabel) + 4*buffer;
		int cloudsDrawingWidth = (altitudeLabelX-buffer) - cloudsLeftMost;
		gc.drawLine(cloudsLeftMost, y, cloudsLeftMost + cloudsDrawingWidth, y);
		
		//draw the clouds themselves...
		//Draw cloud images
		int numClouds = coverage;
		// A coverage of 0, such as FEW truncated from a small fraction, still draws one icon.
		if (numClouds == 0) {
			numClouds = 1;
		}
		// The width left after the buffers is split into numClouds+1 gaps, so the icons sit evenly
		// inside the line. For example, with width 100 and 3 clouds: (100 - 9) / 4 = 22.
		int cloudSpacing = (int) ((float)(cloudsDrawingWidth - buffer*numClouds)/(numClouds+1));
		for (int i = 1; i < numClouds+1; i++) {
			// Each icon is centred on its slot position and on the layer line.
			gc.drawImage(cloudIcon,
					cloudsLeftMost + (i*(cloudSpacing + buffer)) - (cloudIcon.getBounds().width / 2),
					y - (cloudIcon.getBounds().height / 2));
		}
	}


	/**
	 * Draws the fog item on the image.
	 * @param gc The GC item to draw with.
	 * @param area The area being drawn to.
	 * @param altitude
	 * @param ceiling
	 * @param cloudLabel
	 */
	private static void drawFog(GC gc, Rectangle area, int altitude, int ceiling, String cloudLabel) {
		//figure out lengths
		int buffer = 5;
		int y = area.y + area.height - (int) (area.height * ((float) altitude / ceiling));
		
		//Draw the height label on the right
		int altitudeX = area.x + area.width - ImageUtils.getPixelLengthForString(gc, Integer.toString(altitude)) - buffer;
		// Font metrics are read before plain is set, so the label height comes from whatever font
		// the GC held before.
		int labelHeight = gc.getFontMetrics().getHeight();
		int labelY = y - labelHeight/2;
		gc.setFont(plain);
		gc.drawString(Integer.toString(altitude), altitudeX, labelY, true);

		//Draw the clouds label on the left
		gc.setFont(ital);
		gc.drawString(cloudLabel, area.x + buffer, labelY, true);
		
		//Draw the area where the vv layer will go
		Color bg = gc.getBackground();
		Color fg = gc.getForeground();
		int alpha = gc.getAlpha();
		// An alpha of 160 out of 255 makes the white fog band partly transparent over the
		// background.
		gc.setAlpha(160);
		Color myColor = ColorUtils.getColor(255, 255, 255);
		gc.setBackground(myColor);
		gc.setForeground(myColor);
		int labelEdge = area.x + ImageUtils.getPixelLengthForString(gc, cloudLabel) + 4*buffer;
		int fogWidth = (altitudeX - buffer) - labelEdge;
		// Fills from the label line down to the bottom of the area, so vertical visibility shades
		// everything below it.
		gc.fillRectangle(labelEdge, labelY, fogWidth, area.height- labelY + labelHeight/2);
		gc.setBackground(bg);
		gc.setForeground(fg);
		// The GC's colours and alpha are restored so that later drawing is not left translucent.
		gc.setAlpha(alpha);
		myColor.dispose();
}
	
	
	
	/**
	 * Returns an image that can be used as a cloud legend.  Caller should 
	 * dispose of the resulting image.
	 * @return An image that can be used as a cloud legend.
	 */
	public static Image getCloudLegend() {
		Display display = Display.getCurrent();
		Image ai = new Image(display, masterImageWidth, masterImageHeight);
		GC gc = new GC(ai);
		
		////////////////////
		//Setup info
		////////////////////
		int imageWidth = ai.getBounds().width - 3;	//Padding to fit the drawing inside the border.
		int imageHeight = ai.getBounds().height-3;

		
		// ugly hack ugly hack: the legend has no margins, so they are zeroed while it is drawn and
		// put back after for the cloud and weather images.
		int right = rightMargin, left = leftMargin, top = topMargin, bottom = bottomMargin;
		rightMargin = leftMargin = topMargin = bottomMargin = 0;

		//Draw the base blue background
		drawBaseImage(gc);
		gc.setBackground(skyBlue);
		gc.setForeground(textColor);
		
		// Passing null skips the layer scan: the result is the pilot limit if one is enabled,
		// otherwise 10000.
		int realCeiling = determineCeiling(null);
		int ceiling = realCeiling + 1000;
		
		Rectangle rect = new Rectangle(0, 0, imageWidth, imageHeight);
		drawCeiling(gc, rect, realCeiling, ceiling);
		
		if (cloudIcon == null) {
			generateCloudIcon(display);
		}
		drawCloudsForAltitude(gc, rect, 1, 2000, ceiling, "FEW");
		drawCloudsForAltitude(gc, rect, 3, 4000, ceiling, "SCT");
		drawCloudsForAltitude(gc, rect, 5, 6000, ceiling, "BKN");
		drawCloudsForAltitude(gc, rect, 8, 8000, ceiling, "OVC");
		drawFog(gc, rect, 500, ceiling, "VV");
		
		gc.dispose();
		rightMargin = right;
		leftMargin = left;
		topMargin = top;
		bottomMargin = bottom;
		return ai;
	}

	public static Image createWeatherImage(WeatherReport report) {
		int secondImageY = 60;
		////////////////////
		//Create the default image (and graphics context)
		////////////////////
		final Image ai;
		try {
			ai = ImageUtils.getImage("wx_icons/background.png");
		} catch (IOException e) {
			// The shared BROKEN_IMAGE is returned, not a new image, so callers must not assume
			// they own it.
			return ImageUtils.BROKEN_IMAGE;
		}
		GC gc = new GC(ai);
		Rectangle drawingArea = new Rectangle(leftMargin, topMargin, ai.getBounds().width - leftMargin - rightMargin, ai.getBounds().height - topMargin - bottomMargin);
		
		//handle case where no report is available.
		if (report == null) {
			ImageUtils.drawNoDataImage(gc, drawingArea);
			gc.dispose();
			return ai;
		}
		
		//Handle case where weather is clear
		if (ListUtils.isEmpty(report.getWxConditions())) {
			ImageUtils.centerText(gc, new String[] {"No", "Weather"}, drawingArea, true);
			gc.dispose();
			return ai;
		}
		
		/////////////////////
		//Get the most severe two weather types.
		/////////////////////
		WxCondition topCondition = null;
		WxCondition bottomCondition = null;
		List<WxCondition> wx = report.getWxConditions();
		// Keeps the two most severe conditions by severity ordinal. A new maximum pushes the old
		// top down into the bottom slot.
		for (WxCondition w: wx) {
			if (topCondition == null) {
				topCondition = w;
			} else if (topCondition.getSeverity().ordinal() < w.getSeverity().ordinal()) {
				bottomCondition = topCondition;
				topCondition = w;
			} else if (bottomCondition == null) {
				bottomCondition = w;
			} else if (bottomCondition.getSeverity().ordinal() < w.getSeverity().ordinal()) {
				bottomCondition = w;
			}
		}
		
		//Handle case where we can't find two separate, non-null items.
		if ((topCondition == null && bottomCondition != null) ||
			(topCondition.getType().equals(WeatherType.FOG))) {
			
			WxCondition temp = bottomCondition;
			bottomCondition = topCondition;
			topCondition = temp;
		}
		
		//Draw these items on the image
		int topImageHeight = secondImageY;
		// After the FOG swap, topCondition can be null when FOG was the only condition.
		if (topCondition != null) {
		
			try {
				if (topCondition.getType().equals(WeatherType.RAIN) &&
					WeatherDescriptor.FREEZING.equals(topCondition.getDescriptor())){
					topImageHeight = drawWxImage(gc, "freezing_rain.png", 0);
				} else {
					topImageHeight = drawWxImage(gc, topCondition.getType().getImageName(), 0);
				}
				
				//Draw thunderstorms below the main image.
				if (bottomCondition == null && 
					WeatherDescriptor.THUNDERSTORMS.equals(topCondition.getDescriptor())) {
				
					drawWxImage(gc, "thunderstorms.png", secondImageY);
				}
				
			} catch (IOException e) {
				
				//Draw the image as a string if we could not find the image
				Rectangle stringArea = new Rectangle(0, 1, ai.getBounds().width - rightMargin, secondImageY-1);
				drawWeatherString(stringArea, gc, topCondition);
			}
		}
		if (bottomCondition != null) {
			
			try {
				drawWxImage(gc, bottomCondition.getType().getImageName(), secondImageY);
			} catch (IOException e) {
				
				//Draw the image as a string if we could not find the image
				Rectangle stringArea = new Rectangle(0, topImageHeight+2, ai.getBounds().width - rightMargin, secondImageY-1);
				drawWeatherString(stringArea, gc, bottomCondition);
			}
		}
		
		
		gc.dispose();
		return ai;
	}

	/**
	 * Adds an image described by imageName to the provided graphics context.
	 * @param gc The graphics context to draw with.
	 * @param imageName The image name to draw.
	 * @param y The y offset to draw.
	 * @return The height of this image.
	 * @throws IOException If the image name cannot be found.
	 */
	private static int drawWxImage(GC gc, String imageName, int y) throws IOException {
		Image img = ImageUtils.getImage(ImageUtils.WX_IMAGE_BASE_PATH + imageName);
		gc.drawImage(img, 0, y);
		int topImageHeight = img.getBounds().height;
		// Each icon is loaded, drawn and disposed per call, so its height is read before dispose.
		img.dispose();
		return topImageHeight;
	}

	/**
	 * This method will draw a weather description string on the image using
	 * the input weather condition.
	 * @param stringArea The are we should draw to.
	 * @param gc The graphics context to draw with.
	 * @param condition The condition to draw.
	 */
	private static void drawWeatherString(Rectangle stringArea, GC gc, WxCondition condition) {
		ArrayList<String> list = new ArrayList<String>();
		if (condition.getIntensity() != null) {
			list.add(condition.getIntensity().toString());
		}
		if (condition.getType() != null) {
			list.add(condition.getType().toString());
		}
		if (condition.getDescriptor() != null) {
			list.add(condition.getDescriptor().toString());
		}
		Font font = gc.getFont();
		gc.setFont(FontUtils.getPlainImageFont());
		ImageUtils.centerText(gc, list.toArray(new String[list.size()]), stringArea);
		// The caller's font is restored after the labels are drawn.
		gc.setFont(font);
	}
}
