package pelritro.busminderdriver.Database.TelnoLor;

import b1.n_2;
import app.telnolor.FixedTagDao;

/**
 * Data-access entry point for the FixedTag table.
 */
public abstract class FixedTagDBDatabase extends n_2 {
    /**
     * The generated subclass builds this DAO once and caches it.
     */
    public abstract FixedTagDao fixedTagDao();
}
