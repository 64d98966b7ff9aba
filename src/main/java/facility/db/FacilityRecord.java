package facility.db;

import java.util.ArrayList;
import java.util.List;

public final class FacilityRecord {
   @e7.b_2("ID")
   public int id;
   @e7.b_2("NM")
   public String name;
   @e7.b_2("AD")
   public String address;
   @e7.b_2("LT")
   public double latitude;
   @e7.b_2("LG")
   public double longitude;
   @e7.b_2("M")
   public boolean male;
   @e7.b_2("F")
   public boolean female;
   @e7.b_2("N")
   public String description;
   @e7.b_2("OH")
   public List<FacilityItem> openHours;

   /**
    * Stores the given list itself rather than a copy, so later changes to it show through
    * openHours. Element types are unchecked because the parameter is a raw ArrayList.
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
