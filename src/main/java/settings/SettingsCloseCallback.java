package settings;

import android.content.Context;

/**
 * One row of the settings screen. SettingsFinishClickListener calls onSettingsClosed on every row
 * when the screen is closed, which is when an edited value is saved.
 */
public abstract class SettingsCloseCallback {
    public String name;

    public abstract void onSettingsClosed(Context context);
}
