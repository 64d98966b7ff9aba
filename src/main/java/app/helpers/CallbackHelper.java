package app.helpers;

import java.util.HashMap;

import pelritro.busminderdriver.PelriTro_API.Responses.AppSetting;

public final class CallbackHelper {
    /**
     * Puts the setting's value under the given id and returns the next index of the loop that
     * walks the settings array.
     */
    public static int putSetting(AppSetting setting, HashMap<Integer, String> settings, int id, int index, int step) {
        settings.put(id, setting.getValue());
        return index + step;
    }
}
