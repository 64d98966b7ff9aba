/*
 * Request body pairing an application string and a GCM id with the current position and time. Only
 * gCMId is public, so callers can read or replace it after construction; the other fields are
 * fixed by the constructor.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UpdateBusGCMId {

	@SerializedName("LT")
	private double latitude;

	@SerializedName("LG")
	private double longitude;

	@SerializedName("TM")
	private long timeMillis;

	@SerializedName("A")
	private String application;

	@SerializedName("G")
	public String gCMId;

	public UpdateBusGCMId(double latitude,
						  double longitude,
						  long timeMillis,
						  String application, String gCMId)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeMillis = timeMillis;
		this.application = application;
		this.gCMId = gCMId;
	}
}
