package app.hazards;

/**
 * Shows the bus speed, in km/h, from each GPS fix.
 */
public interface SpeedListener {
    void showSpeed(double speed);
}
