/*
 * Image widget initialized with a new blank SWT image of the given width and height.
 */
package com.calberen.foreflight.view;

import com.calberen.foreflight.view.widgets.Image;

import org.eclipse.swt.widgets.Composite;

public final class BlankImage extends Image {
	public BlankImage(Composite parent, int width, int height) {
		super(parent, new BlankSwtImage(width, height).getImage());
	}
}
