package facility.db;

import com.google.gson.annotations.SerializedName;

/**
 * One opening-hours entry of a facility, under the keys that FacilityRepository reads back.
 */
public final class FacilityItem {
   @SerializedName("DM")
   public String days;
   @SerializedName("O24H")
   public boolean allDay;
   @SerializedName("OT")
   public String openTime;
   @SerializedName("CT")
   public String closeTime;
}
