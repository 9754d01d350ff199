package com.calberen.foreflight.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class WidgetUtils {
	private static final String NUMITEMS_VAR_NAME_PART = "NumItems";
	private static final String ITEM_PREF_VAR_NAME_MIDDLE = "Item";
	
	/**
	 * Sets the minimum and preferred width of a text field from the number of
	 * characters that should fit in it.
	 * 
	 * If minChars is not positive, 5 characters are used. If preferredChars is
	 * not positive, twice minChars is used.
	 * 
	 * @param text The text to be set
	 */
	public static void setTextFieldWidth(Text text, int minChars, int preferredChars) {
		if(minChars <= 0)
			minChars = 5;
		if(preferredChars <= 0)
			preferredChars = 2 * minChars;
		
		// calculate the width needed for the character counts and set it as the minimum and preferred width
		GC gc = new GC(text);
		int charwidth = gc.getFontMetrics().getAverageCharWidth();
		GridData data = new GridData();
		data.minimumWidth = charwidth * minChars;
		data.widthHint = (charwidth * preferredChars);
		
		// Replaces any layout data already set; GridData only takes effect in a parent using
		// GridLayout.
		text.setLayoutData(data);
		gc.dispose();
	}
	
	/**
	 * Bounds are read on every paint, so the line follows later resizes of the control.
	 */
	public static void drawBorderLine(final Control comp, final int location, final Color color) {
		comp.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent evt) {
				drawBorderLine(evt.gc, location, color, comp.getBounds());
			}
		});
	}
	
	/**
	 * A location other than LEFT, RIGHT, TOP or BOTTOM leaves all coordinates 0 and draws only at
	 * the origin.
	 */
	private static void drawBorderLine(GC gc, int location, Color color, Rectangle rect) {
		int startx = 0;
		int endx = 0;
		int starty = 0;
		int endy = 0;
		int width = rect.width;
		int height = rect.height;
		
		gc.setForeground(color);
		
		if(location == SWT.LEFT) {
			// just start from 0
			endy = height;
		} else if(location == SWT.RIGHT) {
			// get width of canvas and make line until height of canvas
			startx = width - 1; // draw line on last column
			endx = width - 1; // draw line on last column
			endy = height;
		} else if(location == SWT.BOTTOM) {
			// get height of canvas and draw line on last row
			endx = width;
			starty = height - 1;
			endy = height - 1;
		} else if(location == SWT.TOP) {
			// draw line of length width of row 0
			endx = width;
		}
		
		gc.drawLine(startx, starty, endx, endy);
	}
}
