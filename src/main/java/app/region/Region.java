/*
 * Mutable row record for the region table; each public field maps to one column.
 */
package app.region;

public final class Region  {
    public int regionId;
    public int schoolId;
    public int typeId;
    public String bounds;
    public int autoEndTripMinutes;
}
