package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

/**
 * Id/value option whose value is kept as a string; any conversion is left to the caller.
 */
public class AppOption {

    @JsonName("Id")
    private int id;

    @JsonName("Value")
    private String value;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
