package app.routes;

/**
 * One route row: the encoded polyline of a trip's route, keyed by tripId; route may be null.
 */
public final class RouteRecord {
    public int tripId;
    public String route;
}
