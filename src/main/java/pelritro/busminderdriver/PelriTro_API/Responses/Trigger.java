/*
 * Holds the settings for one trigger: a dialog title, text, message and OK button text, whether to
 * show a cancel button, a font size, an HTML colour string, image and sound addresses, and how
 * many seconds to display it. No setters exist, so values are fixed after parsing. Absent keys
 * leave ints at 0, the boolean false and strings null.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class Trigger {

    @SerializedName("Id")
    private int id;
    public int getId(){
        return id;
    }

    @SerializedName("TouchTypeId")
    private int touchTypeId;
    public int getTouchTypeId(){
        return touchTypeId;
    }

    /**
     * Reads as 0 when "DisplayForSeconds" is missing.
     */
    @SerializedName("DisplayForSeconds")
    private int displayForSeconds;
    public int getDisplayForSeconds(){
        return displayForSeconds;
    }

    @SerializedName("SoundUrl")
    private String soundUrl;
    public String getSoundUrl(){
        return soundUrl;
    }

    @SerializedName("FontSize")
    private int fontSize;
    public int getFontSize(){
        return fontSize;
    }

    @SerializedName("DisplayCancelButton")
    private boolean displayCancelButton;
    public boolean getDisplayCancelButton(){
        return displayCancelButton;
    }

    /**
     * The colour is kept as the raw string. Nothing here parses it, so a malformed value shows up
     * only where a caller converts it.
     */
    @SerializedName("HtmlColour")
    private String htmlColour;
    public String getHtmlColour(){
        return htmlColour;
    }

    @SerializedName("ImageUrl")
    private String imageUrl;
    public String getImageUrl(){
        return imageUrl;
    }

    @SerializedName("OkButtonText")
    private String okButtonText;
    public String getOkButtonText(){
        return okButtonText;
    }

    @SerializedName("DialogTitle")
    private String dialogTitle;
    public String getDialogTitle(){
        return dialogTitle;
    }

    @SerializedName("DialogText")
    private String dialogText;
    public String getDialogText(){
        return dialogText;
    }

    @SerializedName("Message")
    private String message;
    public String getMessage(){
        return message;
    }
}
