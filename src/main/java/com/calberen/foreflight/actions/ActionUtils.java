package com.calberen.foreflight.actions;

import java.util.Collection;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.commands.ActionHandler;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.handlers.IHandlerService;

public final class ActionUtils {

	/**
	 * Sets the menu on the control only, not on its children.
	 */
	public static MenuManager createAndRegisterContextMenu(final Control control, IWorkbenchPartSite site, final Collection<Action> actions) {
		return createAndRegisterContextMenu(control, site, actions, false);
	}

	/**
	 * Creates a context menu holding the given actions and registers it with the site.
	 * If addToChildren is true and the control is a Composite, the menu is also set on
	 * every child control, recursively.
	 */
	public static MenuManager createAndRegisterContextMenu(final Control control, IWorkbenchPartSite site, final Collection<Action> actions, boolean addToChildren) {
		final MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before every showing, so the listener below refills it from the
		// current contents of the actions collection each time it opens.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager, actions);
			}
		});

		addMenuToControl(control, menuMgr, addToChildren);

		// Registering with the site's selection provider lets the workbench add its own
		// contributions to this menu.
		site.registerContextMenu(menuMgr, site.getSelectionProvider());

		// An action's accelerator works through the key binding of its command (plugin.xml) while
		// the part is active.
		IHandlerService handlers = site.getService(IHandlerService.class);
		for (Action action : actions) {
			if (action.getActionDefinitionId() != null) {
				handlers.activateHandler(action.getActionDefinitionId(), new ActionHandler(action));
			}
		}

		return menuMgr;
	}

	private static void addMenuToControl(Control control, MenuManager menuMgr,boolean addToChildren) {
		// A new Menu is created for each control, all backed by the same manager and the same
		// actions.
		Menu menu = menuMgr.createContextMenu(control);
		control.setMenu(menu);
		
		// Children are handled only when asked for; otherwise children created by the control keep
		// their own or no menu.
		if (addToChildren && control instanceof Composite) {
			Composite composite = (Composite) control;
			Control[] children = composite.getChildren();
			if (children == null || children.length == 0) {
				return;
			}
			
			for (Control ctrl : children) {
				addMenuToControl(ctrl,menuMgr,true);
			}
		}
	}

	private static void fillContextMenu(IMenuManager manager, Collection<Action> actions) {
		
		for (Action action : actions) {
			manager.add(action);
		}

		// The "additions" separator lets other contributions, such as those from
		// registerContextMenu, be merged after the fixed actions.
		manager.add(new Separator("additions"));
	}
}
