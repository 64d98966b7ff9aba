/*
 * Read-only setting entry from Id, SettingId and Value; its own id is kept apart from the setting
 * id, and the value stays an unconverted string.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class AppSetting {

    @SerializedName("Id")
    private int id;

    @SerializedName("SettingId")
    private int settingId;

    @SerializedName("Value")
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
