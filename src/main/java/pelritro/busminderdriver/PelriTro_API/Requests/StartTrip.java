/*
 * Holds the values for starting or resuming a trip and is turned into JSON by Gson under the short
 * keys given in the SerializedName annotations, so renaming a Java field does not change what is
 * sent. The constructor sets every field once: position and time, trip, driver and timetable ids,
 * guidance and auto-start flags, a source code and resume details.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class StartTrip {
	@SerializedName("LT")
	private double latitude;

	@SerializedName("LG")
	private double longitude;

	@SerializedName("TM")
	private long timeMillis;

	/**
	 * Public and boxed so callers can read it back; the constructor's int argument is auto-boxed,
	 * so it starts non-null.
	 */
	@SerializedName("TripId")
	public Integer tripId;

	@SerializedName("LastStudentUpdateDate")
	private long lastStudentUpdateDate;

	@SerializedName("DriverId")
	private int driverId;

	@SerializedName("VoiceGuidance")
	private boolean voiceGuidance;

    @SerializedName("TimetableId")
    public Integer timetableId;

    @SerializedName("ScreenGuidance")
	private boolean screenGuidance;

	@SerializedName("AutoStart")
	private boolean autoStart;

	@SerializedName("Resume")
	private boolean resumeTrip;

	@SerializedName("ResumeRunId")
	private int resumeRunId;

	@SerializedName("Src")
	private int src;

	public StartTrip(double latitude,
					 double longitude,
					 long timeMillis,
					 int tripId,
					 long lastStudentUpdateDate,
					 int driverId,
                     boolean voiceGuidance,
                     Integer timetableId,
                     boolean screenGuidance,
                     boolean autoStart,
                     int src,
                     boolean resumeTrip,
                     int resumeRunId)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeMillis = timeMillis;
		this.tripId = tripId;
		this.lastStudentUpdateDate = lastStudentUpdateDate;
		this.driverId = driverId;
		this.voiceGuidance = voiceGuidance;
		this.timetableId = timetableId;
		this.screenGuidance = screenGuidance;
		this.autoStart = autoStart;
		this.src = src;
		this.resumeTrip = resumeTrip;
		// A resumeRunId of -1 marks no run to resume, and the field then keeps its int default of
		// 0, so ResumeRunId is sent as 0 rather than -1; any other value, 0 included, is copied as
		// given.
		if (resumeRunId != -1)
		{
			this.resumeRunId = resumeRunId;
		}
	}
}
