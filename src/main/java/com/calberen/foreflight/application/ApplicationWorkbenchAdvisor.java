package com.calberen.foreflight.application;

import com.calberen.foreflight.view.widgets.NagWindow;

import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Opens the workbench on the ForeFlight perspective, keeps the views' state between runs, and
 * asks unregistered users for a donation when the program closes.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	/**
	 * The ID is the Perspective class's full name, so moving or renaming that class changes it.
	 */
	private static final String PERSPECTIVE_ID = Perspective.class.getName();

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	@Override
	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		// Saving and restoring lets the workbench reopen the same views and layout on the next
		// run.
		configurer.setSaveAndRestore(true);
	}

	@Override
	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}

	@Override
	public boolean preShutdown() {
		if (!NagWindow.isRegistered()) {
			// The nag window opens before super.preShutdown, and that call's answer still decides
			// whether closing goes on.
			new NagWindow(getWorkbenchConfigurer().getWorkbench().getDisplay().getActiveShell()).open();
		}
		return super.preShutdown();
	}
}
