package app.calvolor;

import b1.g_2;
import app.sqlite.e_2;

import pelritro.busminderdriver.Database.CalvoLor.CalvoLorDBDatabase;

public final class BlackSpotUpdateAdapter extends g_2 {
   public BlackSpotUpdateAdapter(CalvoLorDBDatabase database) {
      super(database);
   }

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

      // Index 14 is the WHERE id. Because `id` is also set to spotId, this update never changes a
      // row's id.
      frameworkSQLiteStatement.G(14, (long)spot.spotId);
   }

   @Override
   public final String b() {
      // If no row has this id, nothing is updated and SQLite raises no error.
      return "UPDATE OR ABORT `CalvoLor` SET `id` = ?,`blackSpotTypeId` = ?,`name` = ?,`description` = ?,`latitude` = ?,`longitude` = ?,`bearing` = ?,`height` = ?,`distance` = ?,`soundUrl` = ?,`promptText` = ?,`startDate` = ?,`endDate` = ? WHERE `id` = ?";
   }
}
