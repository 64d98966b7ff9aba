/*
 * Supplies the UPDATE statement that FacilityDaoImpl.update runs inside a transaction. It rewrites
 * every column of the row whose id matches the Facility's id. Null strings become SQL NULL, and
 * booleans are stored as 1 or 0.
 */
package facility.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import pelritro.busminderdriver.Database.Facilities.FacilitiesDBDatabase;

public final class FacilityUpdateAdapter extends EntityDeletionOrUpdateAdapter {
   public FacilityUpdateAdapter(FacilitiesDBDatabase database) {
      super(database);
   }

   /**
    * Positions 1-9 follow the SET list of createQuery(), and position 10 is its WHERE id. Reordering either
    * side shifts values into the wrong columns.
    */
   @Override
   public final void bind(SupportSQLiteStatement statement, Object entity) {
      Facility facility = (Facility) entity;
      // Position 1 and position 10 both receive facility.id. The matched row's id is therefore set
      // to the value it already has.
      statement.bindLong(1, facility.id);
      String name = facility.name;
      // Null text must be bound with bindNull. Each nullable column repeats this branch at its own
      // position.
      if (name == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, name);
      }

      String address = facility.address;
      if (address == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, address);
      }

      statement.bindDouble(4, facility.latitude);
      statement.bindDouble(5, facility.longitude);
      // Booleans are written as 1 or 0, matching the nonzero test FacilityDaoImpl uses when
      // reading them back.
      statement.bindLong(6, (long) (facility.male ? 1 : 0));
      statement.bindLong(7, (long) (facility.female ? 1 : 0));
      String description = facility.description;
      if (description == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, description);
      }

      String openHours = facility.openHours;
      if (openHours == null) {
         statement.bindNull(9);
      } else {
         statement.bindString(9, openHours);
      }

      statement.bindLong(10, facility.id);
   }

   @Override
   public final String createQuery() {
      // When no row has this id, the WHERE clause matches nothing and no row changes.
      // InsertFacilityTask inserts in that case instead.
      return "UPDATE OR ABORT `Facilities` SET `id` = ?,`name` = ?,`address` = ?,`latitude` = ?,`longitude` = ?,`male` = ?,`female` = ?,`description` = ?,`openHours` = ? WHERE `id` = ?";
   }
}
