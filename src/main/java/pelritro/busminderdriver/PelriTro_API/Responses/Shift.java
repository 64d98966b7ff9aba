package pelritro.busminderdriver.PelriTro_API.Responses;

/**
 * A driver's shift as the login and shift lists carry it. No caller reads a member of it.
 */
public class Shift {
}
