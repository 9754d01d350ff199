/*
 * Pairs a "URL:" label with a bordered text field and checks whether the entered text parses as a
 * java.net.URL. The tooltip is copied into the field when add runs, so setToolTipText only affects
 * a later add. clearText, addModifyListener and getValue all use the field that add creates.
 */
package com.calberen.foreflight.preferences;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class URLTextField {

	private String defaultText;
	private Text textField;
	/**
	 * Empty until setToolTipText is called, and read once in add.
	 */
	private String toolTip = "";
	private Label label;
	
	public URLTextField(String initVal) {
		this.defaultText = initVal;
	}

	public void setToolTipText(String toolTip) {
		this.toolTip = toolTip;
	}

	/**
	 * Clears the text field, doesn't clear the PreferenceStore data of this.
	 */
	public void clearText() {
		// Changes only the widget text.
		textField.setText("");
	}

	/**
	 * Builds the SWT widgets for the text field.
	 * 
	 * @param parent to add this field to.
	 */
	public URLTextField add(Composite parent) {
		label = new Label(parent, SWT.NONE);
		label.setText("URL:");
		this.textField = new Text(parent, SWT.BORDER);
		this.textField.setToolTipText(toolTip);
        GridData layout = new GridData();
        // Width hint in pixels for the field within a GridLayout parent.
        layout.widthHint = 180;
        textField.setLayoutData(layout);
		return this;
	}

	public void addModifyListener(ModifyListener modifyListener) {
		this.textField.addModifyListener(modifyListener);
	}

	/**
	 * Returns false before add has built the field.
	 */
	public boolean isValid() {
		if(this.textField != null) {
			// Text under seven characters fails without parsing. For example, "a:b" is rejected
			// here.
			if(textField.getText().length() < 7) {
				return false;
			}
			return isValidURL(textField.getText());
		}
		return false;
	}
	
	private static boolean isValidURL(String url) {
		try {
			new URL(url);
		} catch (MalformedURLException e) {
			return false;
		}
		return true;
	}

	public String getValue() {
		return this.textField.getText();
	}

}
