/*
 * Shows a static welcome message as the wizard's first page, with no input to check.
 */
package com.quarilix.foreflight.wizard;

import com.calberen.foreflight.util.ColorUtils;
import com.calberen.foreflight.view.widgets.LabelWidgetBuilder;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Welcome message wizard page.
 */
public class WelcomeWizardPage extends WizardPage {
  private Composite parent;

  /**
   * Constructor.
   */
  protected WelcomeWizardPage() {
    super("Welcome to ForeFlight!");
    // The page is marked complete at once, so Next is enabled without any user action.
    setPageComplete(true);
    setTitle("Welcome!");
  }

  public void createControl(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(1, false);
    composite.setLayout(layout);
    
    new LabelWidgetBuilder("Welcome to ForeFlight!", "").build(composite);
    // Labels with empty text act as blank spacer rows in the single-column grid.
    new LabelWidgetBuilder("", "").build(composite);
    new LabelWidgetBuilder(
        "This short wizard will step you through the setup of ForeFlight.", "").build(
        composite);
    new LabelWidgetBuilder("", "").build(composite);
    Control warningLabel = new LabelWidgetBuilder(
        "Please remember: ForeFlight is not a substitute for an official, "
            + "FAA-approved weather briefing.", "").build(composite);
    // The briefing warning is the only coloured label, shown in red.
    warningLabel.setForeground(ColorUtils.RED);
    // setControl hands the composite to the wizard; without it the page has no control to display.
    setControl(composite);
  }
}
