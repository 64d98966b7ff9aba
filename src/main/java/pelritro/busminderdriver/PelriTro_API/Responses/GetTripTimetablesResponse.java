/*
 * Holds a timetable list reply with the Result and the Timetable list.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetTripTimetablesResponse
{
    @SerializedName ( "Result" )
    private ApiResult result;

    /**
     * Starts as an empty list, so an absent Timetables key gives an empty list. An explicit JSON
     * null replaces it, and the getter then returns null.
     */
    @SerializedName("Timetables")
    private ArrayList<Timetable> timetables = new ArrayList<>();

    public ApiResult getResult()
    {
        return result;
    }

    public ArrayList<Timetable> getTimetables()
    {
        return timetables;
    }
}
