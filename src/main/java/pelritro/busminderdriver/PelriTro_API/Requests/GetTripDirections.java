/*
 * Request body holding one trip id under TripId, which can be read back through its getter.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class GetTripDirections {

    @SerializedName(value = "TripId")
    private int tripId;

    public GetTripDirections(int tripId){
        this.tripId = tripId;
    }

    public int getTripId() {
        return tripId;
    }
}
