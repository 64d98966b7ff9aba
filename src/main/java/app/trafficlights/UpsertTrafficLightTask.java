/*
 * Writes one traffic light on an AsyncTask background thread. It inserts the light when findById
 * finds no row with its trafficLightId and updates the stored row otherwise.
 */
package app.trafficlights;

import android.os.AsyncTask;

public final class UpsertTrafficLightTask extends AsyncTask<Void, Void, Void> {
    public final TrafficLightRepository repository;
    public final TrafficLight trafficLight;

    public UpsertTrafficLightTask(TrafficLightRepository repository, TrafficLight trafficLight){
        this.repository = repository;
        this.trafficLight = trafficLight;
    }

    @Override
    public final Void doInBackground(Void... voids) {


        TrafficLight existingTrafficLight = repository.database.trafficLightDao().findById(this.trafficLight.trafficLightId);
        // Choosing by lookup keeps the OR ABORT insert away from an id that already has a row.
        if(existingTrafficLight == null)
            repository.database.trafficLightDao().insert(this.trafficLight);
        else
            repository.database.trafficLightDao().update(this.trafficLight);

        return null;
    }
}
