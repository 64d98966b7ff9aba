/*
 * Decides whether a bus heading lies within 45 degrees either side of a stop's bearing. Each
 * constructor stores both bearings and marks a null or -1 stop bearing as matching any heading. It
 * then builds one or two inclusive ranges, which isBusInRange checks and describe formats as text.
 */
package app.autostart;

import java.util.ArrayList;

public class BearingRange {
    private Integer busBearing;
    private Integer stopBearing;
    private ArrayList<Range> ranges = new ArrayList<>();
    private boolean anyBearing = false;

    public BearingRange(Integer stopBearing, float busBearing) {
        this.stopBearing = stopBearing;
        //round bearing to the nearest degree
        this.busBearing = Math.round(busBearing);
        // A -1 stop bearing still gets ranges built below, but anyBearing makes isBusInRange
        // ignore them.
        if (stopBearing == null || (stopBearing != null && stopBearing == -1)) {
            anyBearing = true;
        }
        computeRanges();
    }

    // truncates the bus bearing instead of rounding it
    public BearingRange(Integer stopBearing, float busBearing, int mode) {
        this.stopBearing = stopBearing;
        // The cast drops the fraction, so 359.9 becomes 359, where the other constructor would
        // round it to 360.
        this.busBearing = (int) busBearing;
        if (stopBearing == null || stopBearing == -1) {
            anyBearing = true;
        }
        computeRanges();
    }

    public void computeRanges() {
        //making a range of 90 degrees centred on the stop bearing
        //if it wraps around the 360 bearing it is split in two ranges, one ending at 360 and one starting at 0
        if (stopBearing == null) {
            return;
        }
        // Example: a stop bearing of 10 gives 325..360 and 0..55.
        if (stopBearing < 45) {
            Integer minAngle = 360 - (45 - stopBearing);
            ranges.add(new Range(minAngle, 360));
            ranges.add(new Range(0, stopBearing + 45));
        }
        else if(stopBearing > 315) {
            // Example: 350 gives 305..360 and 0..35. Exactly 45 or 315 takes the single-range
            // branch, so 315 gives 270..360.
            Integer maxAngle = 45 - (360 - stopBearing);
            ranges.add(new Range(stopBearing - 45, 360));
            ranges.add(new Range(0, maxAngle));
        }
        else if(stopBearing >= 45 && stopBearing <= 315) {
            ranges.add(new Range(stopBearing - 45, stopBearing + 45));
        }
    }

    public String describe()
    {
        String description = "";
        description += "stop bearing = " + stopBearing + " | bus bearing = " + busBearing + " | Defined Ranges = ";
        int ct = 1;
        for (Range r: ranges )
        {
            description += "Range " + ct + ": Min: " + r.min + " Max: " + r.max;
            if(ct != ranges.size())
            {
                description += " --- ";
            }
            ct++;
        }
        return description;
    }

    public boolean isBusInRange() {
        if(anyBearing)
            return true;
        for (Range r: ranges ) {
            // Bounds are inclusive, so a heading rounded up to 360 matches any range that ends at
            // 360.
            if(busBearing >= r.min && busBearing <= r.max)
                return true;
        }
        return false;
    }

    private class Range {
        private Integer min;
        private Integer max;
        private Range(Integer min, Integer max) {
            this.min = min;
            this.max = max;
        }
    }
}
