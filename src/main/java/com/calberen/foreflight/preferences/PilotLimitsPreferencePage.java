/*
 * Lets the pilot set personal flight limits, each as a checkbox that turns the limit on, a
 * whole-number text field and a units label. addLimitRow builds one row, records both widgets in
 * the fields map and the display text in fieldDisplayLabels, and relies on PilotLimitsUtils for
 * key names, initial values and saving. Checkbox clicks and text edits feed enableDisable, which
 * greys out text fields whose box is off, and checkFieldsForErrors, which validates each checked
 * limit. performOk walks the same map and saves checkbox keys and text keys separately.
 */
package com.calberen.foreflight.preferences;

import com.calberen.foreflight.util.PilotLimitsUtils;
import com.calberen.foreflight.util.WidgetUtils;
import com.calberen.foreflight.view.widgets.CheckBoxWidgetBuilder;
import com.calberen.foreflight.view.widgets.LabelWidgetBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PilotLimitsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, MouseListener, ModifyListener
{
  private static final int LABEL_MAX_WIDTH = 400;

  private static final String KTS = "kts";
  private static final String FEET = "ft";
  private static final String MILES = "sm";

  private static final int NUM_COLS = 3;

  private static final String DESC = "These settings are used to alert you when weather or other conditions may exceed your personal limits for flight.";

  // Max wind speed
  private Text maxWindSpeed;

  /**
   * Holds every row's checkbox under its checkbox name and its text field under the plain field
   * name; the other methods tell the two apart with isCheckboxFieldName.
   */
  private Map<String, Control> fields = new HashMap<String, Control>();
  /**
   * Maps each plain field name to the row's display text, which is used in error messages.
   */
  private Map<String, String> fieldDisplayLabels = new HashMap<String, String>();
  private Composite comp;

  @Override
  protected Control createContents(Composite comp)
  {
    // Removes the Restore Defaults and Apply buttons, so values are stored only by performOk.
    this.noDefaultAndApplyButton();

    this.comp = comp;

    GridLayout layout = new GridLayout(NUM_COLS, false);
    comp.setLayout(layout);

    GridData mainLabelLayoutData = new GridData();
    mainLabelLayoutData.horizontalSpan = NUM_COLS;
    mainLabelLayoutData.widthHint = LABEL_MAX_WIDTH;

    Label helpInfo = new Label(comp, SWT.LEFT | SWT.WRAP);
    helpInfo.setText(DESC);
    helpInfo.setLayoutData(mainLabelLayoutData);

    addLimitRow("Maximum wind speed", PilotLimitsUtils.MAX_WINDS,
        "Please input the maximum winds (from any direction) you consider safe for flight.", KTS);

    addLimitRow("Maximum crosswind component for (predicted) active runway",
        PilotLimitsUtils.MAX_XWINDS,
        "Please input the maximum crosswind you consider safe for flight.", KTS);

    addLimitRow("Minimum visibility", PilotLimitsUtils.MIN_VISIBILITY,
        "Please input the minimum visibility you consider safe for flight.", MILES);

    addLimitRow("Minimum ceiling height (AGL, broken layer or worse)",
        PilotLimitsUtils.MIN_BROKEN_OR_WORSE_CLOUDS,
        "Please input the minimum height for a broken cloud layer that you consider safe for flight.",
        FEET);

    addLimitRow("Minimum (predicted) active runway length",
        PilotLimitsUtils.MIN_RUNWAY_LENGTH, "Please input your minimum safe runway length.",
        FEET);

    addLimitRow("Maximum flight altitude",
        PilotLimitsUtils.MAX_FLIGHT_ALTITUDE,
        "Please input your typical aircraft ceiling; this is used when displaying weather information.", FEET);

    // Validates after all rows exist, so loaded values that break a rule are reported as soon as
    // the page opens.
    checkFieldsForErrors();

    // Then greys out the text fields whose checkbox is cleared.
    enableDisable();

    return comp;
  }

  /**
   * Each row fills the three grid columns in order: checkbox with label, text field, then units
   * label.
   */
  private void addLimitRow(String displayText, String fieldName, String tooltip, String units)
  {
    fieldDisplayLabels.put(fieldName, displayText);

    Button checkbox = (Button) new CheckBoxWidgetBuilder().build(comp);
    String checkBoxFieldName = PilotLimitsUtils.getFieldCheckboxName(fieldName);
    checkbox.setSelection(PilotLimitsUtils.getCheckboxValue(checkBoxFieldName));
    checkbox.addMouseListener(this);
    // Toggling with the keyboard fires no mouse event, so a selection does the same as a click.
    checkbox.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // mouseUp ignores its event, so passing null is enough.
        mouseUp(null);
      }
    });
    checkbox.setText(displayText + ":");
    fields.put(checkBoxFieldName, checkbox);

    Text textField = new Text(comp, SWT.BORDER);

    textField.setToolTipText(tooltip);

    WidgetUtils.setTextFieldWidth(textField, 5, -1);

    // The initial text is read using the key that getTextFieldName derives, while the widget is
    // stored under the plain fieldName.
    textField.setText(PilotLimitsUtils.getLimitValue(PilotLimitsUtils.getTextFieldName(fieldName)));
    textField.addModifyListener(this);

    fields.put(fieldName, textField);

    new LabelWidgetBuilder(units, tooltip).build(comp);
  }

  @Override
  public void init(IWorkbench workbench)
  {
  }

  private void checkFieldsForErrors()
  {
    Set<String> fieldNames = fields.keySet();

    // HashMap order is unspecified, so when several rows are invalid, which message appears is not
    // fixed; the loop stops at the first error it finds.
    for (String fieldName : fieldNames)
    {
      Control control = fields.get(fieldName);

      if (PilotLimitsUtils.isCheckboxFieldName(fieldName))
      {
        boolean isChecked = ((Button) control).getSelection();

        // An unchecked limit is not validated, so its text may be blank or anything else.
        if (isChecked)
        {
          String textFieldName = PilotLimitsUtils.getTextFieldName(fieldName);
          // The checkbox name is mapped back to the text field's key to find its widget and its
          // display label.
          Control textControl = fields.get(textFieldName);

          if (textControl != null && textControl instanceof Text)
          {
            String displayValue = fieldDisplayLabels.get(textFieldName);

            String value = ((Text) textControl).getText();

            if (StringUtils.isBlank(value))
            {
              showError("You must fill in a value for \"" + displayValue + "\"");
              return;
            }
            else
            {
              try
              {
                // Only whole numbers of 1 or more pass: "0" fails as not positive, while "2.5" or
                // "10 ft" throws and gets the whole-number message.
                int i = Integer.parseInt(value);

                if (i < 1)
                {
                  showError("You must fill in a positive numeric value for \"" + displayValue + "\"");
                  return;
                }
              }
              catch (NumberFormatException e)
              {
                showError("You must fill in a (whole) number value for \"" + displayValue + "\"");
                return;
              }
            }

          }
        }
      }
    }

    // Reached only when no checked limit failed, so the page becomes valid again.
    clearErrors();
  }

  private void showError(String msg)
  {
    setErrorMessage(msg);
    // Marking the page invalid lets the preference dialog keep OK disabled while the message
    // shows.
    setValid(false);
  }

  private void clearErrors()
  {
    setValid(true);
    setErrorMessage(null);
  }

  private void enableDisable()
  {
    Set<String> fieldNames = fields.keySet();

    for (String fieldName : fieldNames)
    {
      if (PilotLimitsUtils.isCheckboxFieldName(fieldName))
      {
        Control control = fields.get(fieldName);

        boolean isChecked = ((Button) control).getSelection();

        String textFieldName = PilotLimitsUtils.getTextFieldName(fieldName);
        Control text = fields.get(textFieldName);

        text.setEnabled(isChecked);
      }
    }
  }

  @Override
  public boolean performOk()
  {
    // Unchecked limits still have their text saved, so a value survives turning its checkbox off.
    Set<String> fieldNames = fields.keySet();

    for (String fieldName : fieldNames)
    {
      Control control = fields.get(fieldName);

      if (PilotLimitsUtils.isCheckboxFieldName(fieldName))
      {
        boolean isChecked = ((Button) control).getSelection();
        PilotLimitsUtils.saveCheckboxField(fieldName, isChecked);
      }
      else
      {
        String value = ((Text) control).getText();
        PilotLimitsUtils.saveLimitValueField(fieldName, value);
      }
    }

    return true;
  }

  @Override
  public void modifyText(ModifyEvent e)
  {
    // Every keystroke in a limit field revalidates the whole page.
    checkFieldsForErrors();
  }

  @Override
  public void mouseDoubleClick(MouseEvent e)
  {
  }

  @Override
  public void mouseDown(MouseEvent e)
  {
  }

  @Override
  public void mouseUp(MouseEvent e)
  {
    // Enabling runs first, then validation runs against the new checkbox states.
    enableDisable();
    checkFieldsForErrors();
  }

}
