package app.sync;

import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveBlackSpot;
import pelritro.busminderdriver.PelriTro_API.Responses.BlackSpot;

import app.calvolor.BlackSpotEntity;
import app.calvolor.BlackSpotRepository;
import app.calvolor.DeleteBlackSpotTask;

/**
 * Applies black spot changes from the sync: saves added spots, then deletes stored spots listed
 * for removal.
 */
public final class BlackSpotUpdater implements Runnable {
    public final AddRemoveBlackSpot calvoLor;
    public final BlackSpotRepository blackSpotRepository;

    public BlackSpotUpdater(AddRemoveBlackSpot calvoLor, BlackSpotRepository blackSpotRepository) {
        this.calvoLor = calvoLor;
        this.blackSpotRepository = blackSpotRepository;
    }

    @Override
    public void run() {
        //add black spots
        for (BlackSpot blackSpot: calvoLor.getAdd()) {
            this.blackSpotRepository.save(blackSpot);
        }

        //remove black spots that are stored
        for (int i: calvoLor.getRemove()) {
            BlackSpotEntity stored = this.blackSpotRepository.database.calvoLorDao().findById(i);
            if (stored != null) {
                new DeleteBlackSpotTask(this.blackSpotRepository, stored).execute();
            }
        }
    }
}
