/*
 * Builds a preferences page for proxy settings and automatic weather updates, and saves both on
 * OK. createContents lays out a three-column grid, hands the proxy widgets to a
 * ProxySettingsComponent, then adds an auto-update checkbox and a frequency slider seeded from
 * PreferenceUtils. The slider works in ten-minute steps, and getFrequency converts a step back to
 * minutes. Text edits and mouse-ups rerun checkFieldsForErrors, which consults only the proxy
 * component, and mouse-ups also rerun enableDisable, which greys out the slider when updates are
 * off.
 */
package com.calberen.foreflight.preferences;

import com.calberen.foreflight.view.widgets.CheckBoxWidgetBuilder;
import com.calberen.foreflight.view.widgets.LabelWidgetBuilder;
import com.quarilix.util.preferences.PreferenceConstants;
import com.quarilix.util.preferences.PreferenceUtils;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class NetworkPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, MouseListener, ModifyListener
{
  /**
   * Frequencies are in minutes; the minimum is also the slider's step size, so 10 to 360 minutes
   * maps to slider positions 1 to 36.
   */
  private static final int MAX_FREQUENCY = 360;
  private static final int MIN_FREQUENCY = 10;

  private static final int NUM_COLS = 3; 
  private static final int LABEL_MAX_WIDTH = 400;
  private Composite comp;

  private static final String DESC_AUTO =  "These settings instruct ForeFlight whether and how" +
                                           " often to update weather data for the current airport.";
  private Scale frequencySlider;
  private Button wantsAutoUpdates;
  private Label frequencyLabel;

  private ProxySettingsComponent proxySettingsComponent;
  
  @Override
  protected Control createContents(Composite comp)
  {
    // Drops the Restore Defaults and Apply buttons, so changes are saved only through performOk.
    noDefaultAndApplyButton();
    
    // Kept in a field so the slider listener can re-lay out the page after the frequency label
    // changes.
    this.comp = comp;

    GridLayout layout = new GridLayout(NUM_COLS, false);
    comp.setLayout(layout);

    GridData mainLabelLayoutData = new GridData();
    mainLabelLayoutData.horizontalSpan = NUM_COLS;
    mainLabelLayoutData.widthHint = LABEL_MAX_WIDTH;

    
    // PROXY-------------------------------------------------------------------
    
    proxySettingsComponent = new ProxySettingsComponent(false);
    
    proxySettingsComponent.getComposite(comp, this, this);
    
    Label blank = new Label(comp, SWT.NONE);
    blank.setText("");
    blank.setLayoutData(mainLabelLayoutData);
    
  
    // WEATHER UPDATES-------------------------------------------------------------------
    
        
    Label weatherHelpInfo = new Label(comp, SWT.LEFT | SWT.WRAP);
    weatherHelpInfo.setText(DESC_AUTO);
    weatherHelpInfo.setLayoutData(mainLabelLayoutData);
    
    
    // Should auto-updates happen?
    wantsAutoUpdates = (Button) new CheckBoxWidgetBuilder().build(comp);
    wantsAutoUpdates.addMouseListener(this);
    
    wantsAutoUpdates.setSelection(PreferenceUtils.getPreferences().getBoolean(PreferenceConstants.AUTO_UPDATE_WEATHER));
    wantsAutoUpdates.setText("Update automatically");
    
    new LabelWidgetBuilder("", "").build(comp).setToolTipText("");
    
    // Get the current frequency
    int freq = PreferenceUtils.getPreferences().getInt(PreferenceConstants.AUTO_UPDATE_FREQUENCY);
    
    // If it's unset (0), then assume the default
    if (freq == 0)
    {
      freq = MIN_FREQUENCY;
    }

    new LabelWidgetBuilder("", "").build(comp).setToolTipText("");
    new LabelWidgetBuilder("Frequency:", "").build(comp).setToolTipText("Enter the desired number of minutes between updates.");
    frequencyLabel = (Label) new LabelWidgetBuilder(getTextForFrequency(freq), "").build(comp);
    new LabelWidgetBuilder("", "").build(comp).setToolTipText("");
    
    frequencySlider = new Scale(comp, SWT.HORIZONTAL);
    // Slider positions count ten-minute steps: minimum 1, maximum 36, and a page increment of 6
    // steps, one hour.
    frequencySlider.setMinimum(MIN_FREQUENCY / MIN_FREQUENCY);
    frequencySlider.setMaximum(MAX_FREQUENCY / MIN_FREQUENCY); 
    frequencySlider.setPageIncrement(MIN_FREQUENCY * 6 / MIN_FREQUENCY);
    GridData sliderData = new GridData();
    sliderData.horizontalSpan = NUM_COLS - 1;
    frequencySlider.setLayoutData(sliderData);
    frequencySlider.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        int freq = getFrequency();
        String text = getTextForFrequency(freq);
        frequencyLabel.setText(text);
        // Re-lays out the composite so the label can grow, for example from "50 minutes" to "1
        // hour, 10 minutes".
        comp.layout(true);
      }

    });
    
    // set the slider
    frequencySlider.setSelection( freq / MIN_FREQUENCY);
    checkFieldsForErrors();
    
    // Runs after the slider exists, since enableDisable sets its enabled state from the checkbox.
    enableDisable();
    
    // Return it!
    return comp;
  }

  /**
   * Whole hours print as hours, anything under 60 as minutes, and the rest as both; 120 gives "2
   * hours" and 150 gives "2 hours, 30 minutes".
   */
  private String getTextForFrequency(int freq)
  {
    String text;
    
    if (freq % 60 == 0)
    {
      if (freq == 60)
      {
        text = "1 hour";  
      }
      else
      {
        text = freq / 60 + " hours";
      }
    }
    else if (freq < 60)
    {
      text = freq + " minutes";
    }
    else
    {
      int hours = freq / 60;
      int minutes = freq % 60;
      text = hours + (hours > 1 ? " hours, " : " hour, ") + minutes + (minutes == 1 ? "minute" : " minutes");  
    }

    return text;
  }

  @Override
  public void init(IWorkbench workbench)
  {
  }

  /**
   * Only the proxy component is validated; if it has errors its message is shown, otherwise the
   * page is marked valid again.
   */
  private void checkFieldsForErrors()
  {
    if (proxySettingsComponent.hasErrors())
    {
      showError(proxySettingsComponent.getErrorMessage());
      return;
    }
    
    clearErrors();
  }

  private void showError(String msg)
  {
    setErrorMessage(msg);
    // An invalid page lets the preference dialog keep OK disabled until clearErrors runs.
    setValid(false);
  }


  private void clearErrors()
  {
    setValid(true);
    setErrorMessage(null);
  }

  @Override
  public boolean performOk()
  {
    proxySettingsComponent.saveSettings();
    
    PreferenceUtils.getPreferences().setValue(PreferenceConstants.AUTO_UPDATE_WEATHER, wantsAutoUpdates.getSelection());
    // Saves minutes, not the slider position, so position 9 is stored as 90.
    PreferenceUtils.getPreferences().setValue(PreferenceConstants.AUTO_UPDATE_FREQUENCY, getFrequency());
 
    return true;
  }

  private int getFrequency()
  {
    return frequencySlider.getSelection() * MIN_FREQUENCY;
  }

  @Override
  public void modifyText(ModifyEvent e)
  {
    checkFieldsForErrors();
  }

  @Override
  public void mouseDoubleClick(MouseEvent e)
  {
    // Nothing
  }

  @Override
  public void mouseDown(MouseEvent e)
  {
    // Nothing
  }

  @Override
  public void mouseUp(MouseEvent e)
  {
    checkFieldsForErrors();
    enableDisable();
  }

  private void enableDisable()
  {
    proxySettingsComponent.enableDisable();
    // The slider is usable only while automatic updates are checked.
    frequencySlider.setEnabled(wantsAutoUpdates.getSelection());
  }


  

}
