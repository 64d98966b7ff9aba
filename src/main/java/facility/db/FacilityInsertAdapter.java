/*
 * Supplies the INSERT statement and its binding, which FacilityDaoImpl.insert runs inside a
 * transaction. Every column of the Facilities row comes from the Facility's fields, including id.
 * Null strings are written as SQL NULL, and the two booleans are written as 1 or 0.
 */
package facility.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import pelritro.busminderdriver.Database.Facilities.FacilitiesDBDatabase;

public final class FacilityInsertAdapter extends EntityInsertionAdapter {
   public FacilityInsertAdapter(FacilitiesDBDatabase database) {
      super(database);
   }

   /**
    * Binds one Facility to the nine placeholders of createQuery(). The positions follow its column list, so
    * the two must change together.
    */
   @Override
   public final void bind(SupportSQLiteStatement statement, Object entity) {
      Facility facility = (Facility) entity;
      // The id is bound explicitly, so the stored row keeps the caller's id.
      statement.bindLong(1, facility.id);
      String name = facility.name;
      // Null strings must go through bindNull. Each nullable text column repeats this branch for
      // its own position.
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
      // Booleans are stored as 1 or 0, which FacilityDaoImpl reads back as true when nonzero.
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

   }

   @Override
   public final String createQuery() {
      // With OR ABORT, a constraint conflict aborts the statement and raises an error.
      // InsertFacilityTask calls getById first and uses update when the id already exists.
      return "INSERT OR ABORT INTO `Facilities` (`id`,`name`,`address`,`latitude`,`longitude`,`male`,`female`,`description`,`openHours`) VALUES (?,?,?,?,?,?,?,?,?)";
   }
}
