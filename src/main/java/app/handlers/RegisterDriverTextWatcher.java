package app.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import pelritro.busminderdriver.Activity_Classes.RegisterDriverActivity;

/**
 * Text watcher for the driver registration form that re-runs the form's validation on every text
 * change. It ignores which field fired and reads email, password, name and school code straight
 * from the activity. This lets one watcher be attached to any of the fields.
 */
public final class RegisterDriverTextWatcher implements TextWatcher {
    public final RegisterDriverActivity activity;

    public RegisterDriverTextWatcher(RegisterDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Rechecks all four fields together, whichever one changed. The register button is enabled
        // only while every field passes; a single failing field disables it.
        if (RegisterDriverActivity.validateInputs(
                activity,
                activity.emailField.getText().toString(),
                activity.passwordField.getText().toString(),
                activity.nameField.getText().toString(),
                activity.schoolCodeField.getText().toString())) {
            RegisterDriverActivity.enableRegisterButton(activity);
        } else {
            activity.disableRegisterButton();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void afterTextChanged(Editable s) {}
}
