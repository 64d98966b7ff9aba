package app.driver.listeners;

/**
 * Told when the bus leaves a spotlight, so the map goes back to its default zoom.
 */
public interface ZoomResetListener {
    void zoomReset();
}
