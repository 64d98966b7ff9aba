package app.driver.ui;

import maps.MapController;

/**
 * MapController.ClickListener implementation for the map view; it adds no actions.
 */
public final class MapClickListener implements MapController.ClickListener {
}
