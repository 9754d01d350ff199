/*
 * Persists and restores the main window's size, position and maximized state across runs. It also
 * decides, when the window first opens, whether to start a registration check or the welcome
 * wizard. Stored values are read in preWindowOpen (size) and createWindowContents (location,
 * maximized) before the window shows. They are written back in preWindowShellClose when the user
 * closes the window. Action bars are handed to ApplicationActionBarAdvisor; the cool bar is hidden
 * and the status line and progress indicator are shown.
 */
package com.calberen.foreflight.application;

import com.calberen.foreflight.actions.OpenWelcomeWizardAction;
import com.quarilix.util.preferences.PreferenceConstants;
import com.quarilix.util.preferences.PreferenceUtils;

import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

  public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
    super(configurer);
  }

  @Override
  public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
    return new ApplicationActionBarAdvisor(configurer);
  }

  @Override
  public void preWindowOpen() {
    IWorkbenchWindowConfigurer configurer = getWindowConfigurer();

    // Fall back to a default size when no usable size is stored
    int width = Plugin.getDefault().getPreferenceStore().getInt(PreferenceConstants.MAIN_WINDOW_WIDTH_VAR_NAME);

    // Values below 10 count as missing or unusable, so a stored width of 0 becomes
    // DEFAULT_WINDOW_WIDTH; height follows the same rule.
    if (width < 10) {
      width = PreferenceConstants.DEFAULT_WINDOW_WIDTH;
    }

    int height = Plugin.getDefault().getPreferenceStore().getInt(PreferenceConstants.MAIN_WINDOW_HEIGHT_VAR_NAME);
    if (height < 10) {
      height = PreferenceConstants.DEFAULT_WINDOW_HEIGHT;
    }

    configurer.setInitialSize(new Point(width, height));
    configurer.setShowCoolBar(false);
    configurer.setShowStatusLine(true);
    configurer.setShowProgressIndicator(true);
  }

  @Override
  public void createWindowContents(Shell shell) {

    // Only restore a stored location with positive coordinates
    int locationX = Plugin.getDefault().getPreferenceStore().getInt(PreferenceConstants.MAIN_WINDOW_X_LOCATION_VAR_NAME);
    int locationY = Plugin.getDefault().getPreferenceStore().getInt(PreferenceConstants.MAIN_WINDOW_Y_LOCATION_VAR_NAME);
    // Both coordinates must be above 0, so a window saved at x 0, or with a negative x, opens at
    // the platform's default spot instead.
    if (locationX > 0 && locationY > 0) {
      getWindowConfigurer().getWindow().getShell().setLocation(new Point(locationX, locationY));
    }

    // The maximized flag is written on every close, so it reflects the last session even when
    // location and size were not saved.
    getWindowConfigurer().getWindow().getShell().setMaximized(Plugin.getDefault().getPreferenceStore().getBoolean(PreferenceConstants.MAIN_WINDOW_MAXIMIZED_VAR_NAME));
    super.createWindowContents(shell);
  }


  @Override
  public void postWindowOpen() {
    super.postWindowCreate();
    boolean hasRunBefore = PreferenceUtils.getPreferences().getBoolean("HAS_RUN_FOREFLIGHT_BEFORE");
    boolean hasValidReg = PreferenceUtils.getPreferences().getBoolean("REG_CHECKED_OK");

    // The server check runs only when both the first-run flag and the last check result are set;
    // otherwise the welcome wizard opens, which covers both a first run and a previously failed
    // check.
    if (hasRunBefore && hasValidReg) {

      // Validate the user has a real registration
      new Verification(getWindowConfigurer().getWindow().getShell());
    } else {
      new OpenWelcomeWizardAction(getWindowConfigurer().getWindow()).run();
    }

    /** Remove Help Content perferences page if it's around */
    PreferenceManager pm = getWindowConfigurer().getWindow().getWorkbench().getPreferenceManager();
    // Removes the help browser page from the preferences dialog by its id, each time the window
    // opens.
    pm.remove("org.eclipse.help.ui.browsersPreferencePage");

  }

  @Override
  public boolean preWindowShellClose() {

    boolean isMaxed = getWindowConfigurer().getWindow().getShell().getMaximized();
    PreferenceUtils.getPreferences().setValue(PreferenceConstants.MAIN_WINDOW_MAXIMIZED_VAR_NAME, isMaxed);

    // Store the window location because we aren't maxed out
    if (!isMaxed) {
      saveWindowLocation();
      saveWindowSize();
    }

    return super.preWindowShellClose();
  }

  private void saveWindowLocation() {
    int locationX = getWindowConfigurer().getWindow().getShell().getLocation().x;
    int locationY = getWindowConfigurer().getWindow().getShell().getLocation().y;
    PreferenceUtils.getPreferences().setValue(PreferenceConstants.MAIN_WINDOW_X_LOCATION_VAR_NAME, locationX);
    PreferenceUtils.getPreferences().setValue(PreferenceConstants.MAIN_WINDOW_Y_LOCATION_VAR_NAME, locationY);
  }

  private void saveWindowSize() {
    int width = getWindowConfigurer().getWindow().getShell().getBounds().width;
    int height = getWindowConfigurer().getWindow().getShell().getBounds().height;
    PreferenceUtils.getPreferences().setValue(PreferenceConstants.MAIN_WINDOW_WIDTH_VAR_NAME, width);
    PreferenceUtils.getPreferences().setValue(PreferenceConstants.MAIN_WINDOW_HEIGHT_VAR_NAME, height);
  }

}
