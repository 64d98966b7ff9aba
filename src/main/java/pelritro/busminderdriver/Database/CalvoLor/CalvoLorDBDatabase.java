package pelritro.busminderdriver.Database.CalvoLor;

import app.calvolor.BlackSpotDao;

import b1.n_2;

/**
 * CalvoLorDBDatabase_Impl implements this and creates one BlackSpotDaoImpl on first use.
 */
public abstract class CalvoLorDBDatabase extends n_2 {
    public abstract BlackSpotDao calvoLorDao();
}
