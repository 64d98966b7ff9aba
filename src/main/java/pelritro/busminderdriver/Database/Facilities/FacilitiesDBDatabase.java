package pelritro.busminderdriver.Database.Facilities;

import facility.db.FacilityDao;

import b1.n_2;

public abstract class FacilitiesDBDatabase extends n_2 {
    public abstract FacilityDao facilitiesDao();
}
