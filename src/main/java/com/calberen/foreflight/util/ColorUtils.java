/*
 * Shared SWT colors created once, when the class loads, from the display of the loading thread.
 */
package com.calberen.foreflight.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public final class ColorUtils {
	/**
	 * Display.getCurrent returns null off a UI thread. If the class first loads there, every
	 * initializer below fails with a NullPointerException.
	 */
	private static final Display display = Display.getCurrent();
    /**
     * System colors belong to the display and must not be disposed by callers.
     */
    public static final Color WHITE  = display.getSystemColor(SWT.COLOR_WHITE);
    public static final Color BLACK  = display.getSystemColor(SWT.COLOR_BLACK);
    public static final Color RED    = display.getSystemColor(SWT.COLOR_RED);
    public static final Color BLUE   = display.getSystemColor(SWT.COLOR_BLUE);
    public static final Color GREEN  = display.getSystemColor(SWT.COLOR_GREEN);
    public static final Color YELLOW = display.getSystemColor(SWT.COLOR_YELLOW);
    public static final Color GRAY   = display.getSystemColor(SWT.COLOR_GRAY);
    public static final Color CYAN   = display.getSystemColor(SWT.COLOR_CYAN);
    public static final Color MAGENTA= display.getSystemColor(SWT.COLOR_MAGENTA);
    
    public static final Color DARK_RED    = display.getSystemColor(SWT.COLOR_DARK_RED);
    public static final Color DARK_BLUE   = display.getSystemColor(SWT.COLOR_DARK_BLUE);
    public static final Color DARK_GREEN  = display.getSystemColor(SWT.COLOR_DARK_GREEN);
    public static final Color DARK_YELLOW = display.getSystemColor(SWT.COLOR_DARK_YELLOW);
    public static final Color DARK_GRAY   = display.getSystemColor(SWT.COLOR_DARK_GRAY);
    public static final Color DARK_CYAN   = display.getSystemColor(SWT.COLOR_DARK_CYAN);
    public static final Color DARK_MAGENTA= display.getSystemColor(SWT.COLOR_DARK_MAGENTA);
    
    /**
     * These come from getColor, so each is a new Color allocated on the display rather than a
     * system color.
     */
    public static final Color IMAGE_SKY_BLUE = getColor(129, 203, 253);
    /**
     * Same object as DARK_GREEN, not a separate color.
     */
    public static final Color IMAGE_GRASS_GREEN = DARK_GREEN;
    public static final Color IMAGE_GROUND_BROWN = getColor(99, 66, 0);

	/**
	 * Each call allocates a new Color that the caller owns and must dispose.
	 */
	public static Color getColor(int r, int g, int b) {
		return new Color(display, r, g, b);
	}

}
