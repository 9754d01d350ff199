/*
 * Wizard page for registration or demo account details, which delegates its fields to a
 * UserRegistrationComponent. The page listens to the component's clicks and text edits, and each
 * one reruns checkForErrors, which copies the component's error state and message onto the page.
 * saveSettings passes through to the component.
 */
package com.quarilix.foreflight.wizard;

import com.calberen.foreflight.view.widgets.UserRegistrationComponent;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class UserRegistrationWizardPage extends WizardPage implements MouseListener, ModifyListener
{
   /**
    * Created in createControl, so checkForErrors and saveSettings may only be called after it.
    */
   UserRegistrationComponent regFields;

   protected UserRegistrationWizardPage()
   {
      super("Registration/Demo Account");
      // Incomplete until the first check in createControl.
      this.setPageComplete(false);
      this.setTitle("Registration/Demo Account");
   }

   public void createControl(Composite parent)
   {
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout(1, false);
      composite.setLayout(layout);

      regFields = new UserRegistrationComponent();
      // The page is passed as both the mouse listener and the modify listener for the component's
      // widgets.
      regFields.getComposite(composite, this, this);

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
      // The page's completion and error message follow the component's validation exactly.
      if (regFields.hasErrors())
      {
         setPageComplete(false);
         setErrorMessage(regFields.getErrorMessage());
      }
      else
      {
         setPageComplete(true);
         setErrorMessage(null);
      }
   }

   protected void saveSettings()
   {
      regFields.saveSettings();
   }

   /* (non-Javadoc)
    * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
    */
   public void modifyText(ModifyEvent e)
   {
      this.checkForErrors();
   }
}
