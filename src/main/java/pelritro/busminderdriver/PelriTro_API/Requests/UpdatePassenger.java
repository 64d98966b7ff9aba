/*
 * Request body for changing a passenger record, carrying login credentials with the student id,
 * name, tag number, bus pass, remaining trips and PIN. Unlike the position-based requests it has
 * no latitude, longitude or time.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UpdatePassenger {

	@SerializedName("Username")
	private String username;

	@SerializedName("Password")
	private String password;

	@SerializedName("StudentId")
	private String studentId;

	@SerializedName("Name")
	private String name;

	@SerializedName("TagNumber")
	private String tagNumber;

	@SerializedName("BusPass")
	private String busPass;

	@SerializedName("TripsRemaining")
	private int tripsRemaining;

	@SerializedName("PinNumber")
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
		// Upper-cased as in StudentTag, so "ab12" is sent as "AB12"; a null tagNumber throws
		// NullPointerException, while the other strings may be null and are stored as given.
		this.tagNumber = tagNumber.toUpperCase();
		this.busPass = busPass;
		this.tripsRemaining = tripsRemaining;
		this.pinNumber = pinNumber;
	}
}
