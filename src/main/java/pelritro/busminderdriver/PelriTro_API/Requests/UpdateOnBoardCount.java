/*
 * Request body carrying a count under the key C with the position and time in milliseconds at
 * which it was taken; all four values are fixed at construction.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UpdateOnBoardCount {
	@SerializedName("LT")
	private double latitude;

	@SerializedName("LG")
	private double longitude;

	@SerializedName("TM")
	private long timeMillis;

	@SerializedName("C")
	private int count;

	public UpdateOnBoardCount(double latitude, double longitude, long timeMillis, int count)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeMillis = timeMillis;
		this.count = count;
	}
}
