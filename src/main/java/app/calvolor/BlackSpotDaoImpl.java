/*
 * Stores and reads black spot rows in the CalvoLor table through Room. Each write passes the
 * entity to one of three adapters built in the constructor, which turn it into an INSERT, UPDATE
 * or DELETE statement inside a transaction. The two reads run a SELECT, look up column positions
 * by name, and copy each cursor row field by field into a new BlackSpotEntity. findById yields
 * null when no row has the id, and getAll yields an empty list for an empty table.
 */
package app.calvolor;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import pelritro.busminderdriver.Database.CalvoLor.CalvoLorDBDatabase;

import java.util.ArrayList;

/**
 * Every write calls assertNotSuspendingTransaction() and beginTransaction() before the adapter, setTransactionSuccessful() after the adapter returns, and endTransaction() in
 * finally. Keep this order in any new write method.
 */
public final class BlackSpotDaoImpl implements BlackSpotDao {
   /**
    * The three adapters are built with this same database, so the statements they run fall inside
    * the transactions these methods begin on it.
    */
   public final RoomDatabase database;
   public final BlackSpotInsertAdapter __insertionAdapterOfBlackSpotEntity;
   public final BlackSpotDeleteAdapter __deletionAdapterOfBlackSpotEntity;
   public final BlackSpotUpdateAdapter __updateAdapterOfBlackSpotEntity;

   public BlackSpotDaoImpl(CalvoLorDBDatabase db) {
      this.database = db;
      this.__insertionAdapterOfBlackSpotEntity = new BlackSpotInsertAdapter(db);
      this.__deletionAdapterOfBlackSpotEntity = new BlackSpotDeleteAdapter(db);
      this.__updateAdapterOfBlackSpotEntity = new BlackSpotUpdateAdapter(db);
   }

   /**
    * Writes all thirteen mapped columns with INSERT OR ABORT; when the row breaks a table
    * constraint the adapter throws, the transaction is rolled back and the exception reaches the
    * caller.
    */
   @Override
   public final void insert(BlackSpotEntity spot) {
      // Throws before any work when called from inside a coroutine-based Room transaction, which
      // this blocking method does not join.
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         // If the adapter throws, setTransactionSuccessful() is skipped and endTransaction() still runs from finally.
         this.__insertionAdapterOfBlackSpotEntity.insert(spot);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
   }

   /**
    * Matches the row only by spot.spotId; a missing row is not an error, since the affected-row
    * count from handle is discarded.
    */
   @Override
   public final void delete(BlackSpotEntity spot) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         this.__deletionAdapterOfBlackSpotEntity.handle(spot);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
   }

   /**
    * Overwrites every column of the row whose id equals spot.spotId; with no such row the table is
    * left as it was and nothing is thrown.
    */
   @Override
   public final void update(BlackSpotEntity spot) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         this.__updateAdapterOfBlackSpotEntity.handle(spot);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
   }

   @Override
   public final BlackSpotEntity findById(int blackSpotId) {
      // The second argument is the placeholder count, 1 here; acquire may hand back a pooled
      // query, which is why release is needed afterwards.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CalvoLor WHERE id =?", 1);
      query.bindLong(1, (long)blackSpotId);
      this.database.assertNotSuspendingTransaction();
      // Reads call only assertNotSuspendingTransaction() before the query. The beginTransaction(), setTransactionSuccessful() and endTransaction() calls used by writes are not
      // made here.
      Cursor cursor = this.database.query(query);

      try {
         // Positions come from column names, so the order SELECT * returns does not matter; a
         // missing column throws IllegalArgumentException before any row is read.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int typeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blackSpotTypeId");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
         int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
         int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
         int bearingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearing");
         int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
         int distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distance");
         int soundUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "soundUrl");
         int promptTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "promptText");
         int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
         int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
         BlackSpotEntity spot;
         // An empty result makes moveToFirst false, which is how an unknown id becomes null; only
         // the first matching row is mapped.
         if (cursor.moveToFirst()) {
            spot = new BlackSpotEntity();
            // Column id fills spotId and blackSpotTypeId fills typeId; the other fields share
            // their column names.
            spot.spotId = cursor.getInt(idIndex);
            spot.typeId = cursor.getInt(typeIdIndex);
            // Only text columns are checked with isNull, so a stored NULL stays null instead of
            // being read as a string.
            spot.name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
            spot.description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
            spot.latitude = cursor.getDouble(latitudeIndex);
            spot.longitude = cursor.getDouble(longitudeIndex);
            spot.bearing = cursor.getInt(bearingIndex);
            spot.height = cursor.getDouble(heightIndex);
            spot.distance = cursor.getInt(distanceIndex);
            spot.soundUrl = cursor.isNull(soundUrlIndex) ? null : cursor.getString(soundUrlIndex);
            spot.promptText = cursor.isNull(promptTextIndex) ? null : cursor.getString(promptTextIndex);
            spot.startDate = cursor.isNull(startDateIndex) ? null : cursor.getString(startDateIndex);
            spot.endDate = cursor.isNull(endDateIndex) ? null : cursor.getString(endDateIndex);
         } else {
            spot = null;
         }

         return spot;
      } finally {
         // The cursor is closed and query.release() is called whether reading the row succeeds or throws.
         cursor.close();
         query.release();
      }
   }

   /**
    * Reads every row with a query that has no placeholders, argument count 0, and returns a raw
    * ArrayList of BlackSpotEntity in cursor order.
    */
   @Override
   public final ArrayList getAll() {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CalvoLor", 0);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = this.database.query(query);

      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int typeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blackSpotTypeId");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
         int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
         int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
         int bearingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearing");
         int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
         int distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distance");
         int soundUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "soundUrl");
         int promptTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "promptText");
         int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
         int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
         // Sized to the row count up front; a count of 0 gives an empty list that is still
         // returned, never null.
         ArrayList spots = new ArrayList(cursor.getCount());

         // The cursor starts before the first row, so the first moveToNext lands on row one and
         // returns false at once when the table is empty.
         while (cursor.moveToNext()) {
            BlackSpotEntity spot = new BlackSpotEntity();
            spot.spotId = cursor.getInt(idIndex);
            spot.typeId = cursor.getInt(typeIdIndex);
            // value is reused for each nullable text column in turn; both branches assign it
            // before use, so nothing carries over between columns or rows.
            String value;
            if (cursor.isNull(nameIndex)) {
               value = null;
            } else {
               value = cursor.getString(nameIndex);
            }

            spot.name = value;
            if (cursor.isNull(descriptionIndex)) {
               value = null;
            } else {
               value = cursor.getString(descriptionIndex);
            }

            spot.description = value;
            spot.latitude = cursor.getDouble(latitudeIndex);
            spot.longitude = cursor.getDouble(longitudeIndex);
            spot.bearing = cursor.getInt(bearingIndex);
            spot.height = cursor.getDouble(heightIndex);
            spot.distance = cursor.getInt(distanceIndex);
            if (cursor.isNull(soundUrlIndex)) {
               value = null;
            } else {
               value = cursor.getString(soundUrlIndex);
            }

            spot.soundUrl = value;
            if (cursor.isNull(promptTextIndex)) {
               value = null;
            } else {
               value = cursor.getString(promptTextIndex);
            }

            spot.promptText = value;
            if (cursor.isNull(startDateIndex)) {
               value = null;
            } else {
               value = cursor.getString(startDateIndex);
            }

            spot.startDate = value;
            if (cursor.isNull(endDateIndex)) {
               value = null;
            } else {
               value = cursor.getString(endDateIndex);
            }

            spot.endDate = value;
            spots.add(spot);
         }

         return spots;
      } finally {
         // As in findById, the cursor is closed and the query released even when mapping a row
         // throws; on success the list is fully built before close runs.
         cursor.close();
         query.release();
      }
   }
}
