/*
 * Supplies the DELETE statement Room runs for a Facility. createQuery has a single id placeholder
 * and bind fills it, so rows are matched by id alone.
 */
package facility.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import pelritro.busminderdriver.Database.Facilities.FacilitiesDBDatabase;

public final class FacilityDeleteAdapter extends EntityDeletionOrUpdateAdapter {
   public FacilityDeleteAdapter(FacilitiesDBDatabase database) {
      super(database);
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object entity) {
      statement.bindLong(1, ((Facility) entity).id);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM `Facilities` WHERE `id` = ?";
   }
}
