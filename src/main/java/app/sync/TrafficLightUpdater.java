/*
 * Runs one sync batch of traffic-light changes: each added light is passed to the repository's
 * save, then each id in the remove list is looked up and handed to a DeleteTrafficLightTask.
 */
package app.sync;

import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveTrafficLights;
import pelritro.busminderdriver.PelriTro_API.Responses.TrafficLights;

import app.trafficlights.DeleteTrafficLightTask;
import app.trafficlights.TrafficLight;
import app.trafficlights.TrafficLightRepository;

/**
 * Applies traffic-light changes from the sync: saves added lights, then deletes stored lights
 * listed for removal.
 */
public final class TrafficLightUpdater implements Runnable {
    public final AddRemoveTrafficLights trafficLights;
    public final TrafficLightRepository trafficLightRepository;

    public TrafficLightUpdater(AddRemoveTrafficLights trafficLights, TrafficLightRepository trafficLightRepository) {
        this.trafficLights = trafficLights;
        this.trafficLightRepository = trafficLightRepository;
    }

    @Override
    public void run() {
        //add traffic lights
        for (TrafficLights light: trafficLights.getAdd()) {
            this.trafficLightRepository.save(light);
        }

        //remove traffic lights that are stored
        for (int i: trafficLights.getRemove()) {
            // An id with no stored row is skipped, so a removal for a light never saved, or
            // already deleted, does nothing.
            TrafficLight stored = this.trafficLightRepository.database.trafficLightDao().findById(i);
            if (stored != null) {
                // Each deletion runs as its own AsyncTask, so run can return before the removals
                // are done.
                new DeleteTrafficLightTask(this.trafficLightRepository, stored).execute();
            }
        }
    }
}
