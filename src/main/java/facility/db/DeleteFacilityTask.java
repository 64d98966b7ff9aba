/*
 * Deletes one Facility row from a background thread: doInBackground takes the DAO from the
 * repository's database, deletes the facility given to the constructor, and returns null.
 */
package facility.db;

import android.os.AsyncTask;

public final class DeleteFacilityTask extends AsyncTask {
   public final Facility facility;
   public final FacilityRepository repository;

   public DeleteFacilityTask(FacilityRepository repository, Facility facility) {
      super();
      this.repository = repository;
      this.facility = facility;
   }

   @Override
   public Object doInBackground(Object[] params) {
      Void[] params2 = (Void[]) params;
      this.repository.database.facilitiesDao().delete(this.facility);
      return null;
   }
}
