/*
 * Opens href in a workbench browser instance with the id "aeroview". Any failure, including a
 * malformed URL, shows an error dialog on the given shell.
 */
package com.calberen.foreflight.util;

import java.net.URL;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.internal.browser.DefaultWorkbenchBrowserSupport;

public class BrowserUtils {

	public static final void openLink(Shell shell, String href) {
		DefaultWorkbenchBrowserSupport support = new DefaultWorkbenchBrowserSupport();
		try {
			IWebBrowser browser = support.createBrowser("aeroview");
			browser.openURL(new URL(href));
		} catch (Exception e) {
			MessageDialog.openError(shell, "Error opening URL", e.getMessage());
		}
	}

}
