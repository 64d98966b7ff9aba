/*
 * Start-up screen that removes leftover JSON log files from external storage and shows a fixed
 * version string. It sets up NFC handling through NfcHolder, with this activity as its
 * SplashCallback, and wires the login and NFC-enable buttons. If a username is already saved in
 * the Login preferences it opens LoginActivity at once. The back button does nothing here, so this
 * screen cannot be left that way.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.pelritro.driver.R;

import app.autostart.NfcHolder;
import app.autostart.SplashCallback;
import app.handlers.NfcEnableListener;
import app.handlers.OpenLoginListener;

import java.io.File;

public class SplashLoginActivity extends BaseActivity implements SplashCallback {

    public Button loginButton;
    public Button secondaryButton;
    public TextView versionView;
    public TextView nfcView;
    public NfcHolder nfcHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_login);

        loginButton = (Button) findViewById(R.id.btnSplashLogin);
        secondaryButton = (Button) findViewById(R.id.btnSplashJames);
        versionView = (TextView) findViewById(R.id.txtViewSplashLoginVersion);
        nfcView = (TextView) findViewById(R.id.txtViewNFC);

        nfcView.setText("");

        // clean up old files
        String path= Environment.getExternalStorageDirectory().getPath()+"/data/logs/json";
        File file = new File(path);
        boolean exists = file.exists();
        if (exists) {
            // clean up all the previous files
            File[] files = file.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, hence the
            // check.
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            // The folder is deleted last because File.delete only removes an empty directory; a
            // failed delete just returns false.
            file.delete();
        }

        // get the current app version
        String version = "46-P-1.0.46";
        // The version shown is the literal above, not a value read from the installed package.
        versionView.setText( version);

        nfcHelper = new NfcHolder(this, this);

        // Set Login Button Click Event
        loginButton.setOnClickListener(new OpenLoginListener(this));

        secondaryButton.setOnClickListener(new NfcEnableListener(this ));

        // bypass if user still logged in
        String strUsername = getSharedPreferences("Login", 0).getString("username", "nil-1");
        if (!strUsername.equals("nil-1")) {
            Intent loginActivity = new Intent(this, LoginActivity.class);
            startActivity(loginActivity);
        }
    }

    // For disabling the back button on phone or tablets
    @Override
    public final void onBackPressed() {
    }
}
