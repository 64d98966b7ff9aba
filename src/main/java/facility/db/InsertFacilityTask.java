/*
 * Writes one Facility from a background thread as an insert-or-update. It looks the facility up by
 * id first, inserts it when no row is found, and otherwise updates the existing row.
 */
package facility.db;

import android.os.AsyncTask;

public final class InsertFacilityTask extends AsyncTask {
   public final Facility facility;
   public final FacilityRepository repository;

   public InsertFacilityTask(FacilityRepository repository, Facility facility) {
      super();
      this.repository = repository;
      this.facility = facility;
   }

   @Override
   public Object doInBackground(Object[] params) {
      Void[] params2 = (Void[]) params;
      // getById returns null when no row has this id, which selects the insert branch. Otherwise
      // update rewrites that row in place.
      if (this.repository.database.facilitiesDao().getById(this.facility.id) == null) {
         this.repository.database.facilitiesDao().insert(this.facility);
      } else {
         this.repository.database.facilitiesDao().update(this.facility);
      }

      return null;
   }
}
