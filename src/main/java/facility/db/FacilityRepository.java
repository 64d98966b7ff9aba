/*
 * Opens the Room database named "db_facilities" and turns its rows into FacilityRecord objects.
 * getFacilities reads every Facility through the DAO and parses each one's openHours text as a
 * JSON array of objects into FacilityItem entries. A row whose text fails to parse is left out of
 * the result.
 */
package facility.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import pelritro.busminderdriver.Database.Facilities.FacilitiesDBDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FacilityRepository {
   public FacilitiesDBDatabase database;
	
	public FacilityRepository(Context context) {
		RoomDatabase.Builder builder = Room.databaseBuilder(
				context,
				FacilitiesDBDatabase.class,
				"db_facilities"
		);
		// When the schema version changes and no migration is supplied, Room drops and recreates
		// the tables, which loses stored facilities.
		builder.fallbackToDestructiveMigration();
		database = (FacilitiesDBDatabase) builder.build();
	}
	
	public ArrayList<FacilityRecord> getFacilities() {
		List<Facility> facilities = database.facilitiesDao().getAll();
		ArrayList<FacilityRecord> facilityRecords = new ArrayList<>();
		
		for (Facility facility : facilities) {
			try {
				// Initialize open hour array
				ArrayList<FacilityItem> openHours = new ArrayList<>();
				
				// Convert open hours to object
				JSONArray afArr = new JSONArray(facility.openHours);
				JSONObject af = new JSONObject();
				
				for (int j = 0; j < afArr.length(); j++) {
					// Each element must be a JSON object, or getJSONObject throws and the whole
					// facility is skipped.
					af = afArr.getJSONObject(j);
					
					String DM = null;
					boolean allDay = false;
					String OT = null;
					String CT = null;
					
					// A missing key leaves its default: null for the strings and false for allDay.
					// For example, {"O24H":true} yields allDay true with days, openTime and
					// closeTime all null.
					if (af.has("DM"))
						DM = af.getString("DM");
					
					if (af.has("O24H"))
						allDay = af.getBoolean("O24H");
					
					if (af.has("OT"))
						OT = af.getString("OT");
					
					if (af.has("CT"))
						CT = af.getString("CT");
					
					FacilityItem facilityItem = new FacilityItem();
					facilityItem.days = DM;
					facilityItem.allDay = allDay;
					facilityItem.openTime = OT;
					facilityItem.closeTime = CT;
					openHours.add(facilityItem);
				}
				
				FacilityRecord facilityRecord = new FacilityRecord(
						facility.id,
						facility.name,
						facility.address,
						facility.latitude,
						facility.longitude,
						facility.male,
						facility.female,
						facility.description,
						openHours
				);
				
				facilityRecords.add(facilityRecord);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return facilityRecords;
	}
}
