/*
 * Holds one facility in the shape FacilityRepository builds from a stored row. Open hours are
 * parsed into FacilityItem objects instead of the row's JSON text. The SerializedName annotations
 * give Gson the short keys it uses for each field.
 */
package facility.db;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class FacilityRecord {
   @SerializedName("ID")
   public int id;
   @SerializedName("NM")
   public String name;
   @SerializedName("AD")
   public String address;
   @SerializedName("LT")
   public double latitude;
   @SerializedName("LG")
   public double longitude;
   @SerializedName("M")
   public boolean male;
   @SerializedName("F")
   public boolean female;
   @SerializedName("N")
   public String description;
   @SerializedName("OH")
   public List<FacilityItem> openHours;

   /**
    * The openHours parameter is a raw ArrayList. It is stored by reference, so the record shares
    * the list passed in.
    */
   public FacilityRecord(int id, String name, String address, double latitude, double longitude, boolean male, boolean female, String description, ArrayList openHours) {
      super();
      this.id = id;
      this.name = name;
      this.address = address;
      this.latitude = latitude;
      this.longitude = longitude;
      this.male = male;
      this.female = female;
      this.description = description;
      this.openHours = openHours;
   }
}
