package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonName;

/**
 * Reports a reader's status as the pair "R" (reader id) and "S" (status id), stamped with position
 * and time.
 */
@SuppressWarnings("unused")
public class UpdateReaderStatus {

	@JsonName("LT")
	private double latitude;

	@JsonName("LG")
	private double longitude;

	@JsonName("TM")
	private long timeMillis;

	@JsonName("R")
	private int readerId;

	@JsonName("S")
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
