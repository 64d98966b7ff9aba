package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The bus id row: the whole number stored as "busID" in the "Login" preferences, which the about
 * dialogs show as "Bus ID". min and max bound a new value, -1 meaning no bound.
 */
public final class SettingsInfoItem extends SettingsCloseCallback {
    public int value;
    public int min = -1;
    public int max = -1;

    public SettingsInfoItem(Context context) {
        this.name = "Bus ID";
        this.value = context.getSharedPreferences("Login", Context.MODE_PRIVATE).getInt("busID", -1);
    }

    @Override
    public void onSettingsClosed(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
        editor.putInt("busID", value);
        editor.apply();
    }
}
