/*
 * Black spot record read by Gson, as in the Add array of AddRemoveBlackSpot, with getters and
 * setters for every field so it can also be built or edited in code. Gson runs the implicit
 * no-argument constructor before filling fields, so keys absent from the JSON keep the initialiser
 * defaults: -1 for numbers and empty strings for text, while id has no initialiser and stays 0.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class BlackSpot {

	@SerializedName("Id")
	private int id;

	@SerializedName("BlackSpotTypeId")
	private int blackSpotTypeId = -1;

	@SerializedName("Name")
	private String name = "";

	@SerializedName("Description")
	private String description = "";

	/**
	 * When Latitude or Longitude is absent, the coordinate is left at -1 degrees.
	 */
	@SerializedName("Latitude")
	private double latitude = -1;

	@SerializedName("Longitude")
	private double longitude = -1;

	@SerializedName("Bearing")
	private int bearing = -1;

	@SerializedName("Height")
	private double height = -1;

	@SerializedName("Distance")
	private int distance = -1;

	@SerializedName("SoundUrl")
	private String soundUrl = "";

	@SerializedName("PromptText")
	private String promptText = "";

	/**
	 * Dates stay as the raw JSON strings; nothing here parses or checks their format, and an
	 * absent key leaves an empty string.
	 */
	@SerializedName("StartDate")
	private String startDate = "";

	@SerializedName("EndDate")
	private String endDate = "";

	public int getBearing() {
		return bearing;
	}

	public int getBlackSpotTypeId() {
		return blackSpotTypeId;
	}

	public String getDescription() {
		return description;
	}

	public int getDistance() {
		return distance;
	}

	public String getEndDate() {
		return endDate;
	}

	public double getHeight() {
		return height;
	}

	public int getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getPromptText() {
		return promptText;
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public String getStartDate() {
		return startDate;
	}

	/**
	 * Setters do no range or null checks, so for example setName(null) replaces the empty-string
	 * default with null.
	 */
	public void setBearing(int bearing) {
		this.bearing = bearing;
	}

	public void setBlackSpotTypeId(int blackSpotTypeId) {
		this.blackSpotTypeId = blackSpotTypeId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
}
