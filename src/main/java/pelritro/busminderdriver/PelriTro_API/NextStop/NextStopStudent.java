/*
 * Serialized pair of a student's numeric Id and Name. Both fields are private and are set only by
 * the constructor.
 */
package pelritro.busminderdriver.PelriTro_API.NextStop;

import com.google.gson.annotations.SerializedName;

public class NextStopStudent {

    @SerializedName(value = "Id")
    private int id;

    @SerializedName(value = "Name")
    private String name;

    public NextStopStudent(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
