/*
 * Applies the region section of a sync response: each RegionBus in the add list goes to
 * saveRegion, then each id in the remove list is looked up and, if a stored Region exists, passed
 * to a RegionDeleteTask. The adds are issued before any remove lookups.
 */
package app.sync;

import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveRegion;
import pelritro.busminderdriver.PelriTro_API.Responses.RegionBus;

import app.region.Region;
import app.region.RegionDeleteTask;
import app.region.RegionRepository;

public final class RegionUpdater implements Runnable {
    public final AddRemoveRegion regions;
    public final RegionRepository regionRepository;

    public RegionUpdater(AddRemoveRegion regions, RegionRepository regionRepository) {
        this.regions = regions;
        this.regionRepository = regionRepository;
    }

    @Override
    public void run() {
        /*
        *  Update regions
        * */
        //add regions
        for (RegionBus region: this.regions.getAdd()) {
            this.regionRepository.saveRegion(region);
        }

        //remove regions that are stored
        for (int i: this.regions.getRemove()) {
            RegionRepository repository = this.regionRepository;
            // The lookup uses the repository's database DAO directly. A null result means no such
            // region is stored, and that id is skipped without error.
            Region stored = repository.database.regionBusDao().getById(i);
            if (stored != null) {
                new RegionDeleteTask(repository, stored).execute();
            }
        }
    }
}
