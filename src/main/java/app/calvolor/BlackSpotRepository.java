package app.calvolor;

import android.content.Context;

import b1.l_2;
import b1.n_2;

import pelritro.busminderdriver.PelriTro_API.Responses.BlackSpot;
import pelritro.busminderdriver.Database.CalvoLor.CalvoLorDBDatabase;

public final class BlackSpotRepository {
    public CalvoLorDBDatabase database;

    public BlackSpotRepository(Context context) {
        n_2.a_2 builder = l_2.a(context,
                CalvoLorDBDatabase.class,
                "db_black_spots");
        builder.f = false;
        builder.g = true;
        database = (CalvoLorDBDatabase) builder.a();
    }

    /**
     * Copies every column the adapters store from the response. cachedAt, dirty and synced keep
     * their defaults.
     */
    public void save(BlackSpot blackSpot) {
        BlackSpotEntity spot = new BlackSpotEntity();
        spot.spotId = blackSpot.getId();
        spot.typeId = blackSpot.getBlackSpotTypeId();
        spot.name = blackSpot.getName();
        spot.description = blackSpot.getDescription();
        spot.latitude = blackSpot.getLatitude();
        spot.longitude = blackSpot.getLongitude();
        spot.bearing = blackSpot.getBearing();
        spot.height = blackSpot.getHeight();
        spot.distance = blackSpot.getDistance();
        spot.soundUrl = blackSpot.getSoundUrl();
        spot.promptText = blackSpot.getPromptText();
        spot.startDate = blackSpot.getStartDate();
        spot.endDate = blackSpot.getEndDate();

        // execute returns at once, so the row may not be written yet when save returns.
        new SaveBlackSpotTask(this, spot).execute();
    }
}
