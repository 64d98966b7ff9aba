/*
 * Runs the late-slip screen for a bus driver's app. A student is identified by an NFC-A tag read
 * on the device, by a Bluetooth tag broadcast, or by a PIN search in a popup list. The identified
 * student is then sent to onStudentFound, which dismisses the popup, requests the student's last
 * trip for today and, if the student is not on board, submits a tag request that is retried after
 * 7 seconds while the server reports failure. endTripAndExit runs when the screen is first opened
 * on a new calendar day, and it closes the screen after resetting the shared trip state in
 * Globals.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import colors.ViewColorHelper;

import app.autostart.ConfirmDialog;
import app.autostart.MediaCache;
import app.boarding.StudentListAdapter3;
import app.handlers.DailyLaunchCheckTask;
import app.handlers.FocusButtonVisibilityListener;
import app.handlers.LastTripCallback;
import app.handlers.LateSlipActionListener;
import app.handlers.LateSlipDismissListener;
import app.handlers.LateSlipEndTripCallback;
import app.handlers.NfcTagCallback;
import app.handlers.SearchClearClickListener;
import app.handlers.SearchCloseListener;
import app.handlers.SearchQueryListener;
import app.handlers.StudentTagReceiver;

import pelritro.busminderdriver.PelriTro_API.Requests.EndTrip;
import pelritro.busminderdriver.PelriTro_API.Requests.GetStudentLastTrip;
import pelritro.busminderdriver.PelriTro_API.Requests.StudentTag;
import pelritro.busminderdriver.PelriTro_API.Responses.EndTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.GetStudentLastTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.StartTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentTagResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.LocationSender;
import pelritro.busminderdriver.TcpClient;

import com.pelritro.driver.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shares trip, student and network state with the rest of the app through static Globals fields,
 * so changes made here are seen app-wide.
 */
public class LateSlipPrintActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Holds the most recent student search popup, so onStudentFound can close it once a student
     * has been chosen.
     */
    public PopupWindow popupWindow;
    public Button manualPrintButton;
    public Button backButton;
    public View lateSlipView;
    /**
     * Receives the Bluetooth tag broadcasts; it is registered in onCreate and unregistered in
     * onDestroy.
     */
    public StudentTagReceiver receiver;
    public NfcAdapter nfcAdapter;


    /**
     * Runs delayed retries of rejected tag submissions.
     */
    public Handler retryHandler = new Handler();
    /**
     * Holds the one-shot check posted on timeoutHandler, so endTripAndExit can cancel it.
     */
    public DailyLaunchCheckTask dailyLaunchCheck;
    public Handler timeoutHandler = new Handler();

    //sends a print broadcast for the late slip. If student's last trip cannot be found, then it sends "None" or "NoPrint"
    public static void sendPrintIntent(LateSlipPrintActivity activity, String schoolName, String id, String studentName, GetStudentLastTripResponse lastTrip) {
        // All three branches broadcast the same action with the same first three extras and differ
        // only in lastRoute and lastTagTime. Receivers therefore get lastTagTime as the String
        // "NoPrint", the int -1, or the value of getTouchOffDate().
        Intent sendPrintIntent;
        // A null response, meaning no last trip was returned, gives "NoPrint" for both route and
        // time.
        if (lastTrip == null) {
            sendPrintIntent = new Intent("pelritro.busminderdriver.print");
            sendPrintIntent.putExtra("schoolName", schoolName);
            sendPrintIntent.putExtra("id", id);
            sendPrintIntent.putExtra("studentName", studentName);
            sendPrintIntent.putExtra("lastRoute", "NoPrint");
            sendPrintIntent.putExtra("lastTagTime", "NoPrint");
            activity.sendBroadcast(sendPrintIntent);
        } else if ("None".equals(lastTrip.getTripName())) {
            // A trip name of "None" is passed through as the route, and the time becomes -1
            // because there is no touch-off time to show.
            sendPrintIntent = new Intent("pelritro.busminderdriver.print");
            sendPrintIntent.putExtra("schoolName", schoolName);
            sendPrintIntent.putExtra("id", id);
            sendPrintIntent.putExtra("studentName", studentName);
            sendPrintIntent.putExtra("lastRoute", lastTrip.getTripName());
            sendPrintIntent.putExtra("lastTagTime", -1);
            activity.sendBroadcast(sendPrintIntent);
        } else {
            sendPrintIntent = new Intent("pelritro.busminderdriver.print");
            sendPrintIntent.putExtra("schoolName", schoolName);
            sendPrintIntent.putExtra("id", id);
            sendPrintIntent.putExtra("studentName", studentName);
            sendPrintIntent.putExtra("lastRoute", lastTrip.getTripName());
            sendPrintIntent.putExtra("lastTagTime", lastTrip.getTouchOffDate());
            activity.sendBroadcast(sendPrintIntent);
        }
    }

    //dismisses the select student popup, prints a slip for the student and tags them on if not on board
    public final void onStudentFound(Student student) {
        // The popup can already be closed, or never opened when the student came from a card tap.
        // The isDestroyed check skips dismissing a window whose activity is gone.
        if (popupWindow != null && popupWindow.isShowing() && !isDestroyed()) {
            popupWindow.dismiss();
        }
        // The student's name is passed as the studentName argument, and the school name field
        // carries the fixed text "No Student Card".
        String id = student.getName();
        // The last-trip lookup is queued before the tag, so it is sent while the student's local
        // state is still unchanged.
        fetchLastTrip(student.getId(), "No Student Card", id);
        if (!student.getOnBoard()) {
            // Tag type 16 makes sendStudentTag use the student's numeric id as the tag id instead
            // of a card number.
            sendStudentTag(student, 16);
        }
    }

    //fetches the last trip for a student
    public final void fetchLastTrip(int studentId, String schoolName, String studentName) {
        // The current trip is looked up now and handed to the callback, so the callback gets the
        // trip that was current when the request was made.
        Trip trip = Globals.findTripById(Globals.currentTripId);
        // Formats today as two-digit day, two-digit month and four-digit year with no separators,
        // the form the last-trip request carries.
        DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
        Date date = new Date(System.currentTimeMillis());
        GetStudentLastTrip getStudentLastTrip = new GetStudentLastTrip(studentId, dateFormat.format(date));
        // Asynchronous: the response is handled by LastTripCallback, not returned here.
        Globals.retrofitManager.CallGetStudentLastTrip(getStudentLastTrip).enqueue(new LastTripCallback(this, trip, schoolName, studentName));
    }

    //submits a StudentTag request and retries after a delay if the server rejects it
    public final void sendStudentTag(Student student, int tagType) {
        final StudentTag submittedTag;
        // indexOf matches by equals. A student missing from Globals.allStudents gives -1.
        int index = Globals.allStudents.indexOf(student);

        // The state is picked from the on-board flag before the tag is sent. When called from
        // onStudentFound the student is not on board, so state 2 is set.
        if (student.getOnBoard()) {
            Globals.updateStudentState(3, index);
        } else {
            Globals.updateStudentState(2, index);
        }

        student.setLastTagTime(System.currentTimeMillis());

        // For type 16 the id is the decimal student id as text. For a decimal number, toUpperCase
        // leaves it unchanged.
        if (tagType == 16) {
            submittedTag = new StudentTag(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), System.currentTimeMillis(), Integer.toString(student.getId()).toUpperCase(), 0, tagType);
        } else {
            // A pending lastTagId takes priority over the card's tag number. It is cleared after
            // use, so the next tag falls back to getTagNumber.
            if (student.getLastTagId().equals(""))
                submittedTag = new StudentTag(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), System.currentTimeMillis(), student.getTagNumber(), 0, tagType);
            else {
                submittedTag = new StudentTag(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), System.currentTimeMillis(), student.getLastTagId(), 0, tagType);
                student.setLastTagId("");
            }
        }

        Call<StudentTagResponse> call = Globals.retrofitManager.CallStudentTag(submittedTag);
        call.enqueue(new Callback<StudentTagResponse>() {
            @Override
            public void onResponse(Call<StudentTagResponse> call, Response<StudentTagResponse> apiResponse) {
                // Only a 200 response has its body inspected. Any other code is logged and not
                // retried.
                if (apiResponse.code() == 200) {
                    StudentTagResponse res = apiResponse.body();
                    if (!res.getResult().getSuccess()) {
                        String[] strings = getResources().getStringArray(R.array.errorNames);
                        // Index 1 of errorNames labels server-reported errors, and index 0 labels
                        // HTTP and connection errors.
                        String errorType = strings[1];
                        MediaCache.logError(errorType, "server error: - StudentTagRequest: " + res.getResult().getDescription());
                        //reset the submission timestamp and retry the tag submission after a delay
                        submittedTag.setTimeMillis(System.currentTimeMillis());
                        // The same tag object is resubmitted 7000 ms later with a fresh time. If
                        // the server keeps rejecting it, this repeats once per failed response.
                        retryHandler.postDelayed(new StudentTagSubmitter(submittedTag), 7000);
                    }
                } else {
                    String[] strings = getResources().getStringArray(R.array.errorNames);
                    String errorType = strings[0];
                    ViewColorHelper.logResponseCode(new StringBuilder("response code: - StudentTagRequest: "), apiResponse.code(), errorType);
                }
            }

            @Override
            public void onFailure(Call<StudentTagResponse> call, Throwable t) {
                // A connection failure is only logged; unlike a rejected tag, it is not retried.
                String[] strings = getResources().getStringArray(R.array.errorNames);
                String errorType = strings[0];
                ViewColorHelper.logException(t, new StringBuilder("connection error  - StudentTagRequest: "), errorType);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_late_slip_print);
        DateFormat dateFormatDay = new SimpleDateFormat("yyyyMMdd");
        // A private preferences file stores the time of the last launch of this screen.
        SharedPreferences preferences = getSharedPreferences("LateSlipLaunch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A value of -1 means the screen has never been launched, so no day comparison is made.
        long lastRunTimestamp = preferences.getLong("LastRunTimestamp", -1);
        // The new time is saved before the comparison, so the next launch compares against this
        // one.
        editor.putLong("LastRunTimestamp", System.currentTimeMillis());
        editor.apply();

        if (lastRunTimestamp != -1) {
            // The full calendar date is compared, so only runs on the same date count as the same
            // day and do not end the trip.
            int lastRunDay = Integer.parseInt(dateFormatDay.format(new Date(lastRunTimestamp)));
            // yyyyMMdd read as an int gives one number per calendar date. Any change of day, month
            // or year makes the two numbers differ.
            int currentDay = Integer.parseInt(dateFormatDay.format(new Date(System.currentTimeMillis())));
            if (lastRunDay != currentDay) {
                // endTripAndExit calls finish, but the rest of onCreate still runs and sets up
                // views, NFC and the receiver.
                endTripAndExit();
            }
        }

        final TextView txtViewPromptScan = (TextView) findViewById(R.id.txtViewPromptScan);
        manualPrintButton = (Button) findViewById(R.id.btnManualPrint);
        backButton = (Button) findViewById(R.id.btnBackLateSlip);
        lateSlipView = findViewById(R.id.viewLateSlip);
        // aboutButton is not declared in this class, so it comes from BaseActivity.
        aboutButton = (Button) findViewById(R.id.btnAbout);

        //Attempt to enable NFC reader mode for use with printing Late Slips
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // getDefaultAdapter returns null on a device without NFC, and then only Bluetooth or
        // manual lookup is possible.
        if (nfcAdapter != null) {
            Bundle options = new Bundle();
            // Reader mode is limited to NFC-A tags, and NfcTagCallback receives each tag that is
            // read.
            nfcAdapter.enableReaderMode(this, new NfcTagCallback(this), NfcAdapter.FLAG_READER_NFC_A, options);
        }

        //Register Bluetooth Receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("pelritro.busminderdriver.BlueToothNFC");
        receiver = new StudentTagReceiver(this);
        // From Android 13 a receiver registered at runtime must state whether it is exported.
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        //Student Manual Print Button
        manualPrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) LateSlipPrintActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popUpView = inflater.inflate(R.layout.floating_no_card, null, false);
                ListView listViewStudentList = (ListView) popUpView.findViewById(R.id.listViewStudentsList);
                TextView txtViewNotFound = (TextView) popUpView.findViewById(R.id.txtViewNotFound);
                Button btnExitSearchList = (Button) popUpView.findViewById(R.id.btnExitSearchList);
                Button btnFloatingClose = (Button) popUpView.findViewById(R.id.btnFloatingClose);
                SearchView searchViewNoCard = (SearchView) popUpView.findViewById(R.id.searchViewNoCard);

                // The adapter is built over the whole Globals.allStudents list and filtered by the
                // search view's query.
                StudentListAdapter3 adapter = new StudentListAdapter3(LateSlipPrintActivity.this, txtViewNotFound, LateSlipPrintActivity.this, Globals.allStudents, searchViewNoCard);
                listViewStudentList.setAdapter(adapter);
                btnExitSearchList.setOnClickListener(new SearchClearClickListener(searchViewNoCard, btnExitSearchList));

                // The PIN field's input type comes from the start-trip response when one exists,
                // and from the bus status response otherwise.
                StartTripResponse startTrip = Globals.startTripResponse;
                if (startTrip != null) {
                    searchViewNoCard.setInputType(startTrip.getPinPromptType());
                } else {
                    searchViewNoCard.setInputType(Globals.busStatusResponse.getPinPromptType());
                }
                searchViewNoCard.setQueryHint("Student Pin...");
                searchViewNoCard.setOnQueryTextFocusChangeListener(new FocusButtonVisibilityListener(btnExitSearchList));
                searchViewNoCard.setOnQueryTextListener(new SearchQueryListener(searchViewNoCard, adapter));
                searchViewNoCard.setOnCloseListener(new SearchCloseListener(btnExitSearchList));

                Display display = LateSlipPrintActivity.this.getWindowManager().getDefaultDisplay();
                Point pt = new Point();
                display.getSize(pt);
                // The popup is sized from the screen: a 1080×1920 display gives 1030×1520.
                int width = pt.x - 50;
                int height = pt.y - 400;
                popupWindow = new PopupWindow(popUpView, width, height, true);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // The popup is centred over the late-slip view, and as a focusable window it takes
                // input while it is shown.
                popupWindow.showAtLocation(lateSlipView, Gravity.CENTER, 0, 0);

                btnFloatingClose.setOnClickListener(new LateSlipDismissListener(LateSlipPrintActivity.this));
            }
        });

        //Back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //confirm stopping slip printing
                ConfirmDialog confirmDialog = new ConfirmDialog(LateSlipPrintActivity.this, "Stop printing slips?", "Would you like to stop printing slips?");
                confirmDialog.showCancel();
                // Stopping only happens when the driver confirms; cancelling leaves the screen
                // open.
                confirmDialog.setConfirmListener(new LateSlipActionListener(LateSlipPrintActivity.this));
                confirmDialog.create().show();
            }

        });

        //About Dialog provides device info
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
                int busId = pref.getInt("busID", -1);
                String username = pref.getString("username", "nil");

                showAboutDialog(
                        "Version: 46-P-1.0.46\n" +
                        "Bus ID: " + busId + "\n" +
                        "Username: " + username + " / " + Globals.busAppSettings.get(79) + "\n" +
                        "Current Trip: " + Globals.currentTripId + "\n" +
                        "Rego: " + Globals.busStatusResponse.getPlateNumber()).show();
            }
        });

        //Schedule the daily launch check task to run after 60 seconds
        dailyLaunchCheck = new DailyLaunchCheckTask(LateSlipPrintActivity.this);
        // This is a one-shot post after 60 000 ms; endTripAndExit removes it if it has not run
        // yet.
        timeoutHandler.postDelayed(dailyLaunchCheck, 60000);
    }

    //Disregard presses of the physical back button
    @Override
    public final void onBackPressed() {
    }

    /**
     * The receiver is unregistered here because it was registered in onCreate; the null check
     * covers a destroy before registration.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    //sends an end trip to the server, clears the trip state and closes this activity
    public final void endTripAndExit() {
        // The stack is captured on the calling thread, so the log shows who asked to end the trip
        // and not the worker thread.
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // The end-trip work runs on a new thread while finish is called straight away, so the
        // screen closes without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EndTrip endTrip;

                // With no driver card confirmed, confirmedDriverId (0) is sent. Otherwise driverId
                // is sent instead.
                if (Globals.confirmedDriverId == 0) {
                    endTrip = new EndTrip(
                            Globals.busLocation.getLatitude(),
                            Globals.busLocation.getLongitude(),
                            System.currentTimeMillis(),
                            null,
                            Globals.confirmedDriverId,
                            false
                    );
                } else {
                    endTrip = new EndTrip(
                            Globals.busLocation.getLatitude(),
                            Globals.busLocation.getLongitude(),
                            System.currentTimeMillis(),
                            null,
                            Globals.driverId,
                            false
                    );
                }

                StringBuilder result = new StringBuilder();
                // Starting at index 1 skips the getStackTrace frame itself.
                for (int i = 1; i < stackTraceElements.length; i++) {
                    result.append(stackTraceElements[i]).append("\n");
                }
                Globals.logCustomAction(50, -1, "52 SAM - EndTrip from LateSlipPrintActivity: STACK: " + result);

                // The request is built before the trip state below is reset, so it carries the
                // driver id and location read just before.
                final Call<EndTripResponse> endTripApiCall = Globals.retrofitManager.CallEndTrip(endTrip);

                // Each student's destination is cleared, using this activity as the context
                // argument.
                for (Student s : Globals.allStudents) {
                    s.setDestination(null, LateSlipPrintActivity.this);
                }
                Globals.currentTimetableId = -1;

                // The TCP connection and location sending are optional and are only stopped if
                // they exist.
                TcpClient tcpClient = Globals.tcpClient;
                if (tcpClient != null) {
                    tcpClient.close();
                }
                LocationSender locationSender = Globals.locationSender;
                if (locationSender != null) {
                    locationSender.stop();
                }

                // This cancels the pending daily launch check, so it cannot run after the trip has
                // ended.
                if (dailyLaunchCheck != null) {
                    timeoutHandler.removeCallbacks(dailyLaunchCheck);
                }

                // After this the app holds no current trip: the student and on-board counts are 0
                // and the current trip id is -1.
                Globals.confirmedDriverId = 0;
                Globals.onBoardCount = 0;
                Globals.currentTripId = -1;
                Globals.busStatusResponse.setTripId(0);
                Globals.busStatusResponse.setTripName("");

                // The response is handled asynchronously by LateSlipEndTripCallback, which may run
                // after this activity has finished.
                endTripApiCall.enqueue(new LateSlipEndTripCallback(LateSlipPrintActivity.this));
            }
        }).start();

        // This finishes the activity at once, while the end-trip thread is still running.
        finish();
    }
}
