/*
 * Declares the database helper contract, a versioned callback whose lifecycle hooks subclasses
 * supply, and a static helper that deletes a database file.
 */
package app.sqlite;

import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.Closeable;
import java.io.File;

public interface SqliteOpenHelper extends Closeable {

    String getDatabaseName();
    void setWriteAheadLoggingEnabled(boolean enabled);
    SupportSQLiteDatabase getWritableDatabase();
    @Override
    void close();

    public abstract class DatabaseCallback {
        public final int version;

        public DatabaseCallback(int version) {
            this.version = version;
        }

        public static void deleteDatabase(String filename) {
            // In-memory and blank names have no file, so they return before any deletion is tried;
            // the ":memory:" check ignores case.
            if (filename.equalsIgnoreCase(":memory:") || filename.trim().length() == 0) {
                return;
            }

            try {
                // SQLiteDatabase.deleteDatabase also removes the journal and write-ahead files
                // beside the database file.
                SQLiteDatabase.deleteDatabase(new File(filename));
            } catch (Exception e) {
                // deletion failures are ignored
            }
        }

        public abstract void onCreate(SupportSQLiteDatabase db);

        public abstract void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

        public abstract void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

        public abstract void onOpen(SupportSQLiteDatabase db);

        public abstract void onConfigure();
    }

    interface OpenHelperFactory
    {
    }
}
