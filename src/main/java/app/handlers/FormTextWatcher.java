/*
 * Revalidates the driver registration form on every text change in a watched field. The email,
 * password, name and school code are read fresh from the activity and passed to validateInputs,
 * and the result enables or disables the register button. Only onTextChanged does any work.
 */
package app.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import pelritro.busminderdriver.Activity_Classes.RegisterDriverActivity;

/**
 * A TextWatcher to track the state of the text fields in the form.
 */
public final class FormTextWatcher implements TextWatcher
{
    public final RegisterDriverActivity activity;

    public FormTextWatcher(RegisterDriverActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        RegisterDriverActivity registerActivity = activity;
        // All four fields are read each time, not just the one being edited, so a change in any
        // field re-judges the whole form.
        boolean valid = RegisterDriverActivity.validateInputs(
                registerActivity,
                registerActivity.emailField.getText().toString(),
                activity.passwordField.getText().toString(),
                activity.nameField.getText().toString(),
                activity.schoolCodeField.getText().toString());

        if (valid) {
            RegisterDriverActivity.enableRegisterButton(activity);
        } else {
            activity.disableRegisterButton();
        }
    }
}
