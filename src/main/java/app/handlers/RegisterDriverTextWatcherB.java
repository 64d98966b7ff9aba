package app.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import pelritro.busminderdriver.Activity_Classes.RegisterDriverActivity;

/**
 * Text watcher for the driver registration form that revalidates the whole form on each edit and
 * toggles the register button. It reads all four fields from the activity rather than the changed
 * text, so the result reflects the entire form.
 */
public final class RegisterDriverTextWatcherB implements TextWatcher {
    public final RegisterDriverActivity activity;

    public RegisterDriverTextWatcherB(RegisterDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The register button stays enabled only while email, password, name and school code all
        // pass; a single failing field disables it.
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
