/*
 * Shows a minimal preferences page: a three-column composite holding only a disabled Add button
 * with no listener attached, and performOk accepts without storing anything.
 */
package com.calberen.foreflight.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class NewsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
  public static final String LINKS_TABLE_PREFS_NAME = "links";

  private static final String REMOVE_SELECTED_LINK_BUTTON_TEXT = "Remove Selected Link";
   
  private URLTextField urlField;
  private Table linksTable;
  private Button addButton;
  private Button rmButton;
  
  
  @Override
  protected Control createContents(Composite parent)
  {
    //
    // Set up
    //
    Composite comp = new Composite(parent, SWT.NONE);
    // A three-column grid like the links page uses, though only one cell is filled here.
    GridLayout layout = new GridLayout(3, false);
    comp.setLayout(layout);

    //
    // The add button
    //
    addButton = new Button(comp, SWT.PUSH);
    addButton.setText("Add");
    addButton.setEnabled(false);
    
    return comp;
  }

  @Override
  public void init(IWorkbench workbench)
  {
  }
  
  /**
   * Returns true so the dialog can close; nothing on the page is read or saved.
   */
  public boolean performOk()
  {
    return true;
  }
}
