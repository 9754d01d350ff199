/*
 * Boots the application: creates the SWT display, applies proxy settings and listens for their
 * changes, turns on the startup progress preference, and runs the workbench until it closes. The
 * finally block closes Hibernate sessions and disposes the display whether the workbench returns
 * or throws.
 */
package com.calberen.foreflight.application;

import com.calberen.foreflight.hibernate.HibernateUtils;
import com.calberen.foreflight.preferences.ProxyPreferenceListener;
import com.quarilix.util.preferences.PreferenceUtils;

import org.eclipse.core.runtime.IPlatformRunnable;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class Application implements IPlatformRunnable {
	
	public static final String FOREFLIGHT_DATA_RELATIVE_PATH = "foreflight_data/foreflight";
	public static final String DB_LOCATION = "DB_LOCATION";
	
	public Object run(Object args) throws Exception {
		Display display = PlatformUI.createDisplay();
		
		try {
			ProxyPreferenceListener proxyPreferenceListener = new ProxyPreferenceListener();
			// setupProxy runs once before the listener is attached, so the current settings apply
			// at startup and later preference changes go through the listener.
			ProxyPreferenceListener.setupProxy();
			PreferenceUtils.getPreferences().addPropertyChangeListener(proxyPreferenceListener);
			
			PlatformUI.getPreferenceStore().setValue("SHOW_PROGRESS_ON_STARTUP", true);
			
			return runForeFlight(display);
		} finally {
			HibernateUtils.closeAllSessions();
			display.dispose();
		}
	}

	private Object runForeFlight(Display display) {
		int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
		// Only a restart request maps to EXIT_RESTART; every other workbench return code ends as
		// EXIT_OK.
		if (returnCode == PlatformUI.RETURN_RESTART) {
			return IPlatformRunnable.EXIT_RESTART;
		}
		return IPlatformRunnable.EXIT_OK;
	}
}
