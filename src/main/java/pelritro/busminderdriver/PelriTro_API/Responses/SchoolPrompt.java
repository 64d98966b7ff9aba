/*
 * Gson fills this prompt from the reply; the getters and the public id field give read access to
 * its ids, messages and type codes.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class SchoolPrompt {

    /**
     * INPUT codes run from 1 to 3 and DISPLAY codes reuse 1 to 3, so the two sets must not be
     * mixed; this class never compares them with its own fields.
     */
    public static int INPUT_NONE = 1;
    public static int INPUT_TEXT = 2;
    public static int INPUT_NUMERIC = 3;

    public static int DISPLAY_START = 1;
    public static int DISPLAY_END = 2;
    public static int DISPLAY_BOTH = 3;

    @SerializedName("DisplayTypeId")
    private int displayTypeId;

    /**
     * Public, unlike the other fields, so id can be read directly as well as through getId.
     */
    @SerializedName("Id")
    public int id;

    @SerializedName("InputMessage")
    private String inputMessage;

    @SerializedName("InputTypeId")
    private int inputTypeId;

    @SerializedName("LogActionId")
    private int logActionId;

    @SerializedName("Message")
    private String message;

    @SerializedName("SchoolId")
    private int schoolId;

    @SerializedName("Title")
    private String title;

    public int getDisplayTypeId() {
        return displayTypeId;
    }

    public int getId() {
        return id;
    }

    public String getInputMessage() {
        return inputMessage;
    }

    public int getInputTypeId() {
        return inputTypeId;
    }

    public int getLogActionId() {
        return logActionId;
    }

    public String getMessage() {
        return message;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getTitle() {
        return title;
    }
}
