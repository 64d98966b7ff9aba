/*
 * Lets the driver pair an unallocated NFC tag with a student, in either order: scan first and then
 * pick the student from a search popup, or pick first and then scan. The int field state drives
 * the flow. handleScannedTag and assignStudent each act on the current state, send the allocation
 * request once both tag and student are known, and move to FINISHING, where further scans are
 * ignored. Tags can arrive through a receiver for the BlueToothNFC broadcast and through phone NFC
 * reader mode, both set up in onCreate. setState redraws the prompt and buttons for each state,
 * and showStudentSearch builds the pin-search popup over the screen.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import app.autostart.ConfirmDialog;
import app.boarding.StudentListAdapter2;
import app.handlers.AutoTagBroadcastReceiver;
import app.handlers.AutoTagFinishClickListener;
import app.handlers.AutoTagShowProgressTask;
import app.handlers.TagAllocationCallback;
import pelritro.busminderdriver.PelriTro_API.Requests.AllocateStudentToTag;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;


public class AutomaticTagAllocationActivity extends BaseActivity {

    /* Allocation states */
    private static final int AUTO_ALLOCATE_STATE_PROMPT = 1;
    /**
     * EDITING: a scanned tag is held in pendingTag while the search popup waits for a student.
     */
    private static final int AUTO_ALLOCATE_STATE_EDITING = 2;
    /**
     * WAITING: selectedStudent has been chosen, and the next scanned tag is allocated to it.
     */
    private static final int AUTO_ALLOCATE_STATE_WAITING = 3;
    /**
     * FINISHING: an allocation request is in flight, so handleScannedTag returns at once and
     * assignStudent only dismisses the popup.
     */
    private static final int AUTO_ALLOCATE_STATE_FINISHING = 4;

    public View anchorView, loadingView, mainView;
    public TextView promptText;
    public Button searchButton, cancelButton, backButton;
    public PopupWindow popupWindow;
    public AutoTagBroadcastReceiver tagReceiver;
    public NfcAdapter nfcAdapter;

    /**
     * Starts as an empty Student so the field is never null; assignStudent replaces it in PROMPT
     * before WAITING reads its name.
     */
    public Student selectedStudent = new Student();
    /**
     * Holds the tag scanned in PROMPT until a student is picked in EDITING.
     */
    public String pendingTag = "";
    public int state = AUTO_ALLOCATE_STATE_PROMPT;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        /* Generic Boilerplate */
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_allocation);

        /* View References */
        this.anchorView = findViewById(R.id.viewAutomaticAllocation);
        this.loadingView = findViewById(R.id.viewLoadingLayout);
        this.mainView = findViewById(R.id.viewMainAutomaticAllocation);
        this.promptText = (TextView) findViewById(R.id.txtViewPromptsAutomaticAllocation);
        this.searchButton = (Button) findViewById(R.id.btnSearchPromptsAutomaticAllocation);
        this.cancelButton = (Button) findViewById(R.id.btnCancelAutomaticAllocation);
        this.backButton = (Button) findViewById(R.id.btnBackAutomaticAllocation);
        // aboutButton is a BaseActivity field; assigning it here lets updateConnectionIcon repaint
        // this button.
        this.aboutButton = (Button) findViewById(R.id.btnAbout);

        /* Request broadcast on current ble status */
        requestBleState();


        /* Register broadcast receiver for tag scanned. */
        final IntentFilter filter = new IntentFilter();
        filter.addAction("pelritro.busminderdriver.BlueToothNFC");
        // BaseActivity also registers a receiver for this same action, so each BlueToothNFC
        // broadcast reaches both receivers.
        this.tagReceiver = new AutoTagBroadcastReceiver(this);
        registerAppReceiver(tagReceiver, filter);

        /* Initiate reader mode for nfc if available. */
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // getDefaultAdapter returns null on devices without NFC; then only the broadcast path
        // delivers tags.
        if (nfcAdapter != null) {
            Bundle options = new Bundle();
            // Reader mode is limited to NFC-A tags and works while this activity is in the
            // foreground; the empty Bundle adds no options.
            nfcAdapter.enableReaderMode(this, new AutomaticTagAllocationReader(this), NfcAdapter.FLAG_READER_NFC_A, options);
        }

        /* Button handlers */
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedStudent keeps its old value after cancel, but the next pick in PROMPT
                // overwrites it.
                setState(AUTO_ALLOCATE_STATE_PROMPT);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStudentSearch();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping is left to AutoTagFinishClickListener, which runs only when the driver
                // confirms the dialog.
                final ConfirmDialog dialog = new ConfirmDialog(AutomaticTagAllocationActivity.this,
                        "Stop Allocation?", "Would you like to stop Allocating Tags?");
                dialog.showCancel();
                dialog.setConfirmListener(new AutoTagFinishClickListener(AutomaticTagAllocationActivity.this));
                dialog.create().show();
            }
        });
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing values fall back to -1 for the bus and "nil" for the username;
                // Globals.busStatusResponse must be non-null or building the text throws.
                SharedPreferences sharedPref = getSharedPreferences("Login",Context.MODE_PRIVATE);
                int busId = sharedPref.getInt("busID", -1);
                String username = sharedPref.getString("username", "nil");

                showAboutDialog("Version: 46-P-1.0.46\nBus ID: " + busId + "\nUsername: " + username + " / " + Globals.busAppSettings.get(79) + "\nCurrent Trip: " + Globals.currentTripId + "\nRego: " + Globals.busStatusResponse.getPlateNumber()).show();
            }
        });
    }


    /**
     * Same registration as in BaseActivity: on Android 13 (TIRAMISU) and later
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, while older releases take no
     * flag.
     */
    public void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, filter);
        }
    }

    /**
     * Receives the picked student and dismisses any showing popup first. In PROMPT the student is
     * stored and the activity waits for a scan. In EDITING the earlier pendingTag and this student
     * go into the allocate request, and its callback gets both. In WAITING or FINISHING nothing
     * beyond the dismissal happens.
     */
    public final void assignStudent(Student student) {
        if (popupWindow != null) {
            if (popupWindow.isShowing() && !isDestroyed())
                popupWindow.dismiss();
        }
        switch (state) {
            case AUTO_ALLOCATE_STATE_PROMPT:
                this.selectedStudent = student;
                setState(AUTO_ALLOCATE_STATE_WAITING);
                break;
            case AUTO_ALLOCATE_STATE_EDITING:
                // Copied to a local so the request and its callback both use the tag as read now.
                final String tag = pendingTag;
                runOnUiThread(new AutoTagShowProgressTask(this));
                Globals.retrofitManager.CallAllocateStudentToTag(new AllocateStudentToTag(tag, student.getId()))
                        .enqueue(new TagAllocationCallback(this, student, tag));
                // FINISHING is set right after enqueueing, so scans that arrive before the reply
                // are dropped by handleScannedTag.
                setState(AUTO_ALLOCATE_STATE_FINISHING);
                break;
        }
    }

    /**
     * Handles one scanned tag id. In PROMPT a fresh tag is stored and the search popup opens. In
     * WAITING it is sent at once with selectedStudent. If Globals.findStudentByTag finds a student
     * for the tag, the driver is told and the flow resets to PROMPT from any state except
     * FINISHING.
     */
    public static void handleScannedTag(AutomaticTagAllocationActivity activity, String tag) {
        if (activity.state == AUTO_ALLOCATE_STATE_FINISHING)
            return;
        // The lookup runs before the switch, so a tag that already has a student never reaches the
        // allocate request.
        if (Globals.findStudentByTag(tag) != null) {
            final ConfirmDialog dialog = new ConfirmDialog(activity, "Already Assigned", "This NFC Tag already has an assigned student");
            dialog.create().show();
            activity.setState(AUTO_ALLOCATE_STATE_PROMPT);
            return;
        }
        switch (activity.state) {
            case AUTO_ALLOCATE_STATE_PROMPT:
                activity.pendingTag = tag;
                activity.setState(AUTO_ALLOCATE_STATE_EDITING);
                break;
            case AUTO_ALLOCATE_STATE_WAITING:
                final Student student = activity.selectedStudent;
                activity.runOnUiThread(new AutoTagShowProgressTask(activity));
                Globals.retrofitManager.CallAllocateStudentToTag(new AllocateStudentToTag(tag, student.getId()))
                        .enqueue(new TagAllocationCallback(activity, student, tag));
                activity.setState(AUTO_ALLOCATE_STATE_FINISHING);
                break;
        }
    }

    /**
     * Stores the state first, then updates the screen. PROMPT shows the first prompt with the
     * search button, WAITING shows the second prompt plus the student's name with the cancel
     * button, EDITING opens the search popup without changing the prompt, and FINISHING shows the
     * progress view; any other value only changes the field.
     */
    public final void setState(int desiredState) {
        this.state = desiredState;
        switch (state) {
            case AUTO_ALLOCATE_STATE_PROMPT:
                promptText.setText(prompts[0]);
                searchButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                break;
            case AUTO_ALLOCATE_STATE_WAITING:
                promptText.setText(prompts[1] + this.selectedStudent.getName());
                searchButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case AUTO_ALLOCATE_STATE_EDITING:
                showStudentSearch();
                break;
            case AUTO_ALLOCATE_STATE_FINISHING:
                runOnUiThread(new AutoTagShowProgressTask(this));
                break;
        }
    }

    /**
     * Each call dismisses any popup still showing, then builds a new popup and replaces the
     * popupWindow reference.
     */
    public final void showStudentSearch() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        View customView = inflater.inflate(R.layout.floating_no_card, null, false);
        ListView studentsList = (ListView) customView.findViewById(R.id.listViewStudentsList);
        TextView warningText = (TextView) customView.findViewById(R.id.txtViewNotFound);
        Button clearSearch = (Button) customView.findViewById(R.id.btnExitSearchList);
        View exit = (Button) customView.findViewById(R.id.btnFloatingClose);
        SearchView searchBar = (SearchView) customView.findViewById(R.id.searchViewNoCard);

        // The adapter lists Globals.allStudents and also gets this activity, the warning text and
        // the search bar.
        StudentListAdapter2 adapter = new StudentListAdapter2(this, warningText, AutomaticTagAllocationActivity.this, Globals.allStudents, searchBar);
        studentsList.setAdapter(adapter);

        clearSearch.setOnClickListener(new ClearSearchListener(searchBar, clearSearch));

        // The pin field's input type comes from the trip start reply when one is set, otherwise
        // from the bus status reply, which must then be non-null.
        if (Globals.startTripResponse != null) {
            searchBar.setInputType(Globals.startTripResponse.getPinPromptType());
        } else {
            searchBar.setInputType(Globals.busStatusResponse.getPinPromptType());
        }
        searchBar.setQueryHint("Student Pin...");

        //Show cancel button when focused.
        searchBar.setOnQueryTextFocusChangeListener(new SearchFocusListener(clearSearch));
        //Here we filter and update based on the input of the seach box.
        searchBar.setOnQueryTextListener(new SearchQueryListener(searchBar, adapter));
        // Here we hide the clear button when the user presses the cross on the search view.
        searchBar.setOnCloseListener(new SearchCloseListener(clearSearch));

        // Example: on a 1080 x 1920 display the popup is 1030 x 1520 pixels.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        if (popupWindow != null && popupWindow.isShowing() && !isDestroyed())
            popupWindow.dismiss();

        // The fourth argument makes the popup focusable so the search field can take typing.
        popupWindow = new PopupWindow(customView, width - 50, height - 400, true);

        //Make popup appear focused.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //Set Position
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Dismiss popup when the x button is pressed.
                if (popupWindow.isShowing() && !isDestroyed()) {
                    // Closing here abandons the flow: the state returns to PROMPT, so a tag held
                    // in EDITING is no longer used.
                    setState(AUTO_ALLOCATE_STATE_PROMPT);
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        // super runs first, so BaseActivity's receivers are released and destroyed is set before
        // tagReceiver is unregistered.
        super.onDestroy();
        /* Unregister */
        if (tagReceiver != null) {
            this.unregisterReceiver(tagReceiver);
        }
    }

    /**
     * Clears the per-trip state held in Globals: every student's destination is nulled, the two
     * connections below are closed if present, trip and timetable ids go back to -1, and counts go
     * to 0. Globals.busStatusResponse must be non-null.
     */
    public static void resetTripState(AutomaticTagAllocationActivity app) {
        /* Null all destinations... */
        for (final Student s : Globals.allStudents) {
            s.setDestination(null, app);
        }
        /* Close traffic lights */
        if (Globals.tcpClient != null)
            Globals.tcpClient.close();
        /* Close Spotlights */
        if (Globals.locationSender != null) {
            Globals.locationSender.stop();
        }

        /* Reset App Globals */
        Globals.confirmedDriverId = 0;
        Globals.onBoardCount = 0;
        Globals.currentTripId = -1;
        Globals.currentTimetableId = -1;
        Globals.busStatusResponse.setTripId(0);
        Globals.busStatusResponse.setTripName("");
    }

    /**
     * Index 0 is shown in PROMPT above the search button; index 1 is shown in WAITING with the
     * student's name appended after its newline.
     */
    public static String[] prompts = {
            "Scan an unallocated nfc tag to start\nor",
            "Scan an unallocated nfc tag to assign tag to\n"
    };
}
