package app.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import pelritro.busminderdriver.Activity_Classes.RegisterDriverActivity;

/**
 * Text watcher for the driver registration form that validates the full set of inputs on every
 * change and switches the register button on or off. It uses the activity's four fields, not the
 * CharSequence it is given, so the outcome does not depend on which field it watches.
 */
public final class RegisterDriverTextWatcherC implements TextWatcher {
    public final RegisterDriverActivity activity;

    public RegisterDriverTextWatcherC(RegisterDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passing validation enables the register button through a static helper; failing disables
        // it through an instance method of the activity.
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
