/*
 * Owns the region Room database and turns API RegionBus responses into Region rows. saveRegion
 * copies all five fields into a new Region and starts a RegionUpsertTask, so the method returns
 * before the write has finished.
 */
package app.region;

import android.content.Context;

import androidx.room.Room;

import pelritro.busminderdriver.PelriTro_API.Responses.RegionBus;
import pelritro.busminderdriver.Database.Region.RegionBusDBDatabase;

public final class RegionRepository {
    public RegionBusDBDatabase database;

    public RegionRepository(final Context context) {
        // Each RegionRepository instance builds its own handle on the database file named
        // db_region.
        RegionBusDBDatabase db = (RegionBusDBDatabase) Room.databaseBuilder(context, RegionBusDBDatabase.class, "db_region").build();
        database = db;
    }

    public final void saveRegion(final RegionBus region) {
        Region region2 = new Region();
        region2.autoEndTripMinutes = region.getAutoEndTripMinutes();
        region2.bounds = region.getBounds();
        region2.regionId = region.getRegionId();
        region2.schoolId = region.getSchoolId();
        region2.typeId = region.getTypeId();
        // Runs the insert-or-update in the background on the fresh copy, not on the API object.
        new RegionUpsertTask(this, region2).execute();
    }
}
