/*
 * Wizard page for web proxy settings: it shows explanatory labels and hands the actual fields to a
 * ProxySettingsComponent. The component receives this page as both its mouse listener and its
 * text-change listener, so every click release or edit reruns checkForErrors. That method copies
 * the component's error state onto the page and then lets the component update which fields are
 * enabled. saveSettings passes straight through to the component.
 */
package com.quarilix.foreflight.wizard;

import com.calberen.foreflight.preferences.ProxySettingsComponent;
import com.calberen.foreflight.util.ColorUtils;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ProxyWizardPage extends WizardPage implements MouseListener, ModifyListener
{
   ProxySettingsComponent proxySettings;
   /**
    * Passed on to the component's constructor in createControl.
    */
   private final boolean isFirstRun;

   protected ProxyWizardPage(boolean isFirstRun)
   {
      super("Network Proxy Settings");
      this.isFirstRun = isFirstRun;
      // Incomplete until the first check in createControl.
      this.setPageComplete(false);
      this.setTitle("Network Proxy Settings");
   }

   public void createControl(Composite parent)
   {
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout(1, false);
      composite.setLayout(layout);

      Label l;
      l = new Label(composite, SWT.NONE);
      l.setText("If you use a web proxy to access the internet, please " +
         "enter that information here.");
      l = new Label(composite, SWT.NONE);
      l.setText("ForeFlight may have been able to detect your settings " +
         "automatically.");
      l = new Label(composite, SWT.NONE);
      l.setText("If you are not sure what to set here, it is probably OK as is.");
      l.setForeground(ColorUtils.RED);
      // An empty label acts as a spacer row between the notes and the fields.
      l = new Label(composite, SWT.NONE);
      l.setText("");

      proxySettings = new ProxySettingsComponent(this.isFirstRun);
      // The page is passed twice, once as the mouse listener and once as the modify listener.
      proxySettings.getComposite(composite, this, this);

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
      if (proxySettings.hasErrors())
      {
         setPageComplete(false);
         setErrorMessage(proxySettings.getErrorMessage());
      }
      else
      {
         setPageComplete(true);
         setErrorMessage(null);
      }

      // Runs on every check whatever its outcome, after the error message has been set.
      proxySettings.enableDisable();
   }

   protected void saveSettings()
   {
      // proxySettings exists only after createControl, so this relies on the page having been
      // shown.
      proxySettings.saveSettings();
   }

   /* (non-Javadoc)
    * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
    */
   public void modifyText(ModifyEvent e)
   {
      this.checkForErrors();
   }
}
