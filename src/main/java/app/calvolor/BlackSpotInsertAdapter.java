package app.calvolor;

import b1.g_2;
import app.sqlite.e_2;

import pelritro.busminderdriver.Database.CalvoLor.CalvoLorDBDatabase;

public final class BlackSpotInsertAdapter extends g_2 {
   public BlackSpotInsertAdapter(CalvoLorDBDatabase database) {
      super(database);
   }

   /**
    * Indexes are 1-based and must follow the column order in the INSERT text from b().
    */
   @Override
   public final void c(e_2 frameworkSQLiteStatement, Object object) {
      BlackSpotEntity spot = (BlackSpotEntity)object;
      frameworkSQLiteStatement.G(1, (long)spot.spotId);
      frameworkSQLiteStatement.G(2, (long)spot.typeId);
      if (spot.name == null) {
         frameworkSQLiteStatement.q(3);
      } else {
         frameworkSQLiteStatement.l(3, spot.name);
      }

      if (spot.description == null) {
         frameworkSQLiteStatement.q(4);
      } else {
         frameworkSQLiteStatement.l(4, spot.description);
      }

      // Unlike G and l, n takes the value first and the index second.
      frameworkSQLiteStatement.n(spot.latitude, 5);
      frameworkSQLiteStatement.n(spot.longitude, 6);
      frameworkSQLiteStatement.G(7, (long)spot.bearing);
      frameworkSQLiteStatement.n(spot.height, 8);
      frameworkSQLiteStatement.G(9, (long)spot.distance);
      if (spot.soundUrl == null) {
         frameworkSQLiteStatement.q(10);
      } else {
         frameworkSQLiteStatement.l(10, spot.soundUrl);
      }

      // promptText starts as "" on a new entity, but a null from the source is stored as NULL.
      if (spot.promptText == null) {
         frameworkSQLiteStatement.q(11);
      } else {
         frameworkSQLiteStatement.l(11, spot.promptText);
      }

      if (spot.startDate == null) {
         frameworkSQLiteStatement.q(12);
      } else {
         frameworkSQLiteStatement.l(12, spot.startDate);
      }

      if (spot.endDate == null) {
         frameworkSQLiteStatement.q(13);
      } else {
         frameworkSQLiteStatement.l(13, spot.endDate);
      }

   }

   @Override
   public final String b() {
      // On a constraint conflict, OR ABORT makes the statement fail with an error instead of
      // replacing the existing row.
      return "INSERT OR ABORT INTO `CalvoLor` (`id`,`blackSpotTypeId`,`name`,`description`,`latitude`,`longitude`,`bearing`,`height`,`distance`,`soundUrl`,`promptText`,`startDate`,`endDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }
}
