/*
 * Rewrites every column of the CalvoLor row matched by id. createQuery supplies an UPDATE OR ABORT
 * with fourteen placeholders. bind fills the thirteen SET values from the entity in column order
 * and binds the WHERE id last.
 */
package app.calvolor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import pelritro.busminderdriver.Database.CalvoLor.CalvoLorDBDatabase;

public final class BlackSpotUpdateAdapter extends EntityDeletionOrUpdateAdapter {
   public BlackSpotUpdateAdapter(CalvoLorDBDatabase database) {
      super(database);
   }

   @Override
   public final void bind(SupportSQLiteStatement frameworkSQLiteStatement, Object object) {
      BlackSpotEntity spot = (BlackSpotEntity)object;
      // Indexes 1 to 13 follow the SET list order in createQuery; changing one side without the
      // other writes fields into the wrong columns.
      frameworkSQLiteStatement.bindLong(1, (long)spot.spotId);
      frameworkSQLiteStatement.bindLong(2, (long)spot.typeId);
      // Null text fields are bound as SQL NULL, since bindString does not accept null.
      if (spot.name == null) {
         frameworkSQLiteStatement.bindNull(3);
      } else {
         frameworkSQLiteStatement.bindString(3, spot.name);
      }

      if (spot.description == null) {
         frameworkSQLiteStatement.bindNull(4);
      } else {
         frameworkSQLiteStatement.bindString(4, spot.description);
      }

      frameworkSQLiteStatement.bindDouble(5, spot.latitude);
      frameworkSQLiteStatement.bindDouble(6, spot.longitude);
      frameworkSQLiteStatement.bindLong(7, (long)spot.bearing);
      frameworkSQLiteStatement.bindDouble(8, spot.height);
      frameworkSQLiteStatement.bindLong(9, (long)spot.distance);
      if (spot.soundUrl == null) {
         frameworkSQLiteStatement.bindNull(10);
      } else {
         frameworkSQLiteStatement.bindString(10, spot.soundUrl);
      }

      if (spot.promptText == null) {
         frameworkSQLiteStatement.bindNull(11);
      } else {
         frameworkSQLiteStatement.bindString(11, spot.promptText);
      }

      if (spot.startDate == null) {
         frameworkSQLiteStatement.bindNull(12);
      } else {
         frameworkSQLiteStatement.bindString(12, spot.startDate);
      }

      if (spot.endDate == null) {
         frameworkSQLiteStatement.bindNull(13);
      } else {
         frameworkSQLiteStatement.bindString(13, spot.endDate);
      }

      // Index 14 is the WHERE id and equals index 1, so the id column is set to its current value
      // and the row keeps its key; for example spotId 7 gives SET id = 7 ... WHERE id = 7.
      frameworkSQLiteStatement.bindLong(14, (long)spot.spotId);
   }

   @Override
   public final String createQuery() {
      // A row with no matching id leaves the table unchanged and raises no error.
      return "UPDATE OR ABORT `CalvoLor` SET `id` = ?,`blackSpotTypeId` = ?,`name` = ?,`description` = ?,`latitude` = ?,`longitude` = ?,`bearing` = ?,`height` = ?,`distance` = ?,`soundUrl` = ?,`promptText` = ?,`startDate` = ?,`endDate` = ? WHERE `id` = ?";
   }
}
