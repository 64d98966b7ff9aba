/*
 * Data-access contract for region rows: insert, list, lookup by regionId, delete and update.
 */
package app.region;

import java.util.ArrayList;

public interface RegionDao {
    void insert(Region region);

    ArrayList<Region> getAll();

    Region getById(final int regionId);

    void delete(Region region);

    void update(final Region route);
}
