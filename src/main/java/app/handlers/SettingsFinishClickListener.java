/*
 * Close button for settings. It finishes the activity, then calls every entry in settingItems with
 * the activity so each setting can react. finish() only schedules the close, so the activity is
 * still usable inside those callbacks.
 */
package app.handlers;

import android.view.View;

import settings.SettingsCloseCallback;
import pelritro.busminderdriver.Activity_Classes.SettingsActivity;

public final class SettingsFinishClickListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public SettingsFinishClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        for (SettingsCloseCallback items : activity.settingItems) {
            items.onSettingsClosed(activity);
        }
    }
}
