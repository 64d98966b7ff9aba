package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Field initializers give id -1 and empty strings, so the getters return these instead of 0 or
 * null when nothing is assigned.
 */
public class Timetable {

    @b_2("Id")
    private int id = -1;
    public int getId(){
        return id;
    }

    @b_2("Name")
    private String name = "";
    public String getName(){
        return name;
    }

    @b_2("StartTime")
    private String startTime = "";
    public String getStartTime(){
        return startTime;
    }

    @b_2("EndTime")
    private String endTime = "";
    public String getEndTime(){
        return endTime;
    }
}
