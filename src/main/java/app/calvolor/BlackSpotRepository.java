/*
 * Builds the black spot Room database and stores API BlackSpot objects into it. The constructor
 * builds the database once and keeps it in a public field from which the save and delete tasks get
 * their DAO. save copies each API field into a new entity and hands it to a background task.
 */
package app.calvolor;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import pelritro.busminderdriver.PelriTro_API.Responses.BlackSpot;
import pelritro.busminderdriver.Database.CalvoLor.CalvoLorDBDatabase;

public final class BlackSpotRepository {
    public CalvoLorDBDatabase database;

    public BlackSpotRepository(Context context) {
        RoomDatabase.Builder builder = Room.databaseBuilder(context,
                CalvoLorDBDatabase.class,
                "db_black_spots");
        // On a schema version change with no migration, existing tables are dropped and recreated,
        // and stored spots are lost.
        builder.fallbackToDestructiveMigration();
        database = (CalvoLorDBDatabase) builder.build();
    }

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

        new SaveBlackSpotTask(this, spot).execute();
    }
}
