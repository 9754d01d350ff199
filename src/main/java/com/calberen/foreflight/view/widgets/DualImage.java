package com.calberen.foreflight.view.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Two canvas images arranged by a single row layout, with no gap between them.
 */
public class DualImage extends Composite {

   private Image firstImage;
   private Image secondImage;

   /**
    * Construct a new DualImage. A DualImage is a {@link Composite} that contains
    * two {@link Image Images}. It uses a {@link RowLayout} to either stack the two
    * images or place them side by side, depending on the <code>horizontal</code> flag.
    * <br/>
    * The first image is created using the <code>image1</code> value and the second
    * image is created using the <code>image2</code> value. If <code>horizontal</code>
    * is <code>true</code> then <code>image1</code> will be placed to the 'left' of 
    * <code>image2</code>. If <code>horizontal</code> is <code>false</code> then 
    * <code>image1</code> will be placed 'above' <code>image2</code>.
    * <br/>
    * If <code>image1</code> or <code>image2</code> are <code>null</code> then 
    * a default 'generic' image is used. 
    * 
    * @param parent   The parent Composite in which this DualImage will be displayed
    * @param image1    The name of the first image to display
    * @param image2    The name of the second image to display
    * @param horizontal If <code>true</code>sets the layout of this composite to 
    * {@link SWT#HORIZONTAL} one after the other, if <code>false</code> sets the layout
    * to {@link SWT#VERTICAL} one on top of the other. 
    * @see Image
    * @see RowLayout
    */
   public DualImage(Composite parent, String image1, String image2, boolean horizontal) {
      super(parent, SWT.None);

      RowLayout layout = new RowLayout();
      // fill makes both images share the cross-axis size, and wrap false keeps them on one row or
      // column.
      layout.fill = true;
      layout.wrap = false;
      layout.spacing = 0;
      layout.type = horizontal ? SWT.HORIZONTAL : SWT.VERTICAL;
      this.setLayout(layout);

      setBackground(getParent().getBackground());

      // These are the canvas widgets of this package, not SWT graphics images; names are loaded on
      // first paint or size query.
      this.firstImage = new Image(this, image1);
      this.secondImage = new Image(this, image2);
   }
   
   public void setRightImage(org.eclipse.swt.graphics.Image image) {
      // Replacing the image disposes the one previously shown by that canvas.
      secondImage.setImage(image);
      redraw();
      layout();
   }
   
   public void setRightImage(String image) {
      secondImage.setImage(image);
      redraw();
      layout();
   }

   public void setLeftImage(org.eclipse.swt.graphics.Image image) {
      firstImage.setImage(image);
      redraw();
      layout();
   }
   
   public void setLeftImage(String image) {
      firstImage.setImage(image);
      redraw();
      layout();
   }



}
