/*
 * Builds an SWT panel with a "Use Web Proxy" check box and server and port text fields, and then
 * validates and stores what the user enters. getComposite must run first, because it creates the
 * widgets that hasErrors, saveSettings and enableDisable read. The fields start from the
 * preference store. When the constructor flag is set, the Windows registry proxy settings then
 * overwrite them. hasErrors records its message in a field that getErrorMessage returns, and
 * saveSettings writes widget state back to the same preference keys getComposite reads.
 */
package com.calberen.foreflight.preferences;

import com.calberen.foreflight.util.WidgetUtils;
import com.calberen.foreflight.view.widgets.CheckBoxWidgetBuilder;
import com.calberen.foreflight.view.widgets.LabelWidgetBuilder;
import com.quarilix.common.winregistry.WinReg;
import com.quarilix.common.winregistry.WinRegBuilder;
import com.quarilix.util.preferences.PreferenceConstants;
import com.quarilix.util.preferences.PreferenceUtils;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ProxySettingsComponent {

	/**
	 * Per-user Internet Settings registry path; read only when the OS is win32.
	 */
	private static final String PROXY_SETTINGS_REG_FOLDER =
		"HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings";
	/**
	 * This value holds "host" or "host:port", which trySetFieldsToSystemDefaults splits on the
	 * colon.
	 */
	private static final String PROXY_SERVER_AND_PORT_REG_KEY = "ProxyServer";
	private static final String PROXY_ENABLE_REG_KEY = "ProxyEnable";
	/**
	 * When true, registry values replace the stored preferences each time getComposite builds the
	 * panel.
	 */
	private final boolean tryUseSystemDefaults;

    private static final String DESC_PROXY = "These settings are used to configure your network access.";
    
    /**
     * These three widget fields stay null until getComposite assigns them.
     */
    private Button isUsingProxy;
    private Text serverTextBox;
    private Text portTextBox;
    
    /**
     * Set by hasErrors and never reset, so after a later passing check getErrorMessage still
     * returns the old message.
     */
    private String error;

	public ProxySettingsComponent(boolean tryUseSystemDefaults) {
		this.tryUseSystemDefaults = tryUseSystemDefaults;
	}
	
	public Composite getComposite(Composite parent, MouseListener listener, ModifyListener modListener) {
        Composite comp = new Composite(parent, SWT.NONE);
        // The layout has three columns. The help label spans all three, and the check box is
        // followed by two blank labels to fill its row. The server row is caption, field and a
        // blank label, so both captions line up in column one.
        GridLayout layout = new GridLayout(3, false);
        comp.setLayout(layout);

        GridData mainLabelLayoutData = new GridData();
        mainLabelLayoutData.horizontalSpan = 3;

        Label helpInfo = new Label(comp, SWT.NONE);
        helpInfo.setText(DESC_PROXY);
        helpInfo.setLayoutData(mainLabelLayoutData);
        
    	// The cast relies on the builder returning a Button.
    	this.isUsingProxy = (Button) new CheckBoxWidgetBuilder().build(comp);
    	this.isUsingProxy.addMouseListener(listener);
    	this.isUsingProxy.setSelection(PreferenceUtils.getPreferences().getBoolean(PreferenceConstants.USE_PROXY_NAME));
    	this.isUsingProxy.setText("Use Web Proxy");

		new LabelWidgetBuilder("", "").build(comp).setToolTipText("");
		new LabelWidgetBuilder("", "").build(comp).setToolTipText("");
        new LabelWidgetBuilder("Web Proxy Server:", "").build(comp).setToolTipText(
                "Type in the server name of the web proxy you use to access the internet.");
        Text serverTextBox = new Text(comp, SWT.BORDER);
        WidgetUtils.setTextFieldWidth(serverTextBox, 10, 30);
        serverTextBox.setText(PreferenceUtils.getPreferences().getString(PreferenceConstants.PROXY_SERVER_NAME));
        serverTextBox.addModifyListener(modListener);
        this.serverTextBox = serverTextBox;
        
		new LabelWidgetBuilder("", "").build(comp).setToolTipText("");
        new LabelWidgetBuilder("Web Proxy Port:", "").build(comp).setToolTipText(
                "Type in the port of the web proxy you use to access the internet.");
        Text portTextBox = new Text(comp, SWT.BORDER);
        WidgetUtils.setTextFieldWidth(portTextBox, 4, 5);
        portTextBox.setText(PreferenceUtils.getPreferences().getString(PreferenceConstants.PROXY_PORT_NAME));
        portTextBox.addModifyListener(modListener);
        this.portTextBox = portTextBox;
        
        // This runs after the stored values are loaded, so registry data takes precedence over
        // them.
        if(tryUseSystemDefaults) {
        	trySetFieldsToSystemDefaults();
        }
        
        // Syncs the fields' enabled state with the check box after both sources are applied. Later
        // clicks reach only the caller's mouse listener.
        enableDisable();
    	
		return comp;
	}

	/**
	 * Tries to use the windows registry to set the configuration for this page.
	 */
	private void trySetFieldsToSystemDefaults() {
		if(Platform.getOS().equals(Platform.OS_WIN32)) {
			// An IOException from the registry read is ignored, and the fields keep their stored
			// values.
			try {
				WinReg reg = WinRegBuilder.getRegistry(PROXY_SETTINGS_REG_FOLDER);
				WinReg.WinRegKey proxyEnabled = reg.getKey(PROXY_ENABLE_REG_KEY);
				// Proceeds only when ProxyEnable reads exactly "0x1". A missing key or any other
				// value leaves all three widgets untouched.
				if(proxyEnabled != null && "0x1".equals(proxyEnabled.getValue())) {
					WinReg.WinRegKey proxyServer = reg.getKey(PROXY_SERVER_AND_PORT_REG_KEY);
					if(proxyServer != null && proxyServer.getValue() != null) {
						// "proxyhost:8080" gives ["proxyhost", "8080"] and fills both fields.
						// "proxyhost" gives one piece, and the port field is left as it was.
						String[] hostAndPort = proxyServer.getValue().split(":");
						this.isUsingProxy.setSelection(true);
						serverTextBox.setText(hostAndPort[0]);
						// With any count other than two pieces, only the server is set and the
						// port is left as it was.
						if(hostAndPort.length == 2) {
							this.portTextBox.setText(hostAndPort[1]);
						}
					}
				}
			} catch (IOException e) { }
		}
	}

	/**
	 * Runs only when the box is checked. It tests in order: blank server, blank port, then a port
	 * that does not parse as an int. It stops at the first failure. For example, port "80a" yields
	 * "Server port must be a number." Any parseable int passes.
	 */
	public boolean hasErrors() {
		boolean isChecked = isUsingProxy.getSelection();
		if(isChecked) {
			if(StringUtils.isBlank(serverTextBox.getText())) {
				error = "Server name must be filled in.";
				return true;
			} else if(StringUtils.isBlank(portTextBox.getText())) {
				error = "Server port must be filled in.";
				return true;
			} else {
				try {
					Integer.parseInt(portTextBox.getText());
				} catch(NumberFormatException e) {
					error = "Server port must be a number.";
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Stores widget contents as they are, without calling hasErrors.
	 */
	public void saveSettings() {
        PreferenceUtils.getPreferences().setValue(PreferenceConstants.USE_PROXY_NAME, isUsingProxy.getSelection());
        PreferenceUtils.getPreferences().setValue(PreferenceConstants.PROXY_SERVER_NAME, serverTextBox.getText());
        PreferenceUtils.getPreferences().setValue(PreferenceConstants.PROXY_PORT_NAME, portTextBox.getText());
	}

	public void enableDisable() {
		this.serverTextBox.setEnabled(isUsingProxy.getSelection());
		this.portTextBox.setEnabled(isUsingProxy.getSelection());
	}

    public String getErrorMessage() {
    	return error;
    }

}
