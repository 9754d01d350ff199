/*
 * Builds the initial page layout by hiding the editor area and splitting its space into a left
 * column of three stacked folders, a wide center folder for weather details, and a right column of
 * three stacked folders. Each folder is placed relative to one created earlier, so the creation
 * order matters: a folder id must exist before it is used as a reference.
 */
package com.calberen.foreflight.application;

import com.calberen.foreflight.view.AirportLinksView;
import com.calberen.foreflight.view.AllAirportsTreeView;
import com.calberen.foreflight.view.FavoriteAirportsView;
import com.calberen.foreflight.view.NearbyAirportsView;
import com.calberen.foreflight.view.RawWeatherReportsView;
import com.calberen.foreflight.view.airport.RunwayView;
import com.calberen.foreflight.view.weather.WeatherDetailsView;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {

  public void createInitialLayout(IPageLayout layout) {
    String editorArea = layout.getEditorArea();
    layout.setEditorAreaVisible(false);

    // The ratio is the share kept by the left or top side of the split, so this left folder takes
    // 20% of the width.
    IFolderLayout leftFolder = layout.createFolder("leftTopFolder", IPageLayout.LEFT, .2f, editorArea);
    leftFolder.addView(AllAirportsTreeView.ID_VIEW);

    // The all-airports folder keeps the top 60% of its height; favorites get the lower 40%, which
    // the next split then halves.
    IFolderLayout leftMiddleFolder = layout.createFolder("leftMiddleFolder", IPageLayout.BOTTOM, .6f, "leftTopFolder");
    leftMiddleFolder.addView(FavoriteAirportsView.ID_VIEW);

    IFolderLayout leftBottomFolder = layout.createFolder("leftBottomFolder", IPageLayout.BOTTOM, .5f, "leftMiddleFolder");
    leftBottomFolder.addView(RawWeatherReportsView.ID_VIEW);

    IFolderLayout centerFolder = layout.createFolder("centerFolder", IPageLayout.RIGHT, .25f, editorArea);
    centerFolder.addView(WeatherDetailsView.ID_VIEW);
    // The weather details view cannot be closed by the user.
    layout.getViewLayout(WeatherDetailsView.ID_VIEW).setCloseable(false);

    // The center folder keeps 75% of its width, and runways take the remaining quarter at the far
    // right.
    IFolderLayout rightTopFolder = layout.createFolder("rightTopFolder", IPageLayout.RIGHT, .75f, "centerFolder");
    rightTopFolder.addView(RunwayView.ID_VIEW);

    IFolderLayout rightMiddleFolder = layout.createFolder("rightMiddleFolder", IPageLayout.BOTTOM, .5f, "rightTopFolder");
    rightMiddleFolder.addView(AirportLinksView.ID_VIEW);

    IFolderLayout rightBottomFolder = layout.createFolder("rightBottomFolder", IPageLayout.BOTTOM, .5f, "rightMiddleFolder");
    rightBottomFolder.addView(NearbyAirportsView.ID_VIEW);
  }
}
