package facility.db;

import java.util.ArrayList;

/**
 * Data access for the Facilities table.
 * Contains CRUD operations.
 */
public interface FacilityDao {

    /** Updates data in the Facilities table.
     * @param facility the updated data to replace the old data.
     * */
    void update(Facility facility);
    /** Inserts data into the Facilities table.
     * @param facility the data to insert.
     * */
    void insert(Facility facility);
    /** Returns the record using the specified id.
     * @return a record from the table.
     * */
    Facility getById(int id);

    /** Deletes data from the Facilities table.
     * @param facility the data to delete.
     * */
    void delete(Facility facility);

    /** Returns data from the Facilities table.
     *  @return the list of all data from the table.
     * */
    ArrayList getAll();
}
