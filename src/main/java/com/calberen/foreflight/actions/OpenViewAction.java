/*
 * Turns a view id into a menu action: the constructor stores the window and id and reuses the id
 * as the action id, and run asks the window's active page to show that view.
 */
package com.calberen.foreflight.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * Shows a view, opening it if it is closed.
 */
public class OpenViewAction extends Action {

	private final IWorkbenchWindow window;
	private final String viewId;

	public OpenViewAction(IWorkbenchWindow window, String label, String viewId) {
		this.window = window;
		this.viewId = viewId;
		setText(label);
		setId(viewId);
	}

	@Override
	public void run() {
		// With no window, run does nothing.
		if (window != null) {
			try {
				window.getActivePage().showView(viewId);
			} catch (PartInitException e) {
				// A view that fails to start is reported in a dialog rather than thrown out of
				// run.
				MessageDialog.openError(window.getShell(), "Error", "Error opening view:" + e.getMessage());
			}
		}
	}
}
