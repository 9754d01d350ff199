package com.calberen.foreflight.view.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Builds a plain SWT check box with no text or selection set.
 */
public class CheckBoxWidgetBuilder extends WidgetBuilder {
   
   /**
    * Construct a new check box builder. 
    */
   public CheckBoxWidgetBuilder() {
      // nothing to do here
   }
   
   /**
    * Override the {@link WidgetBuilder#build(Composite)} method to 
    * return a new instance of a {@link SWT#CHECK check box} button.
    */
   @Override
   public Control build(Composite parent) {
      Button button = new Button(parent, SWT.CHECK);
      return button;
   }
}
