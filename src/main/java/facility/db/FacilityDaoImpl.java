package facility.db;

import android.database.Cursor;

import b1.n_2;
import b1.p_2;

import pelritro.busminderdriver.Database.Facilities.FacilitiesDBDatabase;

import java.util.ArrayList;

/**
 * Reads look columns up by name, so they do not depend on the column order returned by SELECT *.
 */
public final class FacilityDaoImpl implements FacilityDao {
   public final n_2 database;
   public final FacilityInsertAdapter insertAdapter;
   public final FacilityDeleteAdapter deleteAdapter;
   public final FacilityUpdateAdapter updateAdapter;

   public FacilityDaoImpl(FacilitiesDBDatabase database) {
      super();
      this.database = database;
      this.insertAdapter = new FacilityInsertAdapter(database);
      this.deleteAdapter = new FacilityDeleteAdapter(database);
      this.updateAdapter = new FacilityUpdateAdapter(database);
   }

   /**
    * Every write follows one sequence: b(), then c(), then the adapter call. l() is reached only
    * when the adapter returns normally, while i() runs on every path, including when the adapter
    * throws.
    */
   @Override
   public void update(Facility facility) {
      this.database.b();
      this.database.c();

      try {
         this.updateAdapter.d(facility);
         this.database.l();
      } finally {
         this.database.i();
      }

   }

   /**
    * Same sequence as update. A failing insert skips l() but still reaches i().
    */
   @Override
   public void insert(Facility facility) {
      this.database.b();
      this.database.c();

      try {
         this.insertAdapter.e(facility);
         this.database.l();
      } finally {
         this.database.i();
      }

   }

   /**
    * Returns null when no row has the id. If several rows matched, only the first would be read.
    */
   @Override
   public Facility getById(int id) {
      p_2 statement = p_2.I(1, "SELECT * FROM Facilities WHERE id =?");
      statement.G(1, id);
      this.database.b();
      Cursor cursor = this.database.k(statement);
      Facility facility;

      try {
         int idIndex = d1.b_2.a(cursor, "id");
         int nameIndex = d1.b_2.a(cursor, "name");
         int addressIndex = d1.b_2.a(cursor, "address");
         int latitudeIndex = d1.b_2.a(cursor, "latitude");
         int longitudeIndex = d1.b_2.a(cursor, "longitude");
         int maleIndex = d1.b_2.a(cursor, "male");
         int femaleIndex = d1.b_2.a(cursor, "female");
         int descriptionIndex = d1.b_2.a(cursor, "description");
         int openHoursIndex = d1.b_2.a(cursor, "openHours");
         facility = null;
         if (cursor.moveToFirst()) {
            int facilityId = cursor.getInt(idIndex);
            // Text columns may hold NULL, so they are checked first. The id, coordinates and flags
            // are read directly.
            String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
            String address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
            double latitude = cursor.getDouble(latitudeIndex);
            double longitude = cursor.getDouble(longitudeIndex);
            // Any nonzero stored value reads as true.
            boolean male = cursor.getInt(maleIndex) != 0;
            boolean female = cursor.getInt(femaleIndex) != 0;
            String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
            String openHours = cursor.isNull(openHoursIndex) ? null : cursor.getString(openHoursIndex);
            facility = new Facility(facilityId, name, address, latitude, longitude, male, female, description, openHours);
         }
      } finally {
         // This block runs even when reading throws, so the cursor is closed and Q() is called on
         // every path.
         cursor.close();
         statement.Q();
      }

      return facility;
   }

   /**
    * Same sequence as update. Only the id of the given facility is used.
    */
   @Override
   public void delete(Facility facility) {
      this.database.b();
      this.database.c();

      try {
         this.deleteAdapter.d(facility);
         this.database.l();
      } finally {
         this.database.i();
      }

   }

   @Override
   public ArrayList getAll() {
      p_2 statement = p_2.I(0, "SELECT * FROM Facilities");
      this.database.b();
      Cursor cursor = this.database.k(statement);
      ArrayList<Facility> facilities;

      try {
         int idIndex = d1.b_2.a(cursor, "id");
         int nameIndex = d1.b_2.a(cursor, "name");
         int addressIndex = d1.b_2.a(cursor, "address");
         int latitudeIndex = d1.b_2.a(cursor, "latitude");
         int longitudeIndex = d1.b_2.a(cursor, "longitude");
         int maleIndex = d1.b_2.a(cursor, "male");
         int femaleIndex = d1.b_2.a(cursor, "female");
         int descriptionIndex = d1.b_2.a(cursor, "description");
         int openHoursIndex = d1.b_2.a(cursor, "openHours");
         // The list is presized from the row count. An empty table yields an empty list, never
         // null.
         facilities = new ArrayList<>(cursor.getCount());
         // The cursor starts before the first row, so moveToNext also reads the first one.
         while (cursor.moveToNext()) {
            int facilityId = cursor.getInt(idIndex);
            String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
            String address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
            double latitude = cursor.getDouble(latitudeIndex);
            double longitude = cursor.getDouble(longitudeIndex);
            boolean male = cursor.getInt(maleIndex) != 0;
            boolean female = cursor.getInt(femaleIndex) != 0;
            String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
            String openHours = cursor.isNull(openHoursIndex) ? null : cursor.getString(openHoursIndex);
            facilities.add(new Facility(facilityId, name, address, latitude, longitude, male, female, description, openHours));
         }
      } finally {
         cursor.close();
         statement.Q();
      }

      return facilities;
   }
}
