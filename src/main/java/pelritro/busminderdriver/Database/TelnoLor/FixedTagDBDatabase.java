/*
 * Declares the fixed-tag database, whose concrete subclass supplies the fixed-tag DAO.
 */
package pelritro.busminderdriver.Database.TelnoLor;

import androidx.room.RoomDatabase;
import app.telnolor.FixedTagDao;

public abstract class FixedTagDBDatabase extends RoomDatabase {
    public abstract FixedTagDao fixedTagDao();
}
