package facility.db;

import pelritro.busminderdriver.Database.Facilities.FacilitiesDBDatabase;

public final class FacilityUpdateAdapter extends b1.g_2 {
   public FacilityUpdateAdapter(FacilitiesDBDatabase database) {
      super(database);
   }

   /**
    * Positions 1-9 follow the SET list of b(), and position 10 is its WHERE id. Reordering either
    * side shifts values into the wrong columns.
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

      // The id is bound again for the WHERE clause. Both positions take facility.id, so this
      // adapter never changes a row's id.
      statement.G(10, facility.id);
   }

   /**
    * An id with no matching row updates nothing and is not an error.
    */
   @Override
   public final String b() {
      return "UPDATE OR ABORT `Facilities` SET `id` = ?,`name` = ?,`address` = ?,`latitude` = ?,`longitude` = ?,`male` = ?,`female` = ?,`description` = ?,`openHours` = ? WHERE `id` = ?";
   }
}
