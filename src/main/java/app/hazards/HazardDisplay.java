package app.hazards;

/**
 * The screen that shows the hazard panel and markers (the route map). SpotLoader and
 * HazardListener hand it back as the RouteFragment it is.
 */
public interface HazardDisplay {
}
