/*
 * Registration screen that collects email, password, school code and name. It starts with the
 * register button disabled while text watchers on each field react to edits. The static helpers
 * take the activity as a parameter so listener classes can enable the button, reset the UI and
 * validate input. A progress dialog the user cannot cancel is paired with a Handler and a
 * RegisterTimeoutTask; when that task runs, it dismisses the dialog and re-enables the buttons if
 * the dialog is still showing.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelritro.driver.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.handlers.FormTextWatcher;
import app.handlers.RegisterCancelListener;
import app.handlers.RegisterClickListener;
import app.handlers.RegisterDriverTextWatcher;
import app.handlers.RegisterDriverTextWatcherB;
import app.handlers.RegisterDriverTextWatcherC;
import app.handlers.VersionClickListener;

public class RegisterDriverActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public EditText emailField;
    public EditText passwordField;
    public EditText schoolCodeField;
    public EditText nameField;
    public Button backButton;
    public Button registerButton;

    // ui
    public ProgressDialog progressDialog;

    // loading timeout
    public Handler timeoutHandler;
    public RegisterTimeoutTask timeoutTask;
    /**
     * One minute, in milliseconds, the delay intended for posting timeoutTask on timeoutHandler.
     */
    public int timeoutMillis = 60000;

    // Load Start Registration Screen
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Get UI Components
        emailField = (EditText) findViewById(R.id.editTextEmailRegister);
        passwordField = (EditText) findViewById(R.id.editTextPasswordRegister);
        schoolCodeField = (EditText) findViewById(R.id.editTextSchoolCode);
        nameField = (EditText) findViewById(R.id.editTextRegisterName);
        registerButton = (Button) findViewById(R.id.btnRegisterUser);
        backButton = (Button) findViewById(R.id.btnBackRegister);
        // aboutButton is not declared in this class, so it is inherited from BaseActivity.
        aboutButton = (Button) findViewById(R.id.btnAboutRegister);

        requestBleState();

        // ui
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Attempting to Register");
        // The user cannot dismiss the dialog by hand. Here only the timeout task and
        // resetLoginUi dismiss it.
        progressDialog.setCancelable(false);

        // loading timeout
        timeoutHandler = new Handler();
        timeoutTask = new RegisterTimeoutTask();

        // The button starts disabled and greyed out; enableRegisterButton restores both the
        // enabled state and the normal drawable.
        disableRegisterButton();

        // Register Button Click Event
        registerButton.setOnClickListener(new RegisterClickListener(this));

        // Back Button Click Event
        backButton.setOnClickListener(new RegisterCancelListener(this));

        aboutButton.setOnClickListener(new VersionClickListener(this));

        nameField.addTextChangedListener(new FormTextWatcher(this ));
        //email text changed
        emailField.addTextChangedListener(new RegisterDriverTextWatcher(this) );
        passwordField.addTextChangedListener(new RegisterDriverTextWatcherB(this) );
        schoolCodeField.addTextChangedListener(new RegisterDriverTextWatcherC(this) );

        // analytics for register screen being shown
        Bundle bundle = new Bundle();
        // The screen view is logged under Firebase's predefined ADD_TO_WISHLIST event, with this
        // item name and a value of 1.0 identifying it.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Register Screen Shown");
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, 1.0);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, bundle);
    }

    public static void enableRegisterButton(RegisterDriverActivity activity) {
        activity.registerButton.setEnabled(true);
        activity.registerButton.setBackgroundResource(R.drawable.button_background);
    }

    public final void disableRegisterButton() {
        registerButton.setEnabled(false);
        registerButton.setBackgroundResource(R.drawable.button_background_disabled);
    }

    /**
     * Only the enabled state is restored here, not the button backgrounds, and the dialog is
     * dismissed only if it is still showing.
     */
    public static void resetLoginUi(RegisterDriverActivity activity) {
        activity.backButton.setEnabled(true);
        activity.registerButton.setEnabled(true);

        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    public static boolean validateInputs(RegisterDriverActivity activity, String email, String pass, String name, String schoolCode) {
        Pattern codePattern = Pattern.compile("[A-Za-z0-9]+");
        Pattern emailPattern = Pattern.compile("^[\\w!#$%&'*+/=?`{|}~^-]+(?:\\.[\\w!#$%&'*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$");
        Pattern namePattern = Pattern.compile("[A-Za-z ]+");

        boolean isValid = true;

        Matcher codeMatcher = codePattern.matcher(schoolCode);
        Matcher nameMatcher = namePattern.matcher(name);
        Matcher emailMatcher = emailPattern.matcher(email);

        if (email == null || pass == null || schoolCode == null || name == null) {
            isValid = false;
        } else {
            if (email.length() < 6 || pass.length() < 6 || schoolCode.length() < 6 || name.length() < 4 ||
                    !nameMatcher.matches() || !codeMatcher.matches() || !emailMatcher.matches()) {
                isValid = false;
            }
        }

        return isValid;
    }

    // dismisses the progress dialog when registering takes too long
    public class RegisterTimeoutTask implements Runnable {
        @Override
        public final void run() {
            // The handler can fire after registration has finished or the activity has closed, so
            // the work is skipped when the dialog is already gone or the activity is destroyed.
            if (progressDialog.isShowing() && !isDestroyed()) {
                progressDialog.dismiss();
                backButton.setEnabled(true);
                registerButton.setEnabled(true);
                Toast.makeText(RegisterDriverActivity.this,"Loading timeout - Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
