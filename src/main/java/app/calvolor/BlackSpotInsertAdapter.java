/*
 * Turns a BlackSpotEntity into one INSERT OR ABORT row in CalvoLor. createQuery supplies the
 * statement with thirteen placeholders, and bind fills them from the entity's fields in column
 * order. Nullable text fields are bound as SQL NULL when null, while numeric fields are always
 * bound as values.
 */
package app.calvolor;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import pelritro.busminderdriver.Database.CalvoLor.CalvoLorDBDatabase;

public final class BlackSpotInsertAdapter extends EntityInsertionAdapter {
   public BlackSpotInsertAdapter(CalvoLorDBDatabase database) {
      super(database);
   }

   /**
    * Indexes are 1-based and must follow the column order in the INSERT text from createQuery().
    */
   @Override
   public final void bind(SupportSQLiteStatement frameworkSQLiteStatement, Object object) {
      BlackSpotEntity spot = (BlackSpotEntity)object;
      // spotId is written into the id column explicitly, so the stored id is whatever the caller
      // set, 0 included.
      frameworkSQLiteStatement.bindLong(1, (long)spot.spotId);
      frameworkSQLiteStatement.bindLong(2, (long)spot.typeId);
      // bindString does not accept null, so each nullable text field branches to bindNull instead.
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
      // bearing and distance are ints widened to long for bindLong; height is bound as a double.
      frameworkSQLiteStatement.bindLong(7, (long)spot.bearing);
      frameworkSQLiteStatement.bindDouble(8, spot.height);
      frameworkSQLiteStatement.bindLong(9, (long)spot.distance);
      if (spot.soundUrl == null) {
         frameworkSQLiteStatement.bindNull(10);
      } else {
         frameworkSQLiteStatement.bindString(10, spot.soundUrl);
      }

      // A new entity has an empty promptText, but a caller may set it to null, which stores NULL.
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

   }

   @Override
   public final String createQuery() {
      // ABORT makes a constraint failure undo this statement and raise an exception; the thirteen
      // column names match bind's indexes 1 to 13.
      return "INSERT OR ABORT INTO `CalvoLor` (`id`,`blackSpotTypeId`,`name`,`description`,`latitude`,`longitude`,`bearing`,`height`,`distance`,`soundUrl`,`promptText`,`startDate`,`endDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }
}
