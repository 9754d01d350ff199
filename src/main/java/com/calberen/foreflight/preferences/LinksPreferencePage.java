/*
 * Edits a list of named links and saves it in the plug-in's preference store. createContents
 * builds the name and URL inputs, an Add button, a multi-select table and a Remove button, then
 * reloads rows from the LINKS.number count and the LINKS.link<i> and LINKS.name<i> keys. The page
 * listens to its own widgets: modifyText enables Add only while the URL field reports a valid
 * value, and widgetSelected tells the Add button, the Remove button and the table apart by event
 * source. Each row keeps the URL as its text and a NamedUrl as its data, and performOk writes the
 * table back out under the same keys.
 */
package com.calberen.foreflight.preferences;

import com.calberen.foreflight.application.Plugin;

import java.net.MalformedURLException;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LinksPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, ModifyListener, SelectionListener
{
  /**
   * Key holding how many links are stored; the entries use indices 0 to this value minus one.
   */
  private static final String LINKS_NUMBER = "LINKS.number";

  public static final String LINKS_TABLE_PREFS_NAME = "links";

  private static final String REMOVE_SELECTED_LINK_BUTTON_TEXT = "Remove Selected Link";
   
  private URLTextField urlField;
  private Table linksTable;
  private Button addButton;
  private Button rmButton;
  private Text nameField;
  
  
  @Override
  protected Control createContents(Composite parent)
  {
    //
    // Set up
    //
    Composite comp = new Composite(parent, SWT.NONE);
    // Three columns: each row of widgets below fills a label, an input and a third cell, which is
    // why a blank label follows the name field.
    GridLayout layout = new GridLayout(3, false);
    comp.setLayout(layout);

    //
    // Name
    //
    new Label(comp, SWT.NONE).setText("Link Name:");
    nameField = new Text(comp, SWT.BORDER);
    nameField.setToolTipText("Type in a name for the Link here");
    new Label(comp, SWT.NONE).setText("");
   
    //
    // URL
    //
    urlField = new URLTextField("").add(comp);
    urlField.setToolTipText("Type in your URL here and press the 'Add' button");
    urlField.addModifyListener(this);

    //
    // And the add button
    //
    addButton = new Button(comp, SWT.PUSH);
    addButton.setText("Add");
    // Add starts disabled because the URL field starts empty; modifyText turns it on once the URL
    // is valid.
    addButton.setEnabled(false);
    addButton.addSelectionListener(this);
    
    //
    // The table itself
    //
    Label tableLabel = new Label(comp, SWT.NONE);
    tableLabel.setText("Current Links:");
    tableLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
    linksTable = new Table(comp, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = SWT.FILL;
    gridData.horizontalSpan = 2;
    gridData.heightHint = 100;
    gridData.widthHint = 200;
    linksTable.setLayoutData(gridData);
    linksTable.addSelectionListener(this);
    // The links saved before are listed again, so OK keeps them.
    IPreferenceStore store = doGetPreferenceStore();
    // With no saved count, the store's default int of zero leaves the table empty.
    for (int i = 0; i < store.getInt(LINKS_NUMBER); i++)
    {
      TableItem savedItem = new TableItem(linksTable, SWT.NONE);
      savedItem.setText(store.getString("LINKS.link" + i));
      try
      {
        // The NamedUrl is built from the saved name and the row text, so the row's data mirrors
        // what performOk reads back.
        savedItem.setData(new NamedUrl(store.getString("LINKS.name" + i), savedItem.getText()));
      }
      catch (MalformedURLException exception)
      {
        exception.printStackTrace();
      }
    }
    
    //
    // The remove button
    //
    rmButton = new Button(comp, SWT.PUSH);
    rmButton.setText(REMOVE_SELECTED_LINK_BUTTON_TEXT);
    rmButton.setEnabled(false);
    rmButton.addSelectionListener(this);
    
    return comp;
  }

  @Override
  public void init(IWorkbench workbench)
  {
  }

  @Override
  public void widgetSelected(SelectionEvent e)
  {
    // Add button.  Add a row for the URL.
    if (e.getSource().equals(addButton))
    {
      TableItem thisItem = new TableItem(linksTable, SWT.NONE);
      // The row shows the URL text; the name typed in nameField is kept only inside the NamedUrl
      // data.
      thisItem.setText(urlField.getValue());
      
      try
      {
        thisItem.setData(new NamedUrl(nameField.getText(), urlField.getValue()));
      }
      catch (MalformedURLException exception)
      {
        exception.printStackTrace();
      }
     
      // Only the URL is cleared, so the name field keeps its text for the next link.
      urlField.clearText();
      
      return;
    }

    // Remove Selected links button.  Remove the selected link.
    if (e.getSource().equals(rmButton))
    {
      if (linksTable.getSelection().length > 0)
      {
        // Disposing each selected TableItem removes its row, and its NamedUrl data, from the
        // table, so performOk no longer saves it.
        TableItem[] selectedItems = linksTable.getSelection();
        for (int i = 0; i < selectedItems.length; i++)
        {
          selectedItems[i].dispose();
        }
        // Nothing remains selected after removal, so the button stays disabled until a row is
        // selected again.
        rmButton.setEnabled(false);
      }
      return;
    }
    
    // Table item.  Enable the 'Remove Selected Link' button.
    if (e.getSource().equals(linksTable))
    {
      rmButton.setEnabled(linksTable.getSelection().length > 0);
      
      // With two or more rows selected the label becomes plural, giving "Remove Selected Links".
      if (linksTable.getSelection().length > 1)
      {
        rmButton.setText(REMOVE_SELECTED_LINK_BUTTON_TEXT + "s");
      }
      else
      {
        rmButton.setText(REMOVE_SELECTED_LINK_BUTTON_TEXT);  
      }
      
      return;
    }
    

  }

  @Override
  public void widgetDefaultSelected(SelectionEvent e)
  {
  }
  
  @Override
  protected IPreferenceStore doGetPreferenceStore()
  {
    // Links live in the plug-in's shared store, the same one createContents reads from.
    return Plugin.getDefault().getPreferenceStore();
  }
  
  @Override
  public boolean performOk()
  {
    IPreferenceStore store = doGetPreferenceStore();
    // The count is stored first so a reader knows how many LINKS.link<i> and LINKS.name<i> keys to
    // read back, indexed 0 to count-1.
    store.setValue(LINKS_NUMBER, linksTable.getItemCount());
    for (int i = 0; i < linksTable.getItemCount(); i++)
    {
      // Stores the row's text, its URL, and the link name from its NamedUrl data.
      store.setValue("LINKS.link" + i, linksTable.getItem(i).getText());
      // The cast needs every row to have been given a NamedUrl as data when it was added or
      // loaded.
      store.setValue("LINKS.name" + i, ((NamedUrl) linksTable.getItem(i).getData()).getName());
    }
    return true;
  }

  @Override
  public void modifyText(ModifyEvent e)
  {
    // Runs on each edit of the URL field, keeping Add in step with whether the current text is a
    // valid URL.
    addButton.setEnabled(urlField.isValid());
  }
}
