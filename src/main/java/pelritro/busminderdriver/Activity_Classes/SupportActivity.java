/*
 * Builds the support screen of technical buttons and colours it for night or day mode. It attaches
 * listener classes for the NFC tester, head service toggle, root check, app exit, back, bus
 * unregistration and version info. The shutdown, restart, root-check and wi-fi buttons are kept
 * hidden. The head service button is shown only when the bus app setting under key 67 is exactly
 * True, and its label depends on whether Globals.launchIntent is set. On API 24 and later the
 * privacy policy text is rendered from an HTML string resource, with tappable links.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import app.handlers.ExitAppClickListener;
import app.handlers.FinishClickListener;
import app.handlers.HeadServiceToggleListener;
import app.handlers.NfcCardOpenListener;
import app.handlers.SuCheckClickListener;
import app.handlers.UnregisterBusClickListener;
import app.handlers.VersionInfoClickListener;

/**
 * Support Activity Class
 * Basic GUI to provide various useful technical options
 */
public class SupportActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public Button shutdownButton;
    public Button restartButton;
    public Button unregisterButton;
    public Button backButton;
    public Button closeButton;
    public Button checkRootButton;
    public Button wifiButton;
    public Button headServiceButton;
    public Button aboutSupportButton;
    public Button nfcTesterButton;
    public Button forceCrashButton;
    public Toolbar toolbar;
    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        //Get Buttons From Xml Layout
        shutdownButton = (Button) findViewById(R.id.btnShutdown);
        restartButton = (Button) findViewById(R.id.btnRestart);
        backButton = (Button) findViewById(R.id.btnBack);
        unregisterButton = (Button) findViewById(R.id.btnUnregister);
        closeButton = (Button) findViewById(R.id.btnClose);
        checkRootButton = (Button) findViewById(R.id.btnCheckSU);
        wifiButton = (Button) findViewById(R.id.btnWifi);
        headServiceButton = (Button) findViewById(R.id.btnStopHeadService);
        aboutSupportButton = (Button) findViewById(R.id.btnAboutSupport);
        forceCrashButton = (Button) findViewById(R.id.btnForceCrash);
        toolbar = (Toolbar) findViewById(R.id.toolbarSupport);
        nfcTesterButton = (Button) findViewById(R.id.btnOpenNfcTester);
        Button envSwitchButton = (Button) findViewById(R.id.btnChangePort);
        // getRootView returns the top view of the window, whose background is repainted for night
        // or day mode below.
        rootView = unregisterButton.getRootView();

        WifiManager mainWifi = (WifiManager) getApplicationContext().getSystemService(Context
                .WIFI_SERVICE);

        // privacy policy link
        TextView privacyPolicy = (TextView) findViewById(R.id.privacyPolicy);
        // The two-argument Html.fromHtml exists only from API 24. On older versions the text keeps
        // whatever the layout gives it, but the movement method below is set either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            privacyPolicy.setText(Html.fromHtml(getString(R.string.privacy_policy), Html.FROM_HTML_MODE_LEGACY));
        }
        // LinkMovementMethod makes links in the text respond to taps.
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        // day / night mode
        if (Globals.isNightMode) {
            // Only these seven buttons and the toolbar are recoloured; the other buttons keep
            // their layout colours.
            rootView.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            shutdownButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
            restartButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
            unregisterButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
            closeButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
            checkRootButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
            wifiButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
            forceCrashButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimary));
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            shutdownButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            restartButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            unregisterButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            closeButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            checkRootButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            wifiButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            forceCrashButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        // hidden by default
        shutdownButton.setVisibility(View.GONE);
        restartButton.setVisibility(View.GONE);
        checkRootButton.setVisibility(View.GONE);
        wifiButton.setVisibility(View.GONE);
        // Hidden by default, so it stays hidden unless the setting check below makes it visible.
        headServiceButton.setVisibility(View.GONE);


        // The label only reflects whether a launch intent is stored; clicks go to
        // HeadServiceToggleListener.
        if (Globals.launchIntent != null) {
            // service is running
            headServiceButton.setText("Stop Head Service");

        } else {
            // service not running
            headServiceButton.setText("Start Head Service");

        }

        // set visibility of button depending on the bus app setting
        if (Globals.busAppSettings != null) {
            // The setting under key 67 is compared case-sensitively with True, and any other value
            // hides the button. A missing settings map or value leaves it hidden from above.
            String st = Globals.busAppSettings.get(67);

            if( st != null) {
                if (!st.equals("True")) {
                    headServiceButton.setVisibility(View.GONE);
                } else {
                    headServiceButton.setVisibility(View.VISIBLE);
                }
            }
        }

        wifiButton.setVisibility(View.GONE);
        shutdownButton.setVisibility(View.GONE);
        restartButton.setVisibility(View.GONE);
        nfcTesterButton.setOnClickListener(new NfcCardOpenListener(this));
        headServiceButton.setOnClickListener(new HeadServiceToggleListener(this));
        checkRootButton.setOnClickListener(new SuCheckClickListener(this));
        closeButton.setOnClickListener(new ExitAppClickListener(this));
        backButton.setOnClickListener(new FinishClickListener(this));
        unregisterButton.setOnClickListener(new UnregisterBusClickListener(this));
        aboutSupportButton.setOnClickListener(new VersionInfoClickListener(this));
    }
}
