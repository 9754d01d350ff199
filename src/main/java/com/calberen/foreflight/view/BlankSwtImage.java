package com.calberen.foreflight.view;

import com.calberen.foreflight.util.ColorUtils;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * A simple class that allows us to set an initial image on views
 */
class BlankSwtImage {
	/**
	 * Created on the current Display, so the constructor must run on the UI thread.
	 */
	Image image;
	
	public BlankSwtImage(int width, int height) {
		this.image = new Image(Display.getCurrent(), width, height);
		this.image.setBackground(ColorUtils.WHITE);
	}
	
	public Image getImage() {
		return this.image;
	}	
}
