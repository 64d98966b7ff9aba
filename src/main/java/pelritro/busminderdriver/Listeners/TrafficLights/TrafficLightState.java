package pelritro.busminderdriver.Listeners.TrafficLights;

/**
 * Whether the bus is inside or outside a trip region.
 */
public enum TrafficLightState {
    INSIDE_REGION,
    OUTSIDE_REGION
}
