/*
 * Menu action that shows the update-check label and icon and, when run, hands off to
 * UpdateUtils.checkForAndInstallUpdates; the window argument is not kept.
 */
package com.calberen.foreflight.actions;

import com.calberen.foreflight.application.Plugin;
import com.calberen.foreflight.util.UpdateUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;

public class CheckForUpdatesAction extends Action {

	public CheckForUpdatesAction(IWorkbenchWindow window) {
		setText("Check for ForeFlight Updates...");
		setImageDescriptor(Plugin.getImageDescriptor("/images//updates.gif"));
	}

	@Override
	public void run() {
		UpdateUtils.checkForAndInstallUpdates();
	}

}
