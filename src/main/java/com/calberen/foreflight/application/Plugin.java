package com.calberen.foreflight.application;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class Plugin extends AbstractUIPlugin {

	/** The plug-in ID, the bundle's symbolic name. */
	public static final String PLUGIN_ID = "com.calberen.foreflight";

	/**
	 * The shared instance, set in start and cleared in stop, so getDefault returns null outside
	 * that span.
	 */
	private static Plugin plugin;

	public Plugin() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start returns, so a start that throws leaves it unset.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so nothing reaches the instance while it shuts down.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static Plugin getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path.
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		// The path is looked up inside the bundle named by PLUGIN_ID.
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
