/*
 * Provides static helpers for two jobs: turning objects into JavaBeans XML strings and back, and
 * reaching the Eclipse workbench, meaning the active window, a view site, the plugin's install
 * path and view toolbars and menus. serializeObject and deserializeObject form a pair, since both
 * convert between String and bytes with the platform default charset. getActiveViewSite builds on
 * getActiveWorkbenchWindow.
 */
package com.calberen.foreflight.util;

import com.calberen.foreflight.application.Plugin;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class WorkbenchUtils {

	public static Object deserializeObject(String data) {
		// A null or blank string yields null without creating a decoder.
		if(data == null || org.apache.commons.lang.StringUtils.isBlank(data)) {
			return null;
		}
		
		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(data.getBytes()));
		Object toRet = decoder.readObject();
		decoder.close();
		return toRet;
	}
	
	public static String serializeObject( Object item) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(outStream);
		encoder.writeObject(item);
		encoder.close();
		return outStream.toString();
	}
	
	/**
	 * Falls back to the first open window when none is active; returns null if no window exists.
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if(window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0) {
			window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		}
		
		return window;
	}
	
	public static String getAbsolutePathRelativeToPlugin(String relativePath) {
	    try {
    	    // The plugin's root entry is resolved to a local path, and relativePath is appended
    	    // with no separator added; an IOException from resolving is rethrown unchecked.
    	    String file = Platform.resolve(Plugin.getDefault().getBundle().getEntry("/")).getFile();
    		file = file + relativePath;
    		
    		return file;
	    }
	    catch(IOException e) {
	        throw new RuntimeException(e);
	    }
	}
	
	/**
	 * The same action instance goes into both the view's toolbar and its view menu.
	 */
	public static final void addAction(ViewPart view, Action action) {
		view.getViewSite().getActionBars().getToolBarManager().add(action);
		view.getViewSite().getActionBars().getMenuManager().add(action);
	}
	
	public static IViewSite getActiveViewSite() {
		// Takes the first view reference of the active page and restores that view if needed; it
		// fails if there is no active page or the page has no views.
		return getActiveWorkbenchWindow().getActivePage().getViewReferences()[0].getView(true).getViewSite();
	}
}
