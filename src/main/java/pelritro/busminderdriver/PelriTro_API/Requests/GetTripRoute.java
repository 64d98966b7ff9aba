/*
 * Request body naming one trip by id under TripId, with no getter.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class GetTripRoute {

    @SerializedName(value = "TripId")
    private int tripId;

    public GetTripRoute(int tripId){
        this.tripId = tripId;
    }
}
