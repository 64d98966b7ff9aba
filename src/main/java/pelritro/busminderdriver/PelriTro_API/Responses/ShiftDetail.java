package pelritro.busminderdriver.PelriTro_API.Responses;

/**
 * One detail line of a shift. No caller reads a member of it.
 */
public class ShiftDetail {
}
