/*
 * Shows four pictures for the selected weather report in a horizontal row: a weather icon, a cloud
 * picture, a picture chosen by the report's weather category, and a temperature picture with a
 * tooltip. The constructor builds each picture as if there were no report, then registers with the
 * preference store and the report manager. A selection event copies the manager's selected report
 * into the report field and calls updateImages. Changes to the altitude and broken-cloud
 * pilot-limit preferences also call updateImages. updateImages rebuilds every picture from the
 * stored report on the UI thread and resizes the row.
 */
package com.calberen.foreflight.view.weather;

import com.calberen.foreflight.data.WeatherReportManager;
import com.calberen.foreflight.data.WeatherReportSelectionListener;
import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.util.CharacterUtils;
import com.calberen.foreflight.util.ImageUtils;
import com.calberen.foreflight.util.PilotLimitsUtils;
import com.calberen.foreflight.util.TemperatureImageGenerator;
import com.calberen.foreflight.util.WeatherImageGenerator;
import com.calberen.foreflight.view.widgets.Image;
import com.quarilix.util.preferences.PreferenceUtils;

import java.io.IOException;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

public final class WeatherGraphicsComposite extends Composite implements WeatherReportSelectionListener {
    private Image weatherImage;
    private Image temperatureImage;
    private Image xfrImage;
    private Image cloudsImage;
    
    /**
     * Holds the last report taken from the manager and is read by updateImages and pickImage. It
     * is null until the first selection event; null selects the "unknown" category picture and the
     * "No data" tooltip.
     */
    private WeatherReport report = null;
    
    private final IPropertyChangeListener propertyChangeListener = new IPropertyChangeListener() {
        @Override
        public void propertyChange(final PropertyChangeEvent event) {
            // Only pilot-limit preferences whose name contains the maximum-altitude checkbox name,
            // the maximum-altitude key or the minimum broken-or-worse cloud key trigger a rebuild.
            // Other preference changes leave the pictures as they are.
            if (event.getProperty().startsWith(PilotLimitsUtils.LIMIT_PREF_PREFIX)) {
                if (event.getProperty().indexOf(
                        PilotLimitsUtils.getFieldCheckboxName(PilotLimitsUtils.MAX_FLIGHT_ALTITUDE)) != -1
                        || event.getProperty()
                                .indexOf(PilotLimitsUtils.MAX_FLIGHT_ALTITUDE) != -1
                        || event.getProperty().indexOf(
                                PilotLimitsUtils.MIN_BROKEN_OR_WORSE_CLOUDS) != -1) {
                    updateImages();
                }
            }
        }

    };
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Widget#dispose()
     */
    @Override
    public void dispose() {
        // Unregisters first, so that neither the preference store nor the report manager calls
        // back into a disposed composite.
        removeListeners();
        
        super.dispose();
    }
    
    private void removeListeners() {
        PreferenceUtils.getPreferences().removePropertyChangeListener(
                propertyChangeListener);
        WeatherReportManager.getManager().removeWeatherReportSelectionListener(this);
    }
    
    public WeatherGraphicsComposite(Composite parent) {
        super(parent, SWT.NONE);

        setLayout(new RowLayout(SWT.HORIZONTAL));
        
        // Copies the parent's background so the row blends into its container.
        setBackground(getParent().getBackground());
        
        weatherImage = new Image(this, WeatherImageUtils.getImage(null, null));
        cloudsImage = new Image(this,
                WeatherImageGenerator.createCloudsImage(null));
        // pickImage reads the report field, which is still null here, so the "unknown" category
        // picture is shown first.
        xfrImage = new Image(this, pickImage());
        temperatureImage = new Image(this,
                TemperatureImageGenerator.createTemperatureImage(null));
    
        PreferenceUtils.getPreferences().addPropertyChangeListener(
                propertyChangeListener);
        
        WeatherReportManager.getManager().addWeatherReportSelectionListener(this);
        
        // The listeners are also removed when the parent is disposed, so their removal does not
        // depend on this composite's own dispose being called.
        getParent().addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                removeListeners();
            }
        });
        
        updateImages();
    }

    @Override
    public void weatherReportSelected() {
        // The report is read on the caller's thread, while the pictures are rebuilt later on the
        // UI thread from whatever the field holds then.
        this.report = WeatherReportManager.getManager().getSelectedReport();
        updateImages();
    }

    private void updateImages() {
        // SWT widgets may only be touched on the display thread, so the work is queued with
        // asyncExec. The caller returns at once, and the pictures change when the runnable runs.
        this.getParent().getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
                // A composite disposed meanwhile has no images left to update.
                if (isDisposed()) {
                    return;
                }
                // Read once, so a newer selection cannot change the report partway through.
                final WeatherReport report = WeatherGraphicsComposite.this.report;
                temperatureImage.setImage(TemperatureImageGenerator
                        .createTemperatureImage(report));
                
                if (report != null) {
                    // The tooltip has two lines, and a null value leaves its line blank after the
                    // colon. For example, temperature 59 with no dewpoint gives "Temperature
                    // (red): 59.0°F" and then "Dewpoint (blue): ".
                    StringBuilder tempTooltip = new StringBuilder();
                    tempTooltip.append("Temperature (red): ");
                    if (report.getTemperatureF() != null) {
                        tempTooltip.append(report.getTemperatureF().floatValue());
                        tempTooltip.append(CharacterUtils.DEGREE_SYMBOL);
                        tempTooltip.append("F");
                    }
                    tempTooltip.append("\nDewpoint (blue): ");
                    if (report.getDewpointF() != null) {
                        tempTooltip.append(report.getDewpointF().floatValue());
                        tempTooltip.append(CharacterUtils.DEGREE_SYMBOL);
                        tempTooltip.append("F");
                    }
                    temperatureImage.setToolTipText(tempTooltip.toString());
                }
                else {
                    temperatureImage.setToolTipText("No data");
                }
                cloudsImage
                        .setImage(WeatherImageGenerator.createCloudsImage(report));
                weatherImage
                        .setImage(WeatherImageGenerator.createWeatherImage(report));
                xfrImage.setImage(pickImage());
                
                // The new pictures can differ in size, so the row is measured and laid out again
                // after they are set.
                adjustLayout();
            }
        });
    }

    /**
     * Tell the layout manager and its parent that the layout has changed
     */
    private void adjustLayout() {
        // Resizes this composite to its preferred size, lays out its children, then relays out the
        // parent so the neighbouring widgets move to fit the new width.
        setSize(this.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        layout();
        redraw();
        
        getParent().layout();
    }

    private org.eclipse.swt.graphics.Image pickImage() {
        try {
            if (report == null) {
                // With no report, the fixed "unknown.png" under the category base path is used.
                return ImageUtils.getImage(ImageUtils.XFR_IMAGE_BASE_PATH + "unknown.png");
            }
            else {
                // The path is the base path plus the lower-cased category name plus ".png". A load
                // failure returns the broken-image picture, so callers never see the IOException.
                return ImageUtils.getImage(ImageUtils.XFR_IMAGE_BASE_PATH
                        + report.getWeatherCategory().toString().toLowerCase()
                        + ".png");
            }
        }
        catch (IOException e) {
            return ImageUtils.BROKEN_IMAGE;
        }
    }
}
