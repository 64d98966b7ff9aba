package app.driver.ui;

import maps.MapController;

/**
 * MapController.DragListener implementation for the map view; it adds no actions.
 */
public final class MapDragListener implements MapController.DragListener {
}
