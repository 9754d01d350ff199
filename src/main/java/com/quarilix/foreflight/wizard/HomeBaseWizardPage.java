/*
 * Wizard page that asks for an optional home airport code and validates it on every keystroke.
 * checkForErrors resolves the typed text through Hibernate airport lookups, keeps the resolved
 * code in internalIcao and sets the page's error message and completion. saveSettings stores the
 * typed text as a preference and adds the resolved code to the favorite airports. createControl
 * must run first, because text is created there.
 */
package com.quarilix.foreflight.wizard;

import com.calberen.foreflight.hibernate.HibernateUtils;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.AirportUtils;
import com.calberen.foreflight.util.ColorUtils;
import com.calberen.foreflight.util.StringUtils;
import com.calberen.foreflight.view.widgets.LabelWidgetBuilder;
import com.quarilix.util.preferences.PreferenceConstants;
import com.quarilix.util.preferences.PreferenceUtils;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.hibernate.Session;

public class HomeBaseWizardPage extends WizardPage implements ModifyListener
{
   /**
    * Lengths above this value and up to 4 pass isInvalidIcaoLength, while lengths from this value
    * upward show an error when invalid. So "AB" gets an error message and "A" does not.
    */
   private static final int MIN_ICAO_LENGTH = 2;
   private Text text;
   /**
    * Set only when a lookup succeeds, possibly with a K prefix, and reset to null when the field
    * is blank.
    */
   private String internalIcao;

   protected HomeBaseWizardPage()
   {
      super("Home Base");
      this.setPageComplete(false);
      this.setTitle("What's your home airport?");
   }

   public void createControl(Composite parent)
   {
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout(2, false);
      composite.setLayout(layout);

      GridData mainLabelLayoutData = new GridData();
      mainLabelLayoutData.minimumWidth = 150;
      mainLabelLayoutData.widthHint = 150;

      new LabelWidgetBuilder("Home airport ICAO: ", "This is optional").build(composite);

      text = new Text(composite, SWT.BORDER);
      text.setBackground(ColorUtils.WHITE);
      text.setLayoutData(mainLabelLayoutData);
      // Prefills the field with the raw text that saveSettings stored earlier.
      text.setText(PreferenceUtils.getPreferences().getString(
            PreferenceConstants.WIZARD_HOME_BASE));
      text.addModifyListener(this);
      // Runs once after the listener is attached, so a prefilled value already decides whether the
      // page is complete.
      this.checkForErrors();

      //required to avoid an error in the system
      this.setControl(composite);
   }

   /* (non-Javadoc)
    * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
    */
   public void modifyText(ModifyEvent e)
   {
      this.checkForErrors();
   }

   /**
    * Not used
    */
   public void mouseUp(MouseEvent e)
   {
   }

   private void checkForErrors()
   {
      String icao = text.getText();

      // A blank field completes the page, since the home airport is optional.
      if (StringUtils.isBlank(icao))
      {
         internalIcao = null;
         setErrorMessage(null);
         setPageComplete(true);
      }
      else
         if (this.isValidIcao(icao))
         {
            setErrorMessage(null);
            setPageComplete(true);
         }
         else
         {
            // Input shorter than two characters is treated as still being typed, so the page is
            // marked incomplete without showing a message.
            if (icao.length() >= MIN_ICAO_LENGTH)
            {
               setErrorMessage("Unable to find an airport using that ICAO that reports weather.");
            }
            else
            {
               setErrorMessage(null);
            }
            setPageComplete(false);
         }
   }

   private boolean isValidIcao(String icao)
   {
      // Upper-casing makes both the lookup and the K-prefixed retry use capital letters, so "sea"
      // is looked up as "SEA".
      icao = icao.toUpperCase();

      if (this.isInvalidIcaoLength(icao))
      {
         return false;
      }
      else
         if (icao.matches(".*\\W.*"))
         {
            // Reached when the code has any character other than a letter, digit or underscore,
            // such as "K-AB". Such input is rejected before any database query.
            return false;
         }
         else
         {
            Session session = HibernateUtils.getSession();
            Airport airport;

            // Tries the code exactly as entered first, using the shared session from
            // HibernateUtils.
            airport = AirportUtils.getAirportByIcao(session, icao);
            if (airport != null)
            {
               internalIcao = icao;
               return true;
            }
            else
               if (icao.length() == 4)
               {
                  // Four-character codes that do not match are not retried with a prefix.
                  return false;
               }
               else
               {
                  // Three-character codes are retried with K in front: "SEA" becomes "KSEA", which
                  // is the value stored if it matches.
                  String kIcao = "K" + icao;
                  airport = AirportUtils.getAirportByIcao(session, kIcao);
                  if (airport != null)
                  {
                     internalIcao = kIcao;
                     return true;
                  }
                  else
                  {
                     return false;
                  }
               }
         }
   }

   private boolean isInvalidIcaoLength(String icao)
   {
      // Accepts only lengths 3 and 4.
      if (icao.length() > MIN_ICAO_LENGTH && icao.length() <= 4)
      {
         return false;
      }
      else
      {
         return true;
      }
   }

   public String getSelectedIcao()
   {
      return internalIcao;
   }

   protected void saveSettings()
   {
      String icao = internalIcao;
      // Stores the field text as typed, not the resolved code. For example, "sea" is saved as
      // typed while "KSEA" goes to the favorites.
      PreferenceUtils.getPreferences().setValue(
            PreferenceConstants.WIZARD_HOME_BASE, text.getText());

      // Favorites change only when a resolved code exists.
      if (!StringUtils.isBlank(icao))
      {
         PreferenceUtils.addToFavoriteAirports(icao);
      }
   }
}
