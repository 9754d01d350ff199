package com.calberen.foreflight.view.widgets;

import com.calberen.foreflight.util.ImageUtils;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class Image extends Canvas implements PaintListener {

   /**
    * Extra pixels added to each dimension; e.g. a 32x32 image gives a 44x44 canvas.
    */
   private static final int IMAGE_BUFFER_OFFSET = 12;

   private String imageName;
   org.eclipse.swt.graphics.Image image;

   /**
    * Construct a new Image instance from the given location. The
    * {@link org.eclipse.swt.graphics.Image} is loaded when first needed and the canvas is then
    * resized to fit it tightly (plus a small buffer for the borders)
    * @param parent
    * @param imageName
    */
   public Image(Composite parent, String imageName) {
      super(parent, SWT.None);

      this.imageName = imageName;
      this.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
      this.addPaintListener(this);
   }

   /**
    * Construct a new image composite using an already built {@link org.eclipse.swt.graphics.Image} instance. This method 
    * uses the image passed in and then resizes itself to the image so that it compacts to fit the image
    * @param parent  
    * @param image  The image to display in this composite
    */
   public Image(Composite parent, org.eclipse.swt.graphics.Image image) {
      super(parent, SWT.None);
      this.image = image;
      imageName = "generated";
      setSize(getImageWidth(), getImageHeight());
      setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
      this.addPaintListener(this);
   }

   @Override
   public void paintControl(PaintEvent e) {
      if (imageName == null) {
         // With no name given, this default image is painted.
         imageName = "winds_view.png"; //$NON-NLS-1$
      }
      if (image == null) {
         loadImage();
      }
      // The image is drawn one pixel in from the corner, inside the buffer.
      e.gc.drawImage(image, 1, 1);
   }

   private void loadImage() {
      try {
         image = ImageUtils.getImage(imageName);
         setSize(getImageWidth(), getImageHeight());
      } catch (IOException e1) {
         // On load failure the system error icon is shown and the missing name goes into the tool
         // tip.
         image = Display.getCurrent().getSystemImage(SWT.ICON_ERROR);
         setSize(getImageWidth(), getImageHeight());
         setToolTipText("Not found: " + imageName);
      }
      redraw();
      layout();
   }

   /**
    * Disposes the held image, unless it is the system error image, which the display owns.
    */
   private void disposeImage() {
      if (this.image != null && this.image != getDisplay().getSystemImage(SWT.ICON_ERROR)) {
         this.image.dispose();
      }
   }

   private int getImageHeight() {
      return image.getBounds().height + IMAGE_BUFFER_OFFSET;
   }

   private int getImageWidth() {
      return image.getBounds().width + IMAGE_BUFFER_OFFSET;
   }

   @Override
   public Point computeSize(int wHint, int hHint, boolean changed) {
      if (image == null) {
         if (imageName == null) {
            // Fixed fallback size used only when neither an image nor a name is set.
            return new Point(10,10);
         }
         loadImage();
      }
      return new Point(getImageWidth(), getImageHeight());
   }

   /**
    * Set the image for this composite. The current image is disposed and replaced.
    * @param image  New Image for this composite
    */
   public void setImage(org.eclipse.swt.graphics.Image image) {
      // The previous image is disposed on replacement, so callers must not reuse an image once
      // passed in.
      disposeImage();
      this.image = image;
      redraw();
      layout();
    }
   
   /**
    * Load and set the image from the given location. The current image is replaced.
    * In addition the Composite will resize itself so that the composite will 'compact' 
    * to the image
    * @param image  Location of Image for this composite
    */
   public void setImage(String image) {
      this.imageName = image;
      disposeImage();
      loadImage();
      redraw();
      layout();
    }

   @Override
   public void dispose() {
      // The held image is disposed with the widget, including images passed in by callers, but not
      // the system error image, which the display owns.
      disposeImage();
      super.dispose();
   }

}
