package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Read-only schedule entry; no setters exist, so values stay as received.
 */
public class RunSchedule {

    @b_2("ApplyTimingPoint")
    private boolean applyTimingPoint;

    @b_2("CheckType")
    private int checkType;

    @b_2("Seconds")
    private int seconds;

    @b_2("Status")
    private int status;

    @b_2("Text")
    private String text;

    @b_2("Title")
    private String title;

    public boolean getApplyTimingPoint() { return applyTimingPoint; }

    public int getCheckType() { return checkType; }

    public int getSeconds() { return seconds; }

    public int getStatus() { return status; }

    public String getText() { return text; }

    public String getTitle() { return title; }
}
