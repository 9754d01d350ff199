/*
 * Shows pilot-limit alerts for the selected weather report as a list of icon and text rows inside
 * an "Alerts" group, and removes that group when nothing needs attention. Airport and
 * weather-report selection events update the held airport and report, and each setInput call goes
 * through inputChanged to refresh. Pilot-limit preference changes also trigger a refresh. The
 * refresh asks the content provider for its elements, disposes the old rows, and then either
 * disposes the group or rebuilds one row per element. The dispose listener removes all three
 * registrations when the outer composite goes away.
 */
package com.calberen.foreflight.view.widgets;

import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.data.AirportSelection;
import com.calberen.foreflight.data.AirportSelectionListener;
import com.calberen.foreflight.data.WeatherReportManager;
import com.calberen.foreflight.data.WeatherReportSelectionListener;
import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.util.ImageUtils;
import com.calberen.foreflight.util.PilotLimitsUtils;
import com.quarilix.util.preferences.PreferenceUtils;

import java.io.IOException;
import java.util.List;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

public class AlertsViewer extends StructuredViewer implements AirportSelectionListener, WeatherReportSelectionListener {

   /**
    * This array is compared by identity in refresh. Assigning it marks the case where there is
    * nothing to show, so the group is removed rather than displaying this sentence.
    */
   private static final String[] NO_ALERTS = new String[] { "Weather conditions are within acceptable limits." };

   /**
    * The refresh method uses this instance for row text and icons, not the label provider
    * registered in the constructor.
    */
   private final AlertLabelProvider labels = new AlertLabelProvider();
   private Airport airport;
   private WeatherReport weatherReport;
   
   private Group group;
   private Composite comp;
   
   private final IPropertyChangeListener propertyChangeListener = new IPropertyChangeListener() {
      
      @Override
      public void propertyChange(PropertyChangeEvent event) {
         // Only keys under the limits prefix matter. Any other preference change leaves the alerts
         // as they are.
         if (event.getProperty().startsWith(PilotLimitsUtils.LIMIT_PREF_PREFIX)) {
            refresh();
         }
      }
   };

   public AlertsViewer(Composite parent) {
      // All rows are built inside this composite, and getControl returns it. It uses one grid
      // column so the group can fill the width.
      comp = new Composite(parent, SWT.None);
      comp.setBackground(parent.getBackground());
      comp.setLayout(new GridLayout(1, false));
      setLabelProvider(new AlertLabelProvider());
      setContentProvider(new PilotLimitsTableContentProvider());

      
      AirportManager.getManager().addSelectionChangedListener(this);
      WeatherReportManager.getManager().addWeatherReportSelectionListener(this);
      PreferenceUtils.getPreferences().addPropertyChangeListener(propertyChangeListener);
      // Listeners are removed when the composite is disposed. Otherwise the managers and
      // preferences would keep calling a viewer whose widgets are gone.
      comp.addDisposeListener(new DisposeListener() {
         
         @Override
         public void widgetDisposed(DisposeEvent e) {
            PreferenceUtils.getPreferences().removePropertyChangeListener(propertyChangeListener);
            AirportManager.getManager().removeSelectionChangedListener(AlertsViewer.this);
            WeatherReportManager.getManager().removeWeatherReportSelectionListener(AlertsViewer.this);
         }
      });
   }

   public class AlertLabelProvider implements ILabelProvider {
      private static final int IMG_SIZE = 16;
      /**
       * Each icon is loaded on first use and then kept for the life of this provider.
       */
      private Image ERROR_ICON;
      private Image WARNING_ICON;

      @Override
      public Image getImage(Object element) {
         LimitItem li = (LimitItem) element;
         return li.isSevere ? getErrorIcon() : getWarningIcon();
      }

      private Image getWarningIcon() {
         if (WARNING_ICON == null) {
            try {
               WARNING_ICON = ImageUtils.getImage("alertWarning.png"); //$NON-NLS-1$
            } catch (IOException e) {
               Image img = Display.getCurrent().getSystemImage(SWT.ICON_WARNING);
               img = ImageUtils.resizeImage(img, IMG_SIZE, IMG_SIZE);
               WARNING_ICON = img;
            }
         }
         return WARNING_ICON;
      }

      private Image getErrorIcon() {
         if (ERROR_ICON == null) {
            try {
               ERROR_ICON = ImageUtils.getImage("alertSevere.png"); //$NON-NLS-1$
            } catch (IOException e) {
               Image img = Display.getCurrent().getSystemImage(SWT.ICON_ERROR);
               img = ImageUtils.resizeImage(img, IMG_SIZE, IMG_SIZE);
               ERROR_ICON = img;
            }
         }
         return ERROR_ICON;
      }

      @Override
      public String getText(Object element) {
         LimitItem li = (LimitItem) element;
         return li.getText();
      }

      @Override
      public void addListener(ILabelProviderListener listener) {
         // no action
      }

      @Override
      public boolean isLabelProperty(Object element, String property) {
         return false;
      }

      @Override
      public void removeListener(ILabelProviderListener listener) {
         // no action
      }

      @Override
      public void dispose() {
         // no action
      }
   }

   @Override
   public void selectionChanged(SelectionChangedEvent e) {
      // Other selection types are ignored, so the airport and report stay as they were.
      if (e.getSelection() instanceof AirportSelection) {
         AirportSelection selection = (AirportSelection) e.getSelection();
         airport = selection.getAirport();

         // Airports are compared by reference. A report is dropped, and setInput(null) clears the
         // rows through inputChanged, only when it belongs to a different airport object than the
         // one now selected.
         if (weatherReport != null && weatherReport.getAirport() != airport) {
            weatherReport = null;
            setInput(null);
         }         
      }
   }
   
   @Override
   public void weatherReportSelected() {
      weatherReport = WeatherReportManager.getManager().getSelectedReport();

      // An airport already chosen is kept. The report's airport is used only when no airport
      // selection has arrived yet.
      if (airport == null) {
         airport = weatherReport.getAirport();
      }

      setInput(weatherReport);

   }

   @Override
   public Control getControl() {
      return comp;
   }

   @Override
   public Object getInput() {
      // This returns the report held by the content provider, not the input stored by the base
      // viewer.
      return ((PilotLimitsTableContentProvider) getContentProvider()).getReport();
   }

   @Override
   public ISelection getSelection() {
      return null;
   }
   
   @Override
   public void refresh() {
      // The content provider is asked with null as the input. With no content provider at all, the
      // no-alerts path is taken.
      Object[] items = getContentProvider() != null ? ((IStructuredContentProvider) getContentProvider()).getElements(null) : NO_ALERTS;
      
      if (items == null || items.length == 0) {
         items = NO_ALERTS;
      }

      // empty existing children.
      if (groupExists()) {
         Control[] controls = group.getChildren();
         for (Control control : controls) {
            control.dispose();
         }
      }

      if (items == NO_ALERTS) {
         //dispose the group
         if (groupExists()) {
            group.dispose();
         }
         // The parent is laid out again so the space the group used is reclaimed.
         comp.getParent().layout(true);
         return;
      }

      // The group is created on the first refresh that has alerts, and again after any refresh
      // with no alerts has disposed it.
      if (!groupExists()) {
         GridData fillData = new GridData(GridData.FILL_HORIZONTAL);
         group = new Group(comp, SWT.SHADOW_ETCHED_IN);
         group.setLayout(new GridLayout(1, false));
         group.setLayoutData(fillData);
         group.setText("Alerts");
         group.setBackground(comp.getBackground());

      }

      // create new children
      for (Object item : items) {

         String text;
         Image img;

         // A LimitItem row gets its text and a severe or warning icon. Any other element shows its
         // toString text with no image.
         if (item instanceof LimitItem) {
            LimitItem limit = (LimitItem) item;
            text = labels.getText(limit);
            img = labels.getImage(limit);
         } else {
            text = item.toString();
            img = null;
         }
         
         Composite labelComp = new Composite(group, SWT.None);
         labelComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
         labelComp.setBackground(comp.getBackground());
         labelComp.setLayout(new RowLayout());
         
         Label image = new Label(labelComp, SWT.None);
         image.setBackground(comp.getBackground());
         image.setImage(img);
         
         Label label = new Label(labelComp, SWT.None);
         label.setBackground(comp.getBackground());
         label.setText(text);

      } 
      // Passing true for all also lays out the nested row composites, so the new labels get their
      // sizes.
      comp.getParent().layout(true, true);
   }

   private boolean groupExists() {
      // The group is null before the first alert and disposed after a refresh with no alerts or
      // after the composite is disposed. Both cases count as absent.
      if (group != null && !group.isDisposed()) {
         return true;
      }
      return false;
   }
   
   @Override
   public void setSelection(ISelection selection, boolean reveal) {
      // no action
   }

   @Override
   protected Widget doFindInputItem(Object element) {
      // no action
      return null;
   }

   @Override
   protected Widget doFindItem(Object element) {
      // no action
      return null;
   }

   @Override
   protected void doUpdateItem(Widget item, Object element, boolean fullMap) {
      // no action
   }

   @Override
   protected List getSelectionFromWidget() {
      // no action
      return null;
   }

   @Override
   protected void internalRefresh(Object element) {
      // no action
   }

   @Override
   public void reveal(Object element) {
      // no action
   }

   @Override
   protected void setSelectionToWidget(List selectedItems, boolean reveal) {
      // no action
   }
   
   @Override
   protected void inputChanged(Object input, Object oldInput) {
      // After the base class records the new input, every setInput call, including setInput(null)
      // from selectionChanged, redraws the alert rows.
      super.inputChanged(input, oldInput);
      refresh();
   }
}
