package com.calberen.foreflight.actions;

import com.calberen.foreflight.application.Plugin;
import com.quarilix.foreflight.wizard.WelcomeWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Opens the welcome and registration wizard in a dialog parented to the given window's shell.
 */
public class OpenWelcomeWizardAction extends Action {

	private final IWorkbenchWindow window;

	public OpenWelcomeWizardAction(IWorkbenchWindow window) {
		this.window = window;
		setText("Welcome Wizard and Registration...");
		setImageDescriptor(Plugin.getImageDescriptor("/images//welcome.gif"));
	}

	@Override
	public void run() {
		// With no window there is no shell to parent the dialog to, so the action does nothing.
		if (window != null) {
			
			WelcomeWizard wizard = new WelcomeWizard();
			WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
			// The title area measures its message line only after the first resize, so the first
			// size falls short of the tallest page; size the created dialog again before it opens.
			dialog.create();
			dialog.getShell().pack();
			dialog.open();
		}
	}
}
