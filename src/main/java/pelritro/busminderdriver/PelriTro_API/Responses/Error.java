/*
 * Carries server-sent settings for a message shown to the driver. These are the texts, title,
 * button text, font size, colour, image and sound URLs, display time and two behaviour flags.
 * Values are stored as Gson maps them and returned unchanged, with null, zero or false for absent
 * keys.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * Inside this package the simple name Error refers to this class, not java.lang.Error, so code
 * here that needs the throwable must use its full name.
 */
public class Error {

	@SerializedName("ChangeStudentsOnboardStatus")
	private boolean changeStudentsOnboardStatus;
	@SerializedName("ContinueErrorChecking")
	private boolean continueErrorChecking;
	@SerializedName("DialogText")
	private String dialogText;
	@SerializedName("DialogTitle")
	private String dialogTitle;
	@SerializedName("DisplayCancelButton")
	private boolean displayCancelButton;
	@SerializedName("FontSize")
	private int fontSize;
	@SerializedName("Id")
	private int id ;
	@SerializedName("ImageTextDisplaySeconds")
	private int imageTextDisplaySeconds;
	@SerializedName("ImageUrl")
	private String imageUrl;
	@SerializedName("Message")
	private String message;
	@SerializedName("OkButtonText")
	private String okButtonText;
	@SerializedName("SoundUrl")
	private String soundUrl;
	@SerializedName("TextColour")
	private String textColour;


	public boolean getChangeStudentsOnboardStatus() {
		return this.changeStudentsOnboardStatus;
	}
	public boolean getContinueErrorChecking() {
		return this.continueErrorChecking;
	}
	public String getDialogText() {
		return this.dialogText;
	}
	public String getDialogTitle() {
		return this.dialogTitle;
	}
	public boolean getDisplayCancelButton() {
		return this.displayCancelButton;
	}
	public int getFontSize() {
		return this.fontSize;
	}
	public int getId() {
		return this.id;
	}
	public int getImageTextDisplaySeconds() {
		return this.imageTextDisplaySeconds;
	}
	public String getImageUrl() {
		return this.imageUrl;
	}
	public String getMessage() {
		return this.message;
	}
	public String getOkButtonText() {
		return this.okButtonText;
	}
	public String getSoundUrl() {
		return this.soundUrl;
	}
	public String getTextColour() {
		return this.textColour;
	}

}
