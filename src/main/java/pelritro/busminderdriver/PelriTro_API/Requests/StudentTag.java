package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonName;

/**
 * Tag read request stamped with position, time, and the GPS and tag sources.
 */
@SuppressWarnings("unused")
public class StudentTag {
	@JsonName("LT")
	private double latitude;

	@JsonName("LG")
	private double longitude;

	@JsonName("TM")
	private long timeMillis;

	@JsonName("TN")
	private String tagNumber;

	@JsonName("GP")
	private int gpsSource;

	@JsonName("TS")
	private int tagSource;

	public StudentTag(double latitude,
					  double longitude,
					  long timeMillis,
					  String tagNumber,int gpsSource,int tagSource)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeMillis = timeMillis;
		// Tag numbers are always sent upper-case; a null tagNumber throws NullPointerException
		// here.
		this.tagNumber = tagNumber.toUpperCase();
		this.gpsSource = gpsSource;
		this.tagSource = tagSource;
	}

	/**
	 * timeMillis is the only field that can change after construction.
	 */
	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}
}
