/*
 * Holds a timetable entry. Id starts at -1 and the strings start empty, and these values survive
 * only when a key is absent; an explicit JSON null still sets a string field to null.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class Timetable {

    @SerializedName("Id")
    private int id = -1;
    public int getId(){
        return id;
    }

    @SerializedName("Name")
    private String name = "";
    public String getName(){
        return name;
    }

    @SerializedName("StartTime")
    private String startTime = "";
    public String getStartTime(){
        return startTime;
    }

    @SerializedName("EndTime")
    private String endTime = "";
    public String getEndTime(){
        return endTime;
    }
}
