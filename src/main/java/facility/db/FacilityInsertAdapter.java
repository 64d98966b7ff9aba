package facility.db;

import pelritro.busminderdriver.Database.Facilities.FacilitiesDBDatabase;

public final class FacilityInsertAdapter extends b1.g_2 {
   public FacilityInsertAdapter(FacilitiesDBDatabase database) {
      super(database);
   }

   /**
    * Binds one Facility to the nine placeholders of b(). The positions follow its column list, so
    * the two must change together.
    */
   @Override
   public final void c(f1.e_2 statement, Object entity) {
      Facility facility = (Facility) entity;
      statement.G(1, facility.id);
      String name = facility.name;
      if (name == null) {
         statement.q(2);
      } else {
         statement.l(2, name);
      }

      String address = facility.address;
      if (address == null) {
         statement.q(3);
      } else {
         statement.l(3, address);
      }

      // n takes the value first and the index second, unlike G and l.
      statement.n(facility.latitude, 4);
      statement.n(facility.longitude, 5);
      // Booleans are stored as 1 or 0.
      statement.G(6, (long) (facility.male ? 1 : 0));
      statement.G(7, (long) (facility.female ? 1 : 0));
      String description = facility.description;
      if (description == null) {
         statement.q(8);
      } else {
         statement.l(8, description);
      }

      String openHours = facility.openHours;
      if (openHours == null) {
         statement.q(9);
      } else {
         statement.l(9, openHours);
      }

   }

   /**
    * With OR ABORT, a constraint conflict such as a duplicate key fails the statement.
    */
   @Override
   public final String b() {
      return "INSERT OR ABORT INTO `Facilities` (`id`,`name`,`address`,`latitude`,`longitude`,`male`,`female`,`description`,`openHours`) VALUES (?,?,?,?,?,?,?,?,?)";
   }
}
