/*
 * Removes one stored traffic light on an AsyncTask background thread, reaching the DAO through the
 * repository's Room database so the delete stays off the thread calling execute().
 */
package app.trafficlights;

import android.os.AsyncTask;

public final class DeleteTrafficLightTask extends AsyncTask<Void, Void, Void>{
    public final TrafficLightRepository repository;
    public final TrafficLight trafficLight;

    public DeleteTrafficLightTask(TrafficLightRepository repository, TrafficLight trafficLight){
        this.repository = repository;
        this.trafficLight = trafficLight;
    }


    @Override
    public final Void doInBackground(Void... voids) {
        repository.database.trafficLightDao().delete(trafficLight);
        return null;
    }
}
