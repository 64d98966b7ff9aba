/*
 * Implements the Facility DAO on a Room database. Each write goes through a statement adapter
 * built in the constructor over the same database, so the write runs inside the transaction this
 * class opens around it. Each read acquires a pooled RoomSQLiteQuery and runs it. It then maps
 * rows to Facility by column name, and finally closes the cursor and releases the query. getById
 * returns null when no row matches, and getAll returns an empty list for an empty table. Booleans
 * are read as nonzero integers, which matches the 1/0 values the insert and update adapters bind.
 */
package facility.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import pelritro.busminderdriver.Database.Facilities.FacilitiesDBDatabase;

import java.util.ArrayList;

public final class FacilityDaoImpl implements FacilityDao {
   public final RoomDatabase database;
   public final FacilityInsertAdapter insertAdapter;
   public final FacilityDeleteAdapter deleteAdapter;
   public final FacilityUpdateAdapter updateAdapter;

   /**
    * The constructor assignment compiles only because FacilitiesDBDatabase is a RoomDatabase. All
    * three adapters share this database, so their statements join the transactions begun on it.
    */
   public FacilityDaoImpl(FacilitiesDBDatabase database) {
      super();
      this.database = database;
      this.insertAdapter = new FacilityInsertAdapter(database);
      this.deleteAdapter = new FacilityDeleteAdapter(database);
      this.updateAdapter = new FacilityUpdateAdapter(database);
   }

   /**
    * Every write follows one sequence: assertNotSuspendingTransaction(), then beginTransaction(), then the adapter call. setTransactionSuccessful() is reached only
    * when the adapter returns normally, while endTransaction() runs on every path, including when the adapter
    * throws.
    */
   @Override
   public void update(Facility facility) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         this.updateAdapter.handle(facility);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   /**
    * Same sequence as update. A failing insert skips setTransactionSuccessful() but still reaches endTransaction().
    */
   @Override
   public void insert(Facility facility) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         this.insertAdapter.insert(facility);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public Facility getById(int id) {
      // The second argument is the placeholder count. It must match the single "?" in the SQL, and
      // bindLong(1, id) fills that one placeholder; for example, getById(7) runs the query with id
      // = 7.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Facilities WHERE id =?", 1);
      statement.bindLong(1, id);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = this.database.query(statement);
      Facility facility;

      try {
         // getColumnIndexOrThrow throws when a column is absent from the result, so a renamed
         // column fails here instead of reading a wrong index.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
         int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
         int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
         int maleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "male");
         int femaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "female");
         int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
         int openHoursIndex = CursorUtil.getColumnIndexOrThrow(cursor, "openHours");
         // Stays null when the cursor has no rows, which is how a missing id reaches the caller.
         facility = null;
         // Only the first row is read; any further rows in the cursor are ignored.
         if (cursor.moveToFirst()) {
            int facilityId = cursor.getInt(idIndex);
            // Text columns are checked with isNull so that an SQL NULL becomes a Java null rather
            // than going through getString.
            String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
            String address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
            double latitude = cursor.getDouble(latitudeIndex);
            double longitude = cursor.getDouble(longitudeIndex);
            // Any nonzero integer counts as true; for example, a stored 1 gives true and a stored
            // 0 gives false.
            boolean male = cursor.getInt(maleIndex) != 0;
            boolean female = cursor.getInt(femaleIndex) != 0;
            String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
            String openHours = cursor.isNull(openHoursIndex) ? null : cursor.getString(openHoursIndex);
            facility = new Facility(facilityId, name, address, latitude, longitude, male, female, description, openHours);
         }
      } finally {
         // This block runs even when reading throws, so the cursor is closed and query.release() is called on
         // every path.
         cursor.close();
         statement.release();
      }

      return facility;
   }

   /**
    * Delete uses the same transaction sequence as update. The adapter matches on id alone, so the
    * other fields of the argument play no part.
    */
   @Override
   public void delete(Facility facility) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         this.deleteAdapter.handle(facility);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public ArrayList getAll() {
      // The query has no placeholders, so the count is 0 and nothing is bound.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Facilities", 0);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = this.database.query(statement);
      ArrayList<Facility> facilities;

      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
         int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
         int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
         int maleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "male");
         int femaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "female");
         int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
         int openHoursIndex = CursorUtil.getColumnIndexOrThrow(cursor, "openHours");
         // getCount() sizes the list up front to the number of rows returned.
         facilities = new ArrayList<>(cursor.getCount());
         // A fresh cursor sits before the first row, so moveToNext visits each row exactly once.
         // An empty table skips the loop and returns the empty list.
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
         // The cursor is closed and the query released on both normal and exceptional paths, just
         // as in getById.
         cursor.close();
         statement.release();
      }

      return facilities;
   }
}
