/*
 * Runs the first-start setup dialog as five pages in a fixed order: welcome, license, proxy, home
 * base and user registration. Finishing makes each settings page save, applies the chosen home
 * airport only on the first completion, records completion in the preference store and starts
 * verification. Cancelling before any completion asks for confirmation and, if confirmed, closes
 * the whole workbench.
 */
package com.quarilix.foreflight.wizard;

import com.calberen.foreflight.application.Verification;
import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.data.AirportSelection;
import com.calberen.foreflight.hibernate.HibernateUtils;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.AirportUtils;
import com.calberen.foreflight.util.StringUtils;
import com.calberen.foreflight.util.WorkbenchUtils;
import com.quarilix.util.preferences.PreferenceConstants;
import com.quarilix.util.preferences.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard for when people first start up ForeFlight for the first time.
 */
public class WelcomeWizard extends Wizard {
  private WizardPage welcomePage;

  /**
   * Holds the pages in display order; addPages registers them in this order and getStartingPage
   * returns index 0, so the welcome page must stay first.
   */
  private List<WizardPage> pages;
  LicenseWizardPage licenseWizardPage;
  private ProxyWizardPage proxyPage;
  private HomeBaseWizardPage homebasePage;

  private UserRegistrationWizardPage userRegPage;

  public WelcomeWizard() {
    super();
    pages = new ArrayList<WizardPage>(5);
    pages.add(new WelcomeWizardPage());
    licenseWizardPage = new LicenseWizardPage();
    pages.add(licenseWizardPage);
    // The proxy page gets true when the completion flag is still false, that is, on a first run.
    proxyPage = new ProxyWizardPage(!hasBeenCompletedBefore());
    pages.add(proxyPage);
    homebasePage = new HomeBaseWizardPage();
    pages.add(homebasePage);
    userRegPage = new UserRegistrationWizardPage();
    pages.add(userRegPage);
    setWindowTitle("Welcome to ForeFlight!");
  }

  @Override
  public boolean performCancel() {
    boolean completed = hasBeenCompletedBefore();
    // If the wizard has been completed before, cancel just closes the dialog with no prompt.
    if (!completed) {
      boolean confirmed = MessageDialog.openQuestion(getShell(),
          "Are you sure you want to exit?",
          "This wizard needs to be completed before ForeFlight "
              + "can run.\n\nPlease finish the wizard by filling "
              + "in the required fields.  Otherwise you can close the "
              + "program by pressing \"yes\". \n\nWould you like to exit?");
      if (!confirmed) {
        // Returning false keeps the wizard open so the user can finish it.
        return false;
      } else {
        // The workbench closes once this wizard has closed.
        getShell().getDisplay().asyncExec(new Runnable() {
          public void run() {
            PlatformUI.getWorkbench().close();
          }
        });
      }
    }
    return true;
  }

  private boolean hasBeenCompletedBefore() {
    // An unset boolean key reads as false, so a fresh install counts as never completed.
    return PreferenceUtils
        .getPreferences()
        .getBoolean(PreferenceConstants.HAS_COMPLETED_WELCOME_WIZARD_BEFORE);
  }

  @Override
  public boolean performFinish() {
    licenseWizardPage.saveSettings();
    proxyPage.saveSettings();
    homebasePage.saveSettings();
    userRegPage.saveSettings();
    // This is checked before the flag is set below; on later runs the home base is saved but not
    // applied as the current selection.
    if (!hasBeenCompletedBefore()) {
      String icao = homebasePage.getSelectedIcao();
      // A blank ICAO skips the database lookup and leaves the selection unchanged.
      if (!StringUtils.isBlank(icao)) {
        Airport airport = AirportUtils.getAirportByIcao(
          HibernateUtils.getSession(),
          icao);
        AirportManager.getManager().setSelection(new AirportSelection(airport));
      }
    }
    PreferenceUtils.getPreferences().setValue(
        PreferenceConstants.HAS_COMPLETED_WELCOME_WIZARD_BEFORE, true);
    // start the verification process
    new Verification(WorkbenchUtils.getActiveWorkbenchWindow().getShell());
    return true;
  }

  @Override
  public void addPages() {
    for (int i = 0; i < pages.size(); i++) {
      this.addPage(pages.get(i));
    }
    super.addPages();
  }

  @Override
  public IWizardPage getStartingPage() {
    return pages.get(0);
  }

}
