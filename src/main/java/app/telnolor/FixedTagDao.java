/*
 * Data-access contract for FixedTag rows: list all, look up by id or tag number, insert, update
 * and delete.
 */
package app.telnolor;

import java.util.ArrayList;

public interface FixedTagDao {

    ArrayList<FixedTagEntity> getAll();

    FixedTagEntity findById(int id);

    void insert(FixedTagEntity fixedTagEntity);

    void delete(FixedTagEntity fixedTagEntity);

    void update(FixedTagEntity fixedTagEntity);

    FixedTagEntity findByTagNumber(String tagNumber);

}
