/*
 * Groups trips under a route code and a name, and orders groups alphabetically by name.
 */
package app.autostart;

import pelritro.busminderdriver.PelriTro_API.Responses.Trip;

import java.util.ArrayList;

public class RouteGroup implements Comparable {
    public ArrayList trips = new ArrayList();
    public String code;
    private String name;

    @Override
    public int compareTo(Object other) {
        RouteGroup compareRouteGroup = (RouteGroup) other;
        // The comparison ignores case, so "beta" sorts after "Alpha"; both groups need a name set,
        // or this throws NullPointerException.
        return this.name.toLowerCase().compareTo(compareRouteGroup.name.toLowerCase());
    }

    public void addTrip(Trip trip) {
        this.trips.add(trip);
    }

    public String getName() {
        return this.name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
