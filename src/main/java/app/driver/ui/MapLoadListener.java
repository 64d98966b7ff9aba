package app.driver.ui;

import maps.MapController;

/**
 * MapController.LoadListener implementation for the map view; it adds no actions.
 */
public final class MapLoadListener implements MapController.LoadListener {
}
