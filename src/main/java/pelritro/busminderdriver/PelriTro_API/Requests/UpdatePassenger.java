package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonName;

/**
 * Passenger update sent under full-word keys, unlike the short keys of the position-stamped
 * requests.
 */
@SuppressWarnings("unused")
public class UpdatePassenger {

	@JsonName("Username")
	private String username;

	@JsonName("Password")
	private String password;

	@JsonName("StudentId")
	private String studentId;

	@JsonName("Name")
	private String name;

	@JsonName("TagNumber")
	private String tagNumber;

	@JsonName("BusPass")
	private String busPass;

	@JsonName("TripsRemaining")
	private int tripsRemaining;

	@JsonName("PinNumber")
	private String pinNumber;

	public UpdatePassenger(String username,
						   String password,
						   String studentId,
						   String name,
						   String tagNumber,
						   String busPass,
						   int tripsRemaining,
						   String pinNumber)
	{
		this.username = username;
		this.password = password;
		this.studentId = studentId;
		this.name = name;
		// As in StudentTag, the tag number is always upper-cased, so a null tagNumber throws
		// NullPointerException. The other strings may be null.
		this.tagNumber = tagNumber.toUpperCase();
		this.busPass = busPass;
		this.tripsRemaining = tripsRemaining;
		this.pinNumber = pinNumber;
	}
}
