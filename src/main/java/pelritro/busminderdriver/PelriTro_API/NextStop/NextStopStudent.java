package pelritro.busminderdriver.PelriTro_API.NextStop;

import json.JsonKey;

/**
 * Holds a student id and name. It has no setters, so both are fixed at construction.
 */
public class NextStopStudent {

    @JsonKey(value = "Id")
    private int id;

    @JsonKey(value = "Name")
    private String name;

    public NextStopStudent(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
