/*
 * Builds the workbench window's menus and status line. makeActions creates each action once per
 * window and the fill methods then place those same instances, so makeActions must run first, as
 * the ActionBarAdvisor lifecycle does. The menu bar holds File, Window and Help menus, the cool
 * bar stays empty, and the status line shows a red disclaimer at its start and a download status
 * item at its end.
 */
package com.calberen.foreflight.application;

import com.calberen.foreflight.actions.CheckForUpdatesAction;
import com.calberen.foreflight.actions.OpenViewAction;
import com.calberen.foreflight.actions.OpenWelcomeWizardAction;
import com.calberen.foreflight.job.DownloadStatusBarContributor;
import com.calberen.foreflight.util.ColorUtils;
import com.calberen.foreflight.view.AirportLinksView;
import com.calberen.foreflight.view.AllAirportsTreeView;
import com.calberen.foreflight.view.FavoriteAirportsView;
import com.calberen.foreflight.view.NearbyAirportsView;
import com.calberen.foreflight.view.airport.RunwayView;
import com.calberen.foreflight.view.weather.WeatherDetailsView;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.jface.action.StatusLineContributionItem;

public class ApplicationActionBarAdvisor extends ActionBarAdvisor {
	
	/**
	 * Also read by fillStatusLine, which appends two spaces before showing it.
	 */
	public static final String FOREFLIGHT_DISCLAIMER = "ForeFlight is not a substitute for an official, FAA-approved weather briefing.";
	
	private IWorkbenchAction exitAction;
	private IWorkbenchAction aboutAction;
	private IWorkbenchAction newWindowAction;
	private IWorkbenchAction showPrefsAction;
	
	private IWorkbenchAction showHelp;
	private OpenViewAction showFavoriteAirportsViewAction;
	private IContributionItem viewList;
	private OpenViewAction showWeatherDetailsViewAction;
	
	private OpenViewAction showRunwayViewAction;
	private OpenViewAction showNearbyAirportsViewAction;
	private OpenViewAction showAllAirportsViewAction;
	private OpenViewAction showAirportLinksViewAction;
	private OpenWelcomeWizardAction openWelcomeWizard;
	
	private IWorkbenchWindow window;
	private IWorkbenchAction resetAction;
	private CheckForUpdatesAction updatesCheck;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}
	
	@Override
	protected void makeActions(final IWorkbenchWindow window) {
		this.window = window;
		
		exitAction = ActionFactory.QUIT.create(window);
		// register hands the action to the action bar configurer so it is disposed with the
		// advisor and its key binding takes effect; resetAction, openWelcomeWizard and
		// updatesCheck below are not passed to register.
		register(exitAction);
		
		aboutAction = ActionFactory.ABOUT.create(window);
		register(aboutAction);

		newWindowAction =  ActionFactory.OPEN_NEW_WINDOW.create(window);
		register(newWindowAction);
		
		showPrefsAction = ActionFactory.PREFERENCES.create(window);
		register(showPrefsAction);
		
		resetAction = ActionFactory.RESET_PERSPECTIVE.create(window);
		// The reset action is enabled outright and relabeled so the Window menu entry reads as
		// restoring default views.
		resetAction.setEnabled(true);
		resetAction.setText("Reset to Default Views");

		showHelp = ActionFactory.HELP_CONTENTS.create(window);
		register(showHelp);
		
		// A contribution item rather than an action: it fills in the workbench's view shortlist
		// entries at the end of the Show View submenu.
		viewList = ContributionItemFactory.VIEWS_SHORTLIST.create(window);
		
		// Each OpenViewAction pairs a menu label with a view id; the six built here appear in the
		// Show View submenu in the order added there, not in this order.
		showWeatherDetailsViewAction = new OpenViewAction(window, "Open Weather Details View", WeatherDetailsView.ID_VIEW);
		showWeatherDetailsViewAction.setImageDescriptor(Plugin.getImageDescriptor("/images//winds_view.png"));
		
		showFavoriteAirportsViewAction = new OpenViewAction(window, "Open Favorite Airports View", FavoriteAirportsView.ID_VIEW);
		showFavoriteAirportsViewAction.setImageDescriptor(Plugin.getImageDescriptor("/images//favorites_view.png"));
		
		showRunwayViewAction = new OpenViewAction(window, "Open Runway View", RunwayView.ID_VIEW);
		showRunwayViewAction.setImageDescriptor(Plugin.getImageDescriptor("/images//runway_view.png"));
		
		showNearbyAirportsViewAction = new OpenViewAction(window, "Open Nearby Airports View",NearbyAirportsView.ID_VIEW);
		showNearbyAirportsViewAction.setImageDescriptor(Plugin.getImageDescriptor("/images//nearby_airports_view.gif"));
		
		showAllAirportsViewAction = new OpenViewAction(window,"Open All Airports View",AllAirportsTreeView.ID_VIEW);
		showAllAirportsViewAction.setImageDescriptor(Plugin.getImageDescriptor("/images//airport_view.png"));
		
		showAirportLinksViewAction = new OpenViewAction(window,"Open Airport Links View",AirportLinksView.ID_VIEW);
		showAirportLinksViewAction.setImageDescriptor(Plugin.getImageDescriptor("/images//links_view.gif"));
		
		openWelcomeWizard = new OpenWelcomeWizardAction(window);
		// Neither the welcome wizard nor the update check is registered; both go in the Help menu.
		updatesCheck = new CheckForUpdatesAction(window);
	}

	@Override
	protected void fillMenuBar(IMenuManager menuBar) {
		// The second argument of each MenuManager is the standard workbench menu id, letting
		// contributions target these menus by id.
		MenuManager fileMenu = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
		MenuManager windowMenu = new MenuManager("&Window", IWorkbenchActionConstants.M_WINDOW);
		MenuManager helpMenu = new MenuManager("&Help", IWorkbenchActionConstants.M_HELP);
		
		menuBar.add(fileMenu);
		menuBar.add(windowMenu);
		menuBar.add(helpMenu);
		
		// File
		fileMenu.add(exitAction);

		// Window
		windowMenu.add(showPrefsAction);
		windowMenu.add(new Separator());
		
		MenuManager viewMenu = new MenuManager("Show View");
		viewMenu.add(showAllAirportsViewAction);
		viewMenu.add(showWeatherDetailsViewAction);
		viewMenu.add(showFavoriteAirportsViewAction);
		viewMenu.add(showRunwayViewAction);
		viewMenu.add(showNearbyAirportsViewAction);
		viewMenu.add(showAirportLinksViewAction);
		viewMenu.add(viewList);
		windowMenu.add(viewMenu);

		windowMenu.add(resetAction);

		helpMenu.add(showHelp);
		helpMenu.add(new Separator());
		helpMenu.add(openWelcomeWizard);
		helpMenu.add(updatesCheck);
		// The group markers give other contributions named slots for Help entries between the
		// update check and the final separator before About.
		helpMenu.add(new GroupMarker(IWorkbenchActionConstants.HELP_START));
		helpMenu.add(new GroupMarker(IWorkbenchActionConstants.HELP_END));
		helpMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		helpMenu.add(new Separator());
		helpMenu.add(aboutAction);
		

	}

	@Override
	protected void fillCoolBar(ICoolBarManager coolBar) {
	}

	@Override
	protected void fillStatusLine(IStatusLineManager statusLine) {
		// fill is overridden without calling super, so the item draws only this composite with a
		// red label; getText() is read inside fill, so the text set after construction is what
		// appears.
		StatusLineContributionItem item = new StatusLineContributionItem("test") {
			@Override
			public void fill(Composite parent) {
				Composite myComposite = new Composite(parent, SWT.NONE);
				RowLayout layout = new RowLayout(SWT.HORIZONTAL);
				myComposite.setLayout(layout);
				
				Label label = new Label(myComposite, SWT.NONE);
				label.setForeground(ColorUtils.RED);

				label.setText(getText());
			}
		};
		
		item.setText(FOREFLIGHT_DISCLAIMER + "  ");
		item.setVisible(true);
		
		// The disclaimer goes in BEGIN_GROUP and the download status in END_GROUP, placing them at
		// opposite ends of the status line's contribution order.
		statusLine.appendToGroup(StatusLineManager.BEGIN_GROUP  , item);
		
		DownloadStatusBarContributor downloadStatus = new DownloadStatusBarContributor();
		downloadStatus.setVisible(true);
		
		statusLine.appendToGroup(StatusLineManager.END_GROUP, downloadStatus);
	}
}
