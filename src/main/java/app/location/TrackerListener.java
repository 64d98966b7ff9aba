package app.location;

/**
 * The screen that LocationTracker writes the location and priority status on (the route map).
 */
public interface TrackerListener {
}
