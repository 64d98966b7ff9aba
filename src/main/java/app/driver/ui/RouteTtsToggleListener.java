/*
 * Flips isVoiceStopsEnabled on each switch change without reading isChecked, logs action 37 and
 * sets isTripActive to false.
 */
package app.driver.ui;

import android.widget.CompoundButton;

import pelritro.busminderdriver.Globals;

// Toggles the route TTS flag and logs the change.
public final class RouteTtsToggleListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Globals.isVoiceStopsEnabled = !Globals.isVoiceStopsEnabled;
        Globals.logCustomAction(37, -1, "route tts changed");
        Globals.isTripActive = false;
    }
}
