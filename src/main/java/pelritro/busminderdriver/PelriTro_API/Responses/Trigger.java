package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Display settings for a triggered alert dialog. No field has an initializer, so strings are null
 * and numbers 0 when not set.
 */
public class Trigger {

    @b_2("Id")
    private int id;
    public int getId(){
        return id;
    }

    @b_2("TouchTypeId")
    private int touchTypeId;
    public int getTouchTypeId(){
        return touchTypeId;
    }

    /**
     * Zero when not set; callers must decide what a zero duration means.
     */
    @b_2("DisplayForSeconds")
    private int displayForSeconds;
    public int getDisplayForSeconds(){
        return displayForSeconds;
    }

    @b_2("SoundUrl")
    private String soundUrl;
    public String getSoundUrl(){
        return soundUrl;
    }

    @b_2("FontSize")
    private int fontSize;
    public int getFontSize(){
        return fontSize;
    }

    @b_2("DisplayCancelButton")
    private boolean displayCancelButton;
    public boolean getDisplayCancelButton(){
        return displayCancelButton;
    }

    /**
     * Kept as the raw string; no colour parsing happens here.
     */
    @b_2("HtmlColour")
    private String htmlColour;
    public String getHtmlColour(){
        return htmlColour;
    }

    @b_2("ImageUrl")
    private String imageUrl;
    public String getImageUrl(){
        return imageUrl;
    }

    @b_2("OkButtonText")
    private String okButtonText;
    public String getOkButtonText(){
        return okButtonText;
    }

    @b_2("DialogTitle")
    private String dialogTitle;
    public String getDialogTitle(){
        return dialogTitle;
    }

    @b_2("DialogText")
    private String dialogText;
    public String getDialogText(){
        return dialogText;
    }

    @b_2("Message")
    private String message;
    public String getMessage(){
        return message;
    }
}
