/*
 * Keeps the ConfirmDialog's confirm button enabled only while the input holds more than two
 * characters, rechecked on every text change; showTeacherNameDialog starts the button disabled.
 * "Al" disables it, "Ali" enables it.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.text.Editable;
import android.text.TextWatcher;

import app.autostart.ConfirmDialog;

class TeacherNameWatcher implements TextWatcher {
    private final ConfirmDialog dialog;

    TeacherNameWatcher(ConfirmDialog alert1) {
        dialog = alert1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 2) {
            dialog.setConfirmEnabled(true);
        } else {
            dialog.setConfirmEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
