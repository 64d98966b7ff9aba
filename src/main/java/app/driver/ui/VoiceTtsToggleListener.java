/*
 * Flips isVoiceRoutesEnabled on each switch change without reading isChecked, logs action 36 and
 * sets isTripActive to false.
 */
package app.driver.ui;

import android.widget.CompoundButton;

import pelritro.busminderdriver.Globals;

// Toggles the voice TTS flag and logs the change.
public final class VoiceTtsToggleListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Globals.isVoiceRoutesEnabled = !Globals.isVoiceRoutesEnabled;
        Globals.logCustomAction(36, -1, "voices tts changed");
        Globals.isTripActive = false;
    }
}
