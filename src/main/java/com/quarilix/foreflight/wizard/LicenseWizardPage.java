/*
 * Wizard page that shows the license text and an agreement checkbox, and is complete only while
 * the box is checked. createControl loads license.txt from the plugin directory into a read-only,
 * wrapping, scrolling text box. It also preselects the box from the stored WIZARD_ACCEPT_LICENSE
 * preference. Each mouse release on the box reruns checkForErrors, and saveSettings writes the box
 * state back to that preference.
 */
package com.quarilix.foreflight.wizard;

import com.calberen.foreflight.util.ColorUtils;
import com.calberen.foreflight.util.WorkbenchUtils;
import com.calberen.foreflight.view.widgets.CheckBoxWidgetBuilder;
import com.quarilix.util.preferences.PreferenceUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class LicenseWizardPage extends WizardPage implements MouseListener
{
   private Text text;
   /**
    * Created in createControl, so checkForErrors and saveSettings may only be called after it.
    */
   Button agree;

   protected LicenseWizardPage()
   {
      super("License/Disclaimer");
      // Stays incomplete until the checkbox state is checked in createControl.
      this.setPageComplete(false);
      this.setTitle("License");
   }

   public void createControl(Composite parent)
   {
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout(2, false);
      composite.setLayout(layout);

      GridData mainLabelLayoutData = new GridData();
      // Spans both grid columns and reserves a 450 by 200 area for the license text.
      mainLabelLayoutData.horizontalSpan = 2;
      mainLabelLayoutData.minimumWidth = 450;
      mainLabelLayoutData.widthHint = 450;
      mainLabelLayoutData.minimumHeight = 200;
      mainLabelLayoutData.heightHint = 200;

      text = new Text(composite, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
      text.setBackground(ColorUtils.WHITE);
      text.setEditable(false);
      text.setLayoutData(mainLabelLayoutData);

      String licensePath =
         WorkbenchUtils.getAbsolutePathRelativeToPlugin("license.txt");
      File file = new File(licensePath);
      String license;
      try
      {
         // Reads the whole file as US-ASCII. An IOException does not stop the page; a notice is
         // shown in place of the text.
         license = FileUtils.readFileToString(file, "US-ASCII");
         text.setText(license);
      }
      catch (IOException e)
      {
         text.setText("Unable to read license file, " +
               "please contact Bluefield Software to get a copy of the license!");
      }

      agree = (Button) new CheckBoxWidgetBuilder().
            build(composite);
      agree.setText("I agree to the above license");
      agree.setForeground(ColorUtils.BLUE);
      agree.addMouseListener(this);
      // Restores an earlier acceptance; the following check then completes the page at once if the
      // box was already checked.
      agree.setSelection(PreferenceUtils.getPreferences().getBoolean(
            "WIZARD_ACCEPT_LICENSE"));
      this.checkForErrors();

      //required to avoid an error in the system
      this.setControl(composite);
   }

   /* (non-Javadoc)
    * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
    */
   public void mouseDoubleClick(MouseEvent e)
   {
   }

   /* (non-Javadoc)
    * @see org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events.MouseEvent)
    */
   public void mouseDown(MouseEvent e)
   {
   }

   /* (non-Javadoc)
    * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
    */
   public void mouseUp(MouseEvent e)
   {
      this.checkForErrors();
   }

   private void checkForErrors()
   {
      // Completion simply mirrors the checkbox state.
      if (agree.getSelection())
      {
         setPageComplete(true);
      }
      else
      {
         setPageComplete(false);
      }

   }

   protected void saveSettings()
   {
      // Saves the checkbox state as a boolean, whether checked or not.
      PreferenceUtils.getPreferences().setValue(
            "WIZARD_ACCEPT_LICENSE",
            agree.getSelection());
   }
}
