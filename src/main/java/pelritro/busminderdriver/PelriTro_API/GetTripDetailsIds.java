/*
 * Holds two static int ids: Turns is 1 and Spotlights is 2.
 */
package pelritro.busminderdriver.PelriTro_API;

public class GetTripDetailsIds {
    public static int Turns = 1;
    public static int Spotlights = 2;
}
