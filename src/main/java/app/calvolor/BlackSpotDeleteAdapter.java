package app.calvolor;

import b1.g_2;
import app.sqlite.e_2;

import pelritro.busminderdriver.Database.CalvoLor.CalvoLorDBDatabase;

public final class BlackSpotDeleteAdapter extends g_2 {
   public BlackSpotDeleteAdapter(CalvoLorDBDatabase database) {
      super(database);
   }

   @Override
   public final void c(e_2 statement, Object object) {
      // Only spotId is bound. Other fields are ignored, and an id with no row deletes nothing.
      statement.G(1, (long)((BlackSpotEntity)object).spotId);
   }

   @Override
   public final String b() {
      return "DELETE FROM `CalvoLor` WHERE `id` = ?";
   }
}
