package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills this schedule check from the reply: a timing-point flag, a check type, seconds, a
 * status, and a title and text pair. The getters return the fields unchanged; absent ints read 0
 * and the flag reads false.
 */
public class RunSchedule {

    @SerializedName("ApplyTimingPoint")
    private boolean applyTimingPoint;

    @SerializedName("CheckType")
    private int checkType;

    @SerializedName("Seconds")
    private int seconds;

    @SerializedName("Status")
    private int status;

    @SerializedName("Text")
    private String text;

    @SerializedName("Title")
    private String title;

    public boolean getApplyTimingPoint() { return applyTimingPoint; }

    public int getCheckType() { return checkType; }

    public int getSeconds() { return seconds; }

    public int getStatus() { return status; }

    public String getText() { return text; }

    public String getTitle() { return title; }
}
