package com.calberen.foreflight.view.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A widget builder that builds a label widget.
 */
public class LabelWidgetBuilder extends WidgetBuilder {

   private final String toolTip;

   private final String displayText;
   
   /**
    * Construct a new LabelWidgetBuilder.  This initializes the display text and tool tip for the label
    * @param displayText  The text that will be displayed
    * @param toolTip   The tool tip for the label
    */
   public LabelWidgetBuilder(String displayText, String toolTip) {
      this.displayText = displayText;
      this.toolTip = toolTip;
   }

   /**
    * Overrides the {@link WidgetBuilder#build(Composite)} method to return a new instance of a label.
    */
   @Override
   public Control build(Composite parent) {
      // Text is right-aligned so it sits flush against the control beside it.
      Label label = new Label(parent, SWT.RIGHT);
      label.setText(displayText);
      label.setToolTipText(toolTip);
      return label;
   }
}
