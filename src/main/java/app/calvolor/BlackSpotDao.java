/*
 * Declares the by-id lookup, the full read, and the insert, delete and update operations for
 * stored black spot rows.
 */
package app.calvolor;

import java.util.ArrayList;

public interface BlackSpotDao {

    ArrayList getAll();

    BlackSpotEntity findById(int blackSpotId);

    void insert(BlackSpotEntity blackSpotEntity);

    void delete(BlackSpotEntity blackSpotEntity);

    void update(BlackSpotEntity blackSpotEntity);
}
