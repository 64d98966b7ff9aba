/*
 * Binds values to the indexed parameters of a compiled statement; note that bindDouble takes the
 * value before the index.
 */
package app.sqlite;

import java.io.Closeable;

public interface SqliteProgram extends Closeable {
    void bindLong(int index, long value);
    void bindBlob(int index, byte[] value);
    void bindString(int index, String value);
    void bindDouble(double value, int index);
    void bindNull(int index);
}
