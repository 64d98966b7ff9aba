package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

/**
 * Keeps its own Id separate from the SettingId it holds a value for.
 */
public class AppSetting {

    @JsonName("Id")
    private int id;

    @JsonName("SettingId")
    private int settingId;

    @JsonName("Value")
    private String value;

    public int getId() {
        return id;
    }

    public int getSettingId() {
        return settingId;
    }

    public String getValue() {
        return value;
    }
}
