/*
 * Reads all stored late categories or one by id, and inserts, updates or deletes a row.
 */
package app.triplatecategory;

import java.util.List;

public interface TripLateCategoryDao {

    List<TripLateCategory2> getAll();

    TripLateCategory2 getTripLateCategory(int id);

    void insert(TripLateCategory2 category);

    void update(TripLateCategory2 category);

    void delete(TripLateCategory2 category);
}
