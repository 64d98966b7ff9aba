package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A text setting, kept in the "Settings" preferences under its id. value is what the screen shows
 * and edits; regex is the pattern a new value must match ("" accepts any).
 */
public final class SettingItem extends SettingsCloseCallback {
    public final int id;
    public String value;
    public String regex;

    public SettingItem(Context context, int id, String name, String regex) {
        this.id = id;
        this.name = name;
        this.regex = regex;
        this.value = context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString(String.valueOf(id), "");
    }

    @Override
    public void onSettingsClosed(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString(String.valueOf(id), value);
        editor.apply();
    }
}
