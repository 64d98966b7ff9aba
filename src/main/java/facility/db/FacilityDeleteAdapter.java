package facility.db;

import pelritro.busminderdriver.Database.Facilities.FacilitiesDBDatabase;

public final class FacilityDeleteAdapter extends b1.g_2 {
   public FacilityDeleteAdapter(FacilitiesDBDatabase database) {
      super(database);
   }

   /**
    * Only the id is bound, so the other fields of the entity never affect which row is deleted.
    */
   @Override
   public final void c(f1.e_2 statement, Object entity) {
      statement.G(1, ((Facility) entity).id);
   }

   @Override
   public final String b() {
      return "DELETE FROM `Facilities` WHERE `id` = ?";
   }
}
