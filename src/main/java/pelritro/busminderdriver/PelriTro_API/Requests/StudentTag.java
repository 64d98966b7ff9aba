/*
 * Request body for a tag read, with position, time in milliseconds, the tag number string and
 * integer GPS and tag source codes; only the time can be changed after construction.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class StudentTag {
	@SerializedName("LT")
	private double latitude;

	@SerializedName("LG")
	private double longitude;

	@SerializedName("TM")
	private long timeMillis;

	@SerializedName("TN")
	private String tagNumber;

	@SerializedName("GP")
	private int gpsSource;

	@SerializedName("TS")
	private int tagSource;

	public StudentTag(double latitude,
					  double longitude,
					  long timeMillis,
					  String tagNumber,int gpsSource,int tagSource)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeMillis = timeMillis;
		// Upper-casing makes "ab12" and "AB12" serialise the same; a null tagNumber throws
		// NullPointerException here.
		this.tagNumber = tagNumber.toUpperCase();
		this.gpsSource = gpsSource;
		this.tagSource = tagSource;
	}

	/**
	 * Lets a caller restamp the time on an existing object; every other field stays as built.
	 */
	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}
}
