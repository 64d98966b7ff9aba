/*
 * Binds a BlackSpotEntity's spotId to the single placeholder of a DELETE on CalvoLor, so the row
 * is matched by id alone.
 */
package app.calvolor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import pelritro.busminderdriver.Database.CalvoLor.CalvoLorDBDatabase;

public final class BlackSpotDeleteAdapter extends EntityDeletionOrUpdateAdapter {
   public BlackSpotDeleteAdapter(CalvoLorDBDatabase database) {
      super(database);
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object object) {
      // Index 1 is the only placeholder; every other entity field is ignored here.
      statement.bindLong(1, (long)((BlackSpotEntity)object).spotId);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM `CalvoLor` WHERE `id` = ?";
   }
}
