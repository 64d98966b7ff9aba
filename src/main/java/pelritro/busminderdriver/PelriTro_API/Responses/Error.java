package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonField;

/**
 * Inside this package the simple name Error refers to this class, not java.lang.Error. Code here
 * that means the JDK type must write java.lang.Error. No field has a default value.
 */
public class Error {

	@JsonField("ChangeStudentsOnboardStatus")
	private boolean changeStudentsOnboardStatus;
	@JsonField("ContinueErrorChecking")
	private boolean continueErrorChecking;
	@JsonField("DialogText")
	private String dialogText;
	@JsonField("DialogTitle")
	private String dialogTitle;
	@JsonField("DisplayCancelButton")
	private boolean displayCancelButton;
	@JsonField("FontSize")
	private int fontSize;
	@JsonField("Id")
	private int id ;
	@JsonField("ImageTextDisplaySeconds")
	private int imageTextDisplaySeconds;
	@JsonField("ImageUrl")
	private String imageUrl;
	@JsonField("Message")
	private String message;
	@JsonField("OkButtonText")
	private String okButtonText;
	@JsonField("SoundUrl")
	private String soundUrl;
	@JsonField("TextColour")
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
