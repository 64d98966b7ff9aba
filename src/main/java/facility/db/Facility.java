package facility.db;

/**
 * One Facilities row. openHours holds the opening hours as the JSON array text that
 * FacilityRepository parses; id keys update and delete.
 */
public final class Facility {
   public int id;
   public String name;
   public String address;
   public double latitude;
   public double longitude;
   public boolean male;
   public boolean female;
   public String description;
   public String openHours;

   public Facility(int id, String name, String address, double latitude, double longitude, boolean male, boolean female, String description, String openHours) {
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
