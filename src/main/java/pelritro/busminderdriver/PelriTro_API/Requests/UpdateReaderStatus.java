/*
 * Request body reporting a reader's status, with an integer reader id under R and status id under
 * S. It also carries the position and time in milliseconds, and the constructor sets every field.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UpdateReaderStatus {

	@SerializedName("LT")
	private double latitude;

	@SerializedName("LG")
	private double longitude;

	@SerializedName("TM")
	private long timeMillis;

	@SerializedName("R")
	private int readerId;

	@SerializedName("S")
	private int readerStatusId;

	public UpdateReaderStatus(double latitude,
							  double longitude,
							  long timeMillis,
							  int readerId,
							  int readerStatusId)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeMillis = timeMillis;
		this.readerId = readerId;
		this.readerStatusId = readerStatusId;
	}
}
