/*
 * Runs the trip screen and the student tagging flow. Trip data such as stops, checks and regions
 * comes from Globals.startTripResponse when it is set and from Globals.busStatusResponse
 * otherwise. A tag goes from tagStudent, possibly through the chooseDestination chooser, to
 * boardStudent, which updates the student's state and popup, starts TagEventRunnable on a worker
 * thread and sends the tag to the server. Ending a trip goes through the end dialogs,
 * askSchoolPrompts and finishTrip, which either asks for a late reason or schedules the end-trip
 * request. onDestroy undoes the receivers, listeners, wake lock, speech, media and timers that
 * onCreate sets up.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.autostart.ConfirmDialog;
import app.autostart.LocationInfo;
import app.autostart.MediaCache;
import app.autostart.ShowKeyboardClickListener;
import app.autostart.TripAutoStart;
import app.boarding.DestinationListAdapter;
import app.boarding.SelectionPagerAdapter;
import app.boarding.TabAdapter;
import app.boarding.TreeNode;
import app.handlers.BoardingLogWriter;
import app.handlers.ButtonTextWatcher;
import app.handlers.DestinationItemClickListener;
import app.handlers.EndTripCallback2;
import app.handlers.HideTripViewRunnable;
import app.handlers.LateReasonClickListener;
import app.handlers.PopupConfirmListener;
import app.handlers.PopupDismissTask;
import app.handlers.StudentTagCallback;
import app.handlers.TripEndClickListener;
import app.handlers.TripEndReceiver;
import app.handlers.TripInfoClickListener;
import app.handlers.TripLengthEndRunnable;
import app.handlers.TripLengthExpiredTask;
import app.handlers.TripListClickListener;
import app.handlers.TripPageReceiver;
import app.handlers.TripPowerDialogClickListener;
import app.handlers.TripTabListener;
import app.handlers.TripTagReceiver;
import app.handlers.TripTimerStopRunnable;
import app.handlers.TripTtsInitListener;
import app.location.LocationTracker;
import app.location2.GeofenceTracker;
import app.location2.StopTracker;
import colors.ViewColorHelper;
import prompts.PromptStore;
import prompts.TripEvent;
import app.triplatecategory.TripLateCategoryStore;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.EndTrip;
import pelritro.busminderdriver.PelriTro_API.Requests.StudentTag;
import pelritro.busminderdriver.PelriTro_API.Responses.EndTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LateReason;
import pelritro.busminderdriver.PelriTro_API.Responses.SchoolPrompt;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentAddress;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentTagResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.TagEventCheck;
import pelritro.busminderdriver.PelriTro_API.Responses.Timetable;
import pelritro.busminderdriver.PelriTro_API.Responses.TripLateCategory;
import pelritro.busminderdriver.PelriTro_API.Responses.TripRegions;
import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.pelritro.driver.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.maps.android.PolyUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Implements TabAdapter.OnTabSelectedListener because finishTrip and onTabSelected pass this
 * activity to each TabAdapter they create, so taps in the late reason list come back to
 * onTabSelected.
 */
public class TripActivity extends BaseActivity implements TabAdapter.OnTabSelectedListener {

    /**
     * Set to this in onCreate; finishTrip builds the late reason dialog and stores its views
     * through this reference.
     */
    public TripActivity instance;
    /**
     * Shared with TagEventRunnable, which removes and reposts soundTimeoutTask on this handler
     * each time it starts a sound; onDestroy clears both.
     */
    public Handler soundHandler;
    public TripTimerStopRunnable soundTimeoutTask;
    public TextToSpeech tts;
    /**
     * Filled by decoding the encoded polyline route in onCreate. Being static, it outlives this
     * activity, and a route that fails to decode leaves the previous points in place.
     */
    public static ArrayList<LatLng> routePoints;

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Button endTripButton;
    public Button restartTripButton;
    public SelectionPagerAdapter pagerAdapter;
    /**
     * Entries 0, 1 and 2 record whether the Students, Route and Stops tabs were added in onCreate;
     * the array is passed to SelectionPagerAdapter and decides whether the tab bar is hidden.
     */
    public boolean[] tabsShown = { false, false, false };

    public NfcAdapter nfcAdapter;
    /**
     * Each of these four receivers is registered in onCreate for its own broadcast action and
     * unregistered in onDestroy when not null.
     */
    public TripTagReceiver bluetoothReceiver;
    public TripEndReceiver endTripReceiver;
    public TripVisibilityReceiver showEndTripReceiver;
    public TripPageReceiver toggleTabsReceiver;
    public TextView tripTitleView;
    public TextView tripCodeView;

    /**
     * Static, so other classes can read it without a reference to this activity; onCreate sets it
     * true.
     */
    public static boolean tripStarted;
    /**
     * Set true by finishTrip as soon as the end-trip request is scheduled, before its delay has
     * run out.
     */
    public static boolean endTripPending;

    //tagged student popup
    public View popupView;

    /**
     * Set together with hiding the end trip button when trip setting 80 is "True".
     */
    public boolean hideEndButton = false;
    public boolean tripFlagged = false;

    //sent with the end trip request
    public boolean endTripFlag = false;

    //driver icon
    public BitmapDrawable driverIcon;

    //reposition icon
    public ImageView repoIcon;
    public long createdAt;
    /**
     * While true, finishTrip skips the late reason check and goes straight to scheduling the end
     * request.
     */
    public boolean tripEnded = false;

    //timeout delay timer for ending trip
    public Handler endTripHandler;
    /**
     * Built anew by each finishTrip call that reaches the scheduling step; onDestroy removes it
     * from endTripHandler so it cannot fire after the activity is destroyed.
     */
    public Runnable endTripTask;
    /**
     * Views and selection state of the late reason dialog. finishTrip assigns the views, and
     * onTabSelected reads them and replaces lateReasonAdapter as the user moves from categories to
     * reasons.
     */
    public TabAdapter lateReasonAdapter;
    public TreeNode selectedCategory;
    public TreeNode selectedReason;
    public AlertDialog endTripDialog;
    public RecyclerView reasonsList;
    public EditText otherReasonInput;
    public Button confirmButton;
    public ImageButton backButton;

    // timetable the trip was started for
    public int timetableId = -1;

    // TTS status, 0 when ready
    public int ttsMode = -1;

    // mediaPlayer
    public MediaPlayer mediaPlayer = new MediaPlayer();

    //trip length timer
    public Handler tripLengthHandler;

    /**
     * Created on first use by setKeepAwake and then reused for every acquire and release.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Shows a fixed warning with the student's photo; showPopupFor turns the length of 2 into 2000
     * ms before the popup is dismissed.
     */
    public final void showNotAllocatedWarning(Student s1) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.alert_warning_tagged, null, false);

        TextView txtLoginTitle = popupView.findViewById(R.id.txtViewLoginTagTitle);
        TextView messageBody = popupView.findViewById(R.id.txtViewWarningMessage);
        ImageView StudentImage = (ImageView) popupView.findViewById(R.id.imgViewStudent);
        ImageView imgViewWarning = (ImageView) popupView.findViewById(R.id.imgViewWarning);

        txtLoginTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        messageBody.setTextColor(getResources().getColor(R.color.colorWhite));

        txtLoginTitle.setText("Warning");
        messageBody.setText("Warning you are not allocated to this run");
        imgViewWarning.setImageDrawable(getResources().getDrawable(R.drawable.red_tick));

        loadStudentImage(StudentImage, s1);

        showPopupFor(popupView, 2);
    }

    /**
     * Scans the assigned student ids of the start trip response, or of the bus status when no trip
     * was started; busStatusResponse is dereferenced without a check, so one of the two must be
     * set. Returns false for an empty array or an id that is absent.
     */
    public static boolean isAssignedStudent(int student) {
        boolean result = false;
        int[] assignedStudents;

        if (Globals.startTripResponse == null) {
            assignedStudents = Globals.busStatusResponse.getAssigned();
        } else {
            assignedStudents = Globals.startTripResponse.getAssigned();
        }

        for (int i: assignedStudents) {
            if (student == i) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * The current stop is the stop whose id equals Globals.currentStopId. If no stop matches, for
     * example while currentStopId is -1, the result is false.
     */
    public static boolean isStudentAtStop(final TripActivity instance, int student) {
        boolean result = false;
        Stop[] stops;
        Stop s1 = null;

        if (Globals.startTripResponse == null) {
            stops = Globals.busStatusResponse.getStops();
        } else {
            stops = Globals.startTripResponse.getStops();
        }

        // Only the first stop whose id equals currentStopId is used; only that stop's student ids
        // are then searched.
        for (Stop s: stops) {
            if (s.getId() == Globals.currentStopId) {
                s1 = s;
                break;
            }
        }

        if (s1 != null) {

            int[] assignedStudents = s1.getStudents();

            for (int i: assignedStudents) {
                if (student == i) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Builds a tag check popup. The title always comes from the check, while the message, icon and
     * display time come from its OK or fail fields depending on okMessage. The display lengths are
     * seconds, which showPopupFor converts to milliseconds. It touches views, so callers on other
     * threads wrap it in OkDialogRunnable or FailDialogRunnable.
     */
    public static void showTagAlert(final TripActivity instance, final TagEventCheck eventCheck, final Student s1, boolean okMessage) {
        LayoutInflater inflater = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.alert_warning_tagged, null, false);

        TextView txtLoginTitle = popupView.findViewById(R.id.txtViewLoginTagTitle);
        TextView messageBody = popupView.findViewById(R.id.txtViewWarningMessage);
        ImageView StudentImage = (ImageView) popupView.findViewById(R.id.imgViewStudent);
        ImageView imgViewWarning = (ImageView) popupView.findViewById(R.id.imgViewWarning);

        txtLoginTitle.setTextColor(instance.getResources().getColor(R.color.colorWhite));
        messageBody.setTextColor(instance.getResources().getColor(R.color.colorWhite));

        txtLoginTitle.setText(eventCheck.getDriverConfirmationTItle());

        if (okMessage) {
            messageBody.setText(eventCheck.getoKPromptMessage());
            imgViewWarning.setImageDrawable(instance.getResources().getDrawable(R.drawable.onboard3x));
        } else {
            messageBody.setText(eventCheck.getFailPromptMessage());
            imgViewWarning.setImageDrawable(instance.getResources().getDrawable(R.drawable.red_tick));
        }

        instance.loadStudentImage(StudentImage, s1);

        if (okMessage) {
            instance.showPopupFor(popupView, eventCheck.getoKDisplayLength());
        } else {
            instance.showPopupFor(popupView, eventCheck.getFailDisplayLength());
        }
    }

    /**
     * Every call starts a new thread, so the MediaPlayer prepare and speech calls in
     * TagEventRunnable never run on the calling thread; overlapping tags run their checks
     * concurrently on the shared MediaPlayer.
     */
    public final void runTagChecks(Student s1) {
        TagEventCheck[] eventChecks;

        if (Globals.startTripResponse == null) {
            eventChecks = Globals.busStatusResponse.getTagEventChecks();
        } else {
            eventChecks = Globals.startTripResponse.getTagEventChecks();
        }

        TagEventRunnable tagEventRunnable = new TagEventRunnable(TripActivity.this, eventChecks, s1);
        Thread t = new Thread(tagEventRunnable);
        t.start();
    }

    /**
     * Either asks for a late reason or schedules the end-trip request. The late dialog is shown
     * only when all of these hold: tripEnded is false, finalStop and the bus location are known,
     * setting 245 is non-empty, an end time can be found, the trip is past it by more than that
     * allowance, and late categories are loaded. Otherwise it clears any arrival in progress, sets
     * endTripPending and posts endTripTask after the delay from setting 113.
     */
    public final void finishTrip() {

        // when the bus is within 100m of the snapshot location and the trip is past
        // the completion timeout, ask for a late reason first

        if (!tripEnded && Globals.finalStop != null) {
            // The final stop's coordinates are copied into a Location so distanceTo can measure
            // the bus position against it.
            Location snap = new Location(LocationManager.GPS_PROVIDER);
            snap.setLatitude(Globals.finalStop.location.getLatitude());
            snap.setLongitude(Globals.finalStop.location.getLongitude());
            // bus user location
            LocationInfo busloc = Globals.busLocation;

            // distanceTo returns metres, so the bus must be within a 100 m radius; exactly 100 m
            // still counts.
            if (busloc != null && busloc.location.distanceTo(snap) <= 100) {
                String tripCompleteTimeout = Globals.schoolAppSettings.get(245);

                if (tripCompleteTimeout != null && !tripCompleteTimeout.isEmpty()) {
                    // Setting 245 is read as whole minutes: "15" gives 15 * 60 * 1000 = 900000 ms
                    // of allowance after the end time.
                    long lateAfterMillis = Integer.parseInt(tripCompleteTimeout) * 60 * 1000;
                    long stopEndTime = 0;

                    // An end time is looked up only on API 26 and above; on older versions
                    // stopEndTime stays 0 and the late check is skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (Globals.currentTripSchedule != null) {
                            // The schedule attached in onCreate takes priority; only without one
                            // is the timetable matching currentTimetableId consulted, with 0 and
                            // -1 both treated as no timetable.
                            stopEndTime = Globals.currentTripSchedule.getLastStopTime();
                        } else if (Globals.currentTimetableId != -1 && Globals.currentTimetableId != 0) {
                            if (Globals.tripTimetables != null) {
                                for (Timetable t : Globals.tripTimetables.getTimetables()) {
                                    if (t.getId() == Globals.currentTimetableId) {
                                        String endTimeOfDay = t.getEndTime();

                                        int year = Calendar.getInstance().get(Calendar.YEAR);
                                        // Calendar.MONTH counts from 0, hence the + 1; month and
                                        // day are zero-padded to two digits to match the dd/MM
                                        // pattern.
                                        String month = String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1);
                                        String day = String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                                        String endTimeWithDate = day + "/" + month + "/" + year;
                                        endTimeWithDate = endTimeWithDate + " " + endTimeOfDay;

                                        // The timetable's end time of day is joined to today's
                                        // date, so the text looks like "dd/MM/yyyy 15:30" and is
                                        // parsed in the device's default time zone.
                                        DateFormat endTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

                                        Date endDate = null;

                                        try {
                                            endDate = endTimeFormat.parse(endTimeWithDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        stopEndTime = endDate.getTime();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (stopEndTime != 0) {

                        // Late means strictly more than the allowance past the end time: with
                        // 900000 ms and an end time of 15:30, exactly 15:45 is not late, but a
                        // millisecond later is.
                        if (System.currentTimeMillis() - stopEndTime > lateAfterMillis) {
                            // Globals.lateCategories holds the late categories published by
                            // LateReasonLoader. If the list is null or empty, for example before
                            // loading finishes, the dialog is skipped and the trip ends directly.
                            if (Globals.lateCategories != null && Globals.lateCategories.size() > 0) {

                                final TripActivity instance = this.instance;
                                // The cast relies on the list being an ArrayList, which is what
                                // LateReasonLoader publishes.
                                ArrayList<TripLateCategory> lateCategories = (ArrayList<TripLateCategory>) Globals.lateCategories;

                                ArrayList<TreeNode> tabs = new ArrayList<>();
                                TreeNode otherNode = null;

                                // building the TreeNode hierarchy
                                for (int i =0; i < lateCategories.size(); i++) {
                                    TripLateCategory cat = lateCategories.get(i);
                                    // Depth 1 marks category nodes and depth 2 marks reason nodes;
                                    // onTabSelected branches on these depths.
                                    TreeNode categoryNode = new TreeNode(cat.id, cat.name, 1);
                                    ArrayList<TreeNode> reasons = new ArrayList<>();

                                    // add all reasons for category
                                    for (int j = 0; j < cat.lateReasons.length; j++) {
                                        LateReason reason = cat.lateReasons[j];
                                        TreeNode reasonNode = new TreeNode(reason.id, reason.name, 2);
                                        reasons.add(reasonNode);
                                    }

                                    // set the children for category node
                                    categoryNode.children = reasons;

                                    String categoryName = cat.name;

                                    // the "other" category goes last
                                    if(categoryName.toLowerCase().contains("other")) {
                                        // A match is a case-insensitive substring test, and if
                                        // several category names contain "other", only the last
                                        // one seen is kept and appended; the earlier ones are left
                                        // out of the list.
                                        otherNode = categoryNode;
                                    } else {
                                        tabs.add(categoryNode);
                                    }
                                }

                                if (otherNode != null) {
                                    tabs.add(otherNode);
                                }

                                final AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                                LayoutInflater inflater = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View view = inflater.inflate(R.layout.dialog_late_reason_end_trip, null);
                                builder.setView(view);

                                // These views are stored on the activity because onTabSelected,
                                // called later by TabAdapter, needs them to switch between
                                // category, reason and free-text views.
                                instance.confirmButton = view.findViewById(R.id.btnConfirm);
                                instance.backButton = view.findViewById(R.id.btnBack);
                                instance.backButton.setVisibility(View.GONE);
                                instance.reasonsList = view.findViewById(R.id.rvReasons);
                                instance.otherReasonInput = view.findViewById(R.id.etOtherReason);
                                // default view with just category titles
                                instance.lateReasonAdapter = new TabAdapter(instance, tabs);
                                LinearLayoutManager lm = new LinearLayoutManager(instance, LinearLayout.VERTICAL, false);

                                instance.reasonsList.setLayoutManager(lm);
                                instance.reasonsList.setAdapter(instance.lateReasonAdapter);

                                instance.confirmButton.setBackgroundColor(instance.getResources().getColor(R.color.colorLightGrey));
                                // Confirm starts disabled and grey; onTabSelected enables it and
                                // restores the primary colour once a depth 2 reason is chosen.
                                instance.confirmButton.setEnabled(false);

                                // builder.show both creates and shows the dialog; the confirm
                                // listener needs that AlertDialog, so the listeners are attached
                                // after it exists.
                                final AlertDialog dialog = builder.show();
                                instance.otherReasonInput.addTextChangedListener(new ButtonTextWatcher(instance));
                                instance.confirmButton.setOnClickListener(new LateReasonClickListener(instance, dialog));
                                // The back button stays hidden until a category is chosen;
                                // TripListClickListener receives the full category list built
                                // above.
                                instance.backButton.setOnClickListener(new TripListClickListener(instance, instance, tabs));

                                // Returning here leaves the trip running: endTripPending is not
                                // set and no end request is scheduled by this call.
                                return;
                            }
                        }
                    }
                }
            }
        }

        // clear arrival if we are headed to a stop
        if (StopTracker.arrivingStop != null) {
            Globals.routingHelper.clearArrival(StopTracker.arrivingStop, StopTracker.arrivingStopPosition);
        }

        // Set before the delay starts, so it is already true while endTripTask is still waiting on
        // endTripHandler.
        endTripPending = true;

        final int delay;

        // Setting 113 is a delay in seconds; a missing settings map, a missing value or a
        // non-integer value gives 0, so the request is posted with no delay.
        if (Globals.schoolAppSettings != null && BMUtils.isInteger(Globals.schoolAppSettings.get(113))) {
            delay = Integer.valueOf(Globals.schoolAppSettings.get(113));
        } else {
            delay = 0;
        }

        // Runs on endTripHandler's thread after the delay and reads Globals.busLocation at that
        // moment, so the end position is where the bus is when the request fires, not when
        // finishTrip was called.
        endTripTask = new Runnable() {
            @Override
            public void run() {
                EndTrip endTrip;
                // The fifth argument is confirmedDriverId (0) when no driver card was confirmed,
                // and driverId otherwise.
                if (Globals.confirmedDriverId == 0) {
                    endTrip = new EndTrip(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), System.currentTimeMillis(), null, Globals.confirmedDriverId, TripActivity.this.endTripFlag);
                } else {
                    endTrip = new EndTrip(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), System.currentTimeMillis(), null, Globals.driverId, TripActivity.this.endTripFlag);
                }

                StackTraceElement[] elements = Thread.currentThread().getStackTrace();

                for( int i=1; i<elements.length; i++ ) {
                    StackTraceElement s = elements[i];
                    s.toString();
                }


                Globals.logCustomAction(50, -1, "EndTrip from Timer TripActivity: STACK: ");
                // When CallEndTrip returns null, no request is sent and no callback runs, so
                // endTripPending remains set.
                Call<EndTripResponse> endTripResponse = Globals.retrofitManager.CallEndTrip(endTrip);

                if (endTripResponse != null) {
                    endTripResponse.enqueue(new EndTripCallback2(TripActivity.this));
                }
            }
        };

        // The logged delay is in seconds, matching the setting; the multiplication below converts
        // it, so "30" becomes 30000 ms.
        String endTripDelayString = "Ending trip timer started for " + delay + " seconds";

        Globals.logCustomAction(50, Globals.currentTripId, endTripDelayString);
        endTripHandler.postDelayed(endTripTask, delay * 1000);
    }

    /**
     * Asks for confirmation and shows the driver icon when onCreate decoded one. Confirming starts
     * the school prompts at index 0 with a fresh event list; that chain ends in finishTrip.
     */
    public final void showEndTripDialog() {
        final ConfirmDialog alert = new ConfirmDialog(TripActivity.this, "End Trip", "Do you want to end the trip?");

        alert.showCancel();

        if(driverIcon != null) {
            Bitmap bitmap = driverIcon.getBitmap();

            alert.iconView.setVisibility(View.VISIBLE);
            alert.iconView.setImageBitmap(bitmap);
        }

        alert.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start asking school prompts
                ArrayList<TripEvent> events = new ArrayList<>();
                askSchoolPrompts(0, events);
                alert.dialog.dismiss();
            }
        });

        alert.create().show();
    }

    /**
     * Same end flow as showEndTripDialog, except that the driver must first enter a teacher name
     * longer than two characters, enforced by TeacherNameWatcher, and the name is logged against
     * the current trip before the prompts start.
     */
    public final void showTeacherNameDialog() {
        final ConfirmDialog alert = new ConfirmDialog(TripActivity.this, "End Trip", "Input teacher name that confirmed bus is empty");

        alert.showCancel();

        if(driverIcon != null) {
            Bitmap bitmap = driverIcon.getBitmap();

            alert.iconView.setVisibility(View.VISIBLE);
            alert.iconView.setImageBitmap(bitmap);
        }

        alert.showInput();

        alert.inputField.setHint("Teacher name here....");
        alert.setConfirmEnabled(false);

        alert.setInputType(InputType.TYPE_NULL);

        TeacherNameWatcher teacherNameWatcher = new TeacherNameWatcher(alert);

        View.OnClickListener editClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is logged before any prompt is shown, so it is recorded even if the
                // prompts later end without finishing the trip.
                String teacherName = alert.getInput();
                Globals.logCustomAction(66, Globals.currentTripId, teacherName);
                // start asking school prompts
                ArrayList<TripEvent> events = new ArrayList<>();
                askSchoolPrompts(0, events);
            }
        };

        alert.inputField.addTextChangedListener(teacherNameWatcher);
        alert.setConfirmListener(editClickListener);

        View.OnClickListener cancelClickListener = new ShowKeyboardClickListener(alert);

        alert.cancelButton.setOnClickListener(cancelClickListener);

        Dialog dialog = alert.create();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard as soon as the
        // dialog takes focus; getWindow is available because create has already run.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        dialog.show();
    }

    /**
     * A partial wake lock keeps the CPU running but lets the screen turn off. The lock is
     * reference counted by default, so each acquire needs its own release; onCreate acquires once
     * and onDestroy releases once. isHeld is checked first because releasing a lock that is not
     * held throws.
     */
    public final void setKeepAwake(boolean isAwake) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "motionDetection:keepAwake");
        }

        if (isAwake) {
            wakeLock.acquire();
        } else if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Shows the student's name and current board status, as read at call time, and closes the
     * popup after 2000 ms. boardStudent calls it after updateStudentState, so the status shown is
     * whatever that update left.
     */
    public final void showStudentPopup(Student student) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        popupView = inflater.inflate(R.layout.alert_tagged_student, null, false);

        TextView text1 = popupView.findViewById(R.id.txtViewAlertStudentName);
        TextView text2 = popupView.findViewById(R.id.txtViewBoardingStatus);
        ImageView StudentImage = (ImageView) popupView.findViewById(R.id.imageViewAlertStudentImage);

        text2.setTextColor(getResources().getColor(R.color.colorWhite));
        text1.setTextColor(getResources().getColor(R.color.colorWhite));

        text1.setText(student.getName());

        if (student.getOnBoard()) {
            text2.setText("On Board");
        } else {
            text2.setText("Off Board");
        }

        loadStudentImage(StudentImage, student);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The popup is the screen size less 50 px across and 400 px down: on a 1080 x 1920 screen
        // it is 1030 x 1520.
        int width = size.x - 50;
        int height = size.y - 400;
        PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.alert_popup_background));

        //if we are on student detail window, we need to display popup on there
        if (StudentDetailActivity.visible) {
            popupWindow.showAtLocation(StudentDetailActivity.rootView, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.showAtLocation(tabLayout.getRootView(), Gravity.CENTER, 0, 0);
        }


        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new PopupDismissTask(popupWindow), 2000);
    }

    /**
     * A cached bitmap named after the student id with ".en" under files/data/images is used when
     * present. Otherwise, if the student has an image URL, Picasso loads it into the view and
     * onSuccess saves the loaded bitmap under the same name, so the next call finds it in the
     * cache. With no cache and no URL the view is left as it was.
     */
    public final void loadStudentImage(final ImageView imageView, final Student student) {
        final MediaCache mediaCache = new MediaCache(this);
        Bitmap bm = MediaCache.loadBitmap(String.valueOf(student.getId()) + ".en",getFilesDir() + "/data/images");

        if (bm == null) {
            if (student.getImageUrl() != null) {
                RequestCreator temp = Globals.imageLoader.load(student.getImageUrl());
                temp.noFade();
                temp.into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        BitmapDrawable drawable = (BitmapDrawable)imageView.getDrawable();
                        MediaCache.saveBitmap(drawable.getBitmap(), String.valueOf(student.getId()) + ".en", getFilesDir() + "/data" + "/images");
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        } else {
            imageView.setImageBitmap(bm);
        }
    }

    /**
     * Students getting off, trips with an empty stop list, students already listed at a stop, and
     * calls with neither stops nor inRegion all board directly with no destination. Anyone else
     * gets a chooser that lists inRegion when it is given, and the service stops otherwise.
     */
    public final void chooseDestination(final Student student, final int tagType, ArrayList<StudentAddress> inRegion, final ArrayList<Stop> serviceStops) {

        if (student.getOnBoard()) {
            if (serviceStops != null) {
                for (Stop s1: serviceStops) {
                    // A student getting off is removed from the temporary list of every stop
                    // before being toggled, so no stop still lists them.
                    s1.removeTemporaryStudent(student.getId());
                }
            }

            student.setDestination(null, this);
            boardStudent(student, tagType);
            return;
        }

        if (serviceStops != null) {
            if (serviceStops.size() == 0) {
                // An empty stops list leaves nothing to choose from, so the student boards with no
                // destination.
                student.setDestination(null, this);
                boardStudent(student, tagType);
                return;
            }

            for (Stop s1: serviceStops) {
                // The Integer id is unboxed for the comparison with the int student id, so values
                // are compared by number, not by object.
                for (Integer id : s1.getAllStudentIds()) {
                    if (id == student.getId()) {
                        student.setDestination(null, this);
                        boardStudent(student, tagType);
                        return;
                    }
                }
            }
        }

        if (serviceStops != null || inRegion != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = inflater.inflate(R.layout.dialog_destination_confirm, null, false);

            final View button = popupView.findViewById(R.id.btnDialogDestinationCancel);
            ListView list = (ListView) popupView.findViewById(R.id.listViewDestinations);

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // Same sizing as the student popup: screen width less 50 px, height less 400 px.
            int width = size.x - 50;
            int height = size.y - 400;
            final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            button.setOnClickListener(new PopupConfirmListener(this, popupWindow, serviceStops, student, tagType));

            // inRegion takes priority. tagStudent passes the matching addresses with null stops,
            // and the pending-log path passes the trip's stops with null inRegion, so each caller
            // gets its own list.
            if (inRegion != null) {
                list.setAdapter(new DestinationListAdapter(this, this, inRegion));

            } else {
                list.setAdapter(new DestinationListAdapter(this, this, serviceStops, 0));
            }

            // The item listener receives both lists, the popup and the tag type, because a chosen
            // row must be resolved against whichever list the adapter shows.
            list.setOnItemClickListener(new DestinationItemClickListener(this, inRegion, student, serviceStops, popupWindow, tagType));

            //if we are on student detail window, we need to display popup on there
            if (StudentDetailActivity.visible) {
                popupWindow.showAtLocation(StudentDetailActivity.rootView, Gravity.CENTER, 0, 0);
            } else {
                popupWindow.showAtLocation(tabLayout.getRootView(), Gravity.CENTER, 0, 0);
            }
        } else {
            // Neither list was given, so there is nothing to choose from and the student boards
            // with no destination.
            student.setDestination(null, this);
            boardStudent(student, tagType);
        }

    }

    public final void refreshPageAdapter() {
        if (pagerAdapter.firstPanel != null) {
            pagerAdapter.firstPanel.refreshBoardingView();
        }
    }

    /**
     * Refreshes the first panel's boarding view and the third panel's stop list; panels that are
     * still null are skipped, so this can run before the pager has created them.
     */
    public final void refreshAdapters() {
        if (pagerAdapter.firstPanel != null) {
            pagerAdapter.firstPanel.refreshBoardingView();
        }

        if (pagerAdapter.thirdPanel != null) {
            if (pagerAdapter.thirdPanel.stopsAdapter != null) {
                pagerAdapter.thirdPanel.stopsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only the second panel's on-board text is refreshed here; boardStudent calls this after
     * refreshAdapters.
     */
    public final void refreshStopsPage() {
        if (pagerAdapter.secondPanel != null) {
            pagerAdapter.secondPanel.updateOnBoardText();
        }
    }

    /**
     * Handles one tag read. Tags are compared in upper case, so lower-case input finds the same
     * student. Unknown tags are only reported to the server. A known student tagged again within
     * 5000 ms of the last tag only gets a toast. Otherwise the login state decides: with
     * isBusLogged a boarding student needs a destination from trip regions, with isLogPending the
     * driver picks a stop, and in any other state the student is boarded at once.
     */
    public static void tagStudent(final TripActivity instance, String fixedTag, final int tagType, boolean driverConfirmation) {
        fixedTag = fixedTag.toUpperCase();

        final Student s1 = Globals.findStudentByTag(fixedTag);

        if (s1 == null) {
            // Globals.busLocation must be set, since its coordinates are read for the request; the
            // handler and HideTripViewRunnable go to StudentTagCallback along with the tag text.
            Handler handler = new Handler();
            HideTripViewRunnable hideViewTask = new HideTripViewRunnable(instance);

            StudentTag studentTag = new StudentTag(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(),
                    System.currentTimeMillis(), fixedTag.toUpperCase(), 0, tagType);

            Globals.retrofitManager.CallStudentTag(studentTag).enqueue(new StudentTagCallback(instance, driverConfirmation, handler, hideViewTask, fixedTag));
            return;
        }

        //check the last time they were tagged
        if (s1.getLastTagTime() != -1) {
            // -1 marks a student never tagged. The delta is in milliseconds: a repeat tag 3000 ms
            // later is refused, one 6000 ms later goes ahead, and exactly 5000 ms is still
            // refused.
            double delta = System.currentTimeMillis() - s1.getLastTagTime();

            if (delta <= 5000) {
                if (s1.getOnBoard()) {
                    Toast.makeText(instance, "Already on board - Try again in 5 seconds to change", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(instance, "Already off Board - Try again in 5 seconds to change", Toast.LENGTH_LONG).show();
                }

                return;
            }
        }

        if (Globals.isBusLogged){
            if (s1.getOnBoard()) {
                // An on-board student getting off needs no destination, so it is cleared and the
                // student is toggled straight away.
                s1.setDestination(null, instance);
                instance.boardStudent(s1, tagType);
                return;
            }

            else {
                //for non-loaded trips
                if (Globals.startTripResponse != null) {
                    // Without trip regions there is nothing to match addresses against, so the
                    // boarding student is toggled with the destination left as it was.
                    if (Globals.startTripResponse.getTripRegions() == null) {
                        instance.boardStudent(s1, tagType);
                        return;
                    }

                } else {
                    if (Globals.busStatusResponse.getTripRegions() == null) {
                        instance.boardStudent(s1, tagType);
                        return;
                    }
                }
            }

            //at this point the student is trying to board, which means we must have trip regions
            TripRegions[] regions;

            if (Globals.startTripResponse != null) {
                regions = Globals.startTripResponse.getTripRegions();
            } else {
                regions = Globals.busStatusResponse.getTripRegions();
            }

            // The destination is cleared before matching, so when no address matches, the student
            // is not boarded and holds no destination.
            s1.setDestination(null, instance);


            s1.getName();
            s1.getPin();
            StudentAddress[] addresses = s1.getStudentAddress();

            ArrayList<StudentAddress> matches = new ArrayList<>();

            // A student with no addresses gets no matches and therefore the not-serviced message.
            if (addresses != null && addresses.length > 0) {
                for (StudentAddress address : addresses) {
                    final LatLng addressLocation = new LatLng(address.getLatitude(), address.getLongitude());

                    // An address is added once even if it lies in several regions, because the
                    // inner loop breaks at the first region that contains it; the geodesic flag
                    // makes region edges great-circle segments.
                    for (TripRegions tripRegions : regions) {
                        if (PolyUtil.containsLocation(addressLocation, tripRegions.getRegionBounds(), true)) {
                            matches.add(address);
                            break;
                        }
                    }
                }
            }

            //we need to make sure they are in a region, or make them choose destination
            if (matches.size() > 1) {
                // Two or more matching addresses open the chooser with only those addresses,
                // exactly one becomes the destination directly, and none shows a message without
                // boarding the student.
                instance.chooseDestination(s1, tagType, matches, null);
            } else if (matches.size() == 1) {
                s1.setDestination(matches.get(0), instance);
                instance.boardStudent(s1, tagType);

            } else {
                ConfirmDialog alert = new ConfirmDialog(instance, "Disembark Bus", "Your destination is not serviced by this bus");
                alert.create().show();
            }

        } else if (Globals.isLogPending) {
            if (Globals.startTripResponse != null) {
                // The stops array is copied into a new ArrayList because chooseDestination takes
                // an ArrayList; the chooser then lists every stop of the trip.
                instance.chooseDestination(s1, tagType, null, new ArrayList<Stop>(Arrays.asList(Globals.startTripResponse.getStops())));
            } else {
                instance.chooseDestination(s1, tagType, null, new ArrayList<Stop>(Arrays.asList(Globals.busStatusResponse.getStops())));
            }

        } else {
            //quick set for tag event checks
            s1.setLastTagId(fixedTag);
            // boardStudent sends the lastTagId set just above instead of the stored tag number,
            // then clears it.
            instance.boardStudent(s1, tagType);
        }

    }

    /**
     * Shows end-of-trip prompt number index and adds its answer to events as a TripEvent. Each
     * confirm shows the next prompt through recursion until endCount is reached, then logs every
     * event in order and calls finishTrip. With no prompt store or an endCount of 0, finishTrip
     * runs at once. The same events list travels through the whole chain, so each call site starts
     * with a new empty list.
     */
    public final void askSchoolPrompts(final int index, final List<TripEvent> events) {
        System.out.println("TEST");
        PromptStore promptSet = Globals.promptStore;

        if (promptSet != null && promptSet.endCount != 0) {
            final ConfirmDialog alert = promptSet.buildPromptDialog(index, this, false);

            alert.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int next = index + 1;
                    String answer = alert.getInput();
                    PromptStore currentSet = Globals.promptStore;
                    ArrayList prompts = currentSet.endPrompts;
                    // The log action id comes from the answered prompt; 50 is used only when
                    // endPrompts is null or empty.
                    int logActionId = prompts != null && prompts.size() != 0 ? ((SchoolPrompt) currentSet.endPrompts.get(index)).getLogActionId() : 50;
                    int promptId = ((SchoolPrompt) Globals.promptStore.endPrompts.get(index)).id;
                    events.add(new TripEvent(logActionId, promptId, answer));

                    // endCount, not endPrompts.size(), decides when the sequence ends.
                    if (next >= Globals.promptStore.endCount) {
                        // all prompts answered
                        for (TripEvent event : events) {
                            event.log();
                        }
                        finishTrip();
                    } else {
                        askSchoolPrompts(next, events);
                    }
                    // The current dialog is dismissed only after the next prompt is shown or
                    // finishTrip has run.
                    alert.dialog.dismiss();
                }
            });

            alert.create().show();
        } else {
            finishTrip();
        }
    }

    /**
     * Updates the student to state 3 when on board or 2 otherwise, shows the popup, refreshes the
     * pages and writes a boarding log on a new thread, then runs the tag checks and sends the tag
     * to the server. The local state changes before the server replies, and a failed request does
     * not undo it here.
     */
    public final void boardStudent(final Student student, final int tagType) {

        // indexOf relies on equals and gives -1 when the student is not in allStudents; that -1 is
        // passed on as is.
        int index = Globals.allStudents.indexOf(student);

        if (student.getOnBoard()) {
            Globals.updateStudentState(3, index); //off board state
            showStudentPopup(student);
            refreshAdapters();
            refreshStopsPage();
            new Thread (new BoardingLogWriter(this, student, "student off board")).start();
        } else {
            Globals.updateStudentState(2, index);
            showStudentPopup(student);
            refreshAdapters();
            refreshStopsPage();
            new Thread (new BoardingLogWriter(this, student, "student on board")).start();
        }

        // The tag checks start only after the state update and popup, so the checks read the
        // student object as those steps left it.
        runTagChecks(student);

        StudentTag studentTag;
        String tagId = student.getTagNumber();
        // The time is stamped before the server replies, so tagStudent's 5000 ms guard applies
        // even when this request fails.
        student.setLastTagTime(System.currentTimeMillis());

        // An empty lastTagId means the stored tag number is sent; a value set by tagStudent's
        // default path is sent once and then cleared.
        if (student.getLastTagId().equals("")) {
            studentTag = new StudentTag(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(),
                    System.currentTimeMillis(), student.getTagNumber(), 0, tagType);
        } else {
            studentTag = new StudentTag(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(),
                    System.currentTimeMillis(), student.getLastTagId(), 0, tagType);

            student.setLastTagId("");
        }

        // The anonymous ResponseCallback carries the student for the tasks posted on errors.
        // Retrofit on Android delivers onResponse and onFailure on the main thread, which is why
        // Toast and getResources are used directly here.
        Globals.retrofitManager.CallStudentTag(studentTag).enqueue(new ResponseCallback(student) {

            @Override
            public void onResponse(Call<StudentTagResponse> call, Response<StudentTagResponse> rawResponse) {
                // Only HTTP 200 reads the body. A 200 whose result reports failure shows the
                // server's description, any other status shows the code, and a transport failure
                // in onFailure shows the exception message.
                if (rawResponse.code() == 200) {
                    StudentTagResponse tagResponse = rawResponse.body();

                    if (!tagResponse.getResult().getSuccess()) {
                        runOnUiThread(new TripDelegateRunnableT(this));

                        // errorNames entry 1 labels failures reported by the server, while entry 0
                        // labels HTTP status and connection failures below.
                        MediaCache.logError(getResources().getStringArray(R.array.errorNames)[1], ("server error: - StudentTagRequest: " + rawResponse.body().getResult().getDescription()));
                        Toast.makeText(TripActivity.this, "Failed to board student (" + rawResponse.body().getResult().getDescription() + ") - Try Again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    runOnUiThread(new TripDelegateRunnableU(this));

                    String errorName = getResources().getStringArray(R.array.errorNames)[0];
                    ViewColorHelper.logResponseCode(new StringBuilder("response code: - StudentTagRequest: "), rawResponse.code(), errorName);
                    Toast.makeText(TripActivity.this, "Failed to board student (" + rawResponse.code() + ") - Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StudentTagResponse> call, Throwable t) {
                runOnUiThread(new TripDelegateRunnableV(this));
                String errorName = getResources().getStringArray(R.array.errorNames)[0];
                ViewColorHelper.logFailure(t, new StringBuilder("connection error  - StudentTagRequest: "), errorName);
                Toast.makeText(TripActivity.this, "Failed to board student (" + t.getLocalizedMessage() + ") - Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The reply handler of a student tag request. The tasks it posts to the UI thread read this
     * activity and the tagged student from it.
     */
    public abstract class ResponseCallback implements retrofit2.Callback<StudentTagResponse> {
        /**
         * Bound to the enclosing activity when the callback is created, so posted tasks can reach
         * it through the callback alone.
         */
        public final TripActivity activity = TripActivity.this;
        public final Student student;

        public ResponseCallback(Student student) {
            this.student = student;
        }
    }

    /**
     * length is in seconds: a display length of 3 keeps the popup up for 3000 ms before
     * PopupDismissTask closes it. The size follows the same screen-minus-50-by-400 rule as the
     * student popup, and the Handler binds to the calling thread's Looper.
     */
    public final void showPopupFor(View view, int length) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x - 50;
        int height = size.y - 400;

        final PopupWindow popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.alert_popup_background));

        //if we are on student detail window, we need to display popup on there
        if (StudentDetailActivity.visible) {
            popupWindow.showAtLocation(StudentDetailActivity.rootView, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.showAtLocation(tabLayout.getRootView(), Gravity.CENTER, 0, 0);
        }

        length = length * 1000;
        final Handler handler = new Handler();
        handler.postDelayed(new PopupDismissTask(popupWindow), length);
    }


    /**
     * Drives the late reason dialog built in finishTrip. A depth 1 category either reveals the
     * free-text input, for names containing "other" in any case, or replaces the list with that
     * category's reasons; a depth 2 reason is stored as selectedReason and enables confirm.
     * position indexes the adapter currently in lateReasonAdapter, which changes once a category
     * is picked.
     */
    @Override
    public final void onTabSelected(int position) {
        TreeNode tab = lateReasonAdapter.tabs.get(position);

        if(tab.depth == 1) {
            selectedCategory = tab;
            // The back button appears once a category is chosen, giving a way back to the category
            // list.
            backButton.setVisibility(View.VISIBLE);
            if (tab.name.toLowerCase().contains("other")) {
                // show other reason text field
                otherReasonInput.setVisibility(View.VISIBLE);
                // Focus is requested before showSoftInput because the input method shows the
                // keyboard only for a view that has focus.
                otherReasonInput.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(TripActivity.this.otherReasonInput, InputMethodManager.SHOW_IMPLICIT);

                reasonsList.setVisibility(View.GONE);
            } else {
                // hide other reason text field
                otherReasonInput.setVisibility(View.GONE);
                // After this swap, later positions index the category's reasons, not the
                // categories, and depth 2 nodes lead to the reason branch.
                lateReasonAdapter = new TabAdapter(TripActivity.this, tab.children);
                reasonsList.setAdapter(lateReasonAdapter);
                lateReasonAdapter.notifyDataSetChanged();
                reasonsList.setVisibility(View.VISIBLE);
            }
        } else if (tab.depth == 2) {
            reasonsList.setVisibility(View.VISIBLE);
            // enable confirm button
            selectedReason = tab;
            otherReasonInput.setVisibility(View.GONE);
            // Confirm is enabled only here, so a reason must be chosen from a list before
            // confirming.
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Back never leaves the screen, since super.onBackPressed is not called. It does nothing
     * unless busStatusResponse exists and allows ending by back; then the teacher name dialog or
     * the plain end dialog opens, according to the start trip response if present, else the bus
     * status.
     */
    @Override
    public final void onBackPressed() {
        //if back button pressed, we need to prompt with end trip

        if (Globals.busStatusResponse == null) {
            return;
        }

        if (!Globals.busStatusResponse.getAllowBackButtonToEndTrip()) {
            return;
        }

        if (Globals.startTripResponse != null) {
            if (Globals.startTripResponse.getPromptForTeacherOnEndTrip()) {
                showTeacherNameDialog();
            } else {
                showEndTripDialog();
            }
        } else {
            if (Globals.busStatusResponse.isPromptForTeacherOnEndTrip()) {
                showTeacherNameDialog();
            } else {
                showEndTripDialog();
            }
        }
    }

    /**
     * Sets up the trip: records start times, attaches the matching TripSchedule, decodes the
     * route, starts loading late categories, builds the title, tabs and pager, and registers NFC,
     * speech, timers, receivers and location listeners. With no login response of any kind it
     * instead logs, waits three seconds, calls finishTrip and ends the process.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createdAt = System.currentTimeMillis();
        // endTripHandler must exist before finishTrip runs, which can happen later in this same
        // method when login data is missing.
        endTripHandler = new Handler();

        Globals.tripStartTimeMillis = System.currentTimeMillis();

        instance = this;

        setContentView(R.layout.activity_trip);

        TripAutoStart.startTripReceived = true;

        tripStarted = true;
        // -1 is the default when the intent carries no timetable id, and then no schedule is
        // attached.
        timetableId = getIntent().getIntExtra("timeTableId", -1);

        // Every schedule with this timetable id is updated, so with duplicates the last one
        // becomes currentTripSchedule. The run id comes from the start trip response, or -1
        // without one. scheduleIndex follows the for-each position, so the refreshed reset targets
        // that same schedule.
        if (timetableId != -1 && Globals.busStatusResponse != null) {
            int scheduleIndex = 0;

            for (TripSchedule t: Globals.busStatusResponse.getTripSchedules()) {
                if (t.getTimetableId() == timetableId) {
                    int runId = -1;

                    if (Globals.startTripResponse != null) {
                        runId = Globals.startTripResponse.getRunId();
                    }

                    Globals.currentTripSchedule = t;
                    t.realStartTime = System.currentTimeMillis();
                    Globals.currentTripSchedule.runId = runId;
                    Globals.currentTripSchedule.refreshed= false;

                    Globals.busStatusResponse.getTripSchedules()[scheduleIndex].refreshed = false;
                }
                scheduleIndex++;
            }
        }

        String route = "";

        if (Globals.startTripResponse != null) {
            route = Globals.startTripResponse.getRoute();
        } else if (Globals.busStatusResponse != null) {
            route = Globals.busStatusResponse.getRoute();
        }

        if (route != "" && route != null) {
            try {
                // PolyUtil.decode turns the encoded polyline text into LatLng points; any
                // exception it throws is caught below.
                routePoints = new ArrayList<>(PolyUtil.decode(route));
            } catch (Exception ex) {
                // an unreadable route leaves the route points as they were
            }

        }

        // load the late reason categories in the background
        Context context = instance;
        // The store is opened on the UI thread, but its query runs in LateReasonLoader on the new
        // thread.
        TripLateCategoryStore store = new TripLateCategoryStore(context);
        LateReasonLoader late = new LateReasonLoader(store);
        Thread storeThread = new Thread(late);
        storeThread.start();

        endTripButton = (Button) findViewById(R.id.btnEndTrip);
        tripTitleView = (TextView) findViewById(R.id.txtViewLoginTagTitle);
        toolbar = findViewById(R.id.toolbarTrip);
        tabLayout = findViewById(R.id.tripTabLayout);
        viewPager = findViewById(R.id.tripViewPager);

        aboutButton = (Button) findViewById(R.id.btnTripAbout);
        requestBleState();
        restartTripButton = findViewById(R.id.btnRestartDetailTrip);
        repoIcon = (ImageView) findViewById(R.id.imgViewRepoIcon);
        tripCodeView = (TextView) findViewById(R.id.txtViewTripCode);

        repoIcon.setVisibility(View.GONE);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Diagonal in pixels: 720 x 1280 gives about 1468, under 1500, so the trip code text is
        // halved, while 1080 x 1920 gives about 2203 and keeps its size.
        double diagonalPixels = Math.sqrt(height*height + width*width);


        // smaller screens get a smaller trip code
        if ((int) diagonalPixels < 1500) {
            // getTextSize returns pixels, so the halved size is set with COMPLEX_UNIT_PX to avoid
            // a second density scaling.
            tripCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tripCodeView.getTextSize() / 2);
        }

        //start spotlight, we are in trip view
        Globals.isSpotlightsEnabled = true;

        if (Globals.isNightMode) {
            endTripButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimary));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimary));
        } else if(!Globals.isNightMode){
            endTripButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        SharedPreferences loginPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        String DriverImage = loginPreferences.getString("driverIcon", "");

        if (!DriverImage.equals("")) {
            // The driver icon is kept as Base64 text in the Login preferences; decoding gives the
            // image bytes for BitmapFactory. The check above skips this when no icon was saved.
            byte[] imageData = Base64.decode(DriverImage.getBytes(), Base64.DEFAULT);
            Bitmap bm = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            driverIcon = new BitmapDrawable(bm);
        }

        // The on-board count is rebuilt from scratch, and students marked absent are left out even
        // when flagged on board.
        Globals.onBoardCount = 0;

        if (Globals.allStudents != null) {
            for (Student studentInfo : Globals.allStudents) {
                if (studentInfo.getOnBoard() && !studentInfo.getIsAbsent()) {
                    Globals.onBoardCount++;
                }
            }
        }

        soundHandler = new Handler();
        soundTimeoutTask = new TripTimerStopRunnable(this);

        boolean isReposition = false;
        String trip_title = "";

        // A trip code containing "reposition" in any case marks a reposition trip. The start
        // response is checked first; the bus status is checked only when the start response is
        // missing or has no trip code.
        if (Globals.startTripResponse != null && Globals.startTripResponse.getTripCode() != null && !Globals.startTripResponse.getTripCode().equals("")) {
            if (Globals.startTripResponse.getTripCode().toLowerCase().contains("reposition")) {
                isReposition = true;
            }
        } else {
            if (Globals.busStatusResponse != null) {
                if (Globals.busStatusResponse.getTripCode() != null && !Globals.busStatusResponse.getTripCode().equals("")) {
                    if (Globals.busStatusResponse.getTripCode().toLowerCase().contains("reposition")) {
                        isReposition = true;
                    }
                }
            }
        }

        if (isReposition) {
            repoIcon.setVisibility(View.VISIBLE);
            String tripTitle = getIntent().getStringExtra("tripName");
            // A reposition trip is titled with the intent's tripName minus its "Reposition - "
            // prefix, and the trip code is hidden.
            tripTitle = tripTitle.replace("Reposition - ", "");
            trip_title = tripTitle;
            tripCodeView.setVisibility(View.GONE);
        } else {
            if (Globals.startTripResponse != null && Globals.startTripResponse.getDestination() != null && !Globals.startTripResponse.getDestination().equals("")) {
                String destination = Globals.startTripResponse.getDestination();
                // The destination is split on "|": "A|B" gives "A" on the first line and "B" on
                // the second, a single token gives just that token, and anything after the second
                // token is ignored, so "A|B|C" shows "A" and "B".
                StringTokenizer tk = new StringTokenizer(destination, "|");
                tripCodeView.setVisibility(View.VISIBLE);
                tripCodeView.setText(String.valueOf(Globals.startTripResponse.getTripCode()));

                if (tk.hasMoreTokens() || tk.hasMoreElements()) {
                    String endAt = tk.nextToken();

                    if (tk.hasMoreTokens() || tk.hasMoreElements()) {
                        endAt += "\n";
                    }

                    trip_title = endAt;
                }

                if (tk.hasMoreTokens() || tk.hasMoreElements()) {
                    String viaTo = "" + tk.nextToken();

                    trip_title = trip_title + viaTo;
                }
            } else if (Globals.busStatusResponse != null && Globals.busStatusResponse.getDestination() != null && !Globals.busStatusResponse.getDestination().equals("")) {
                String destination = Globals.busStatusResponse.getDestination();
                StringTokenizer tk = new StringTokenizer(destination, "|");
                tripCodeView.setVisibility(View.VISIBLE);
                tripCodeView.setText(String.valueOf(Globals.busStatusResponse.getTripCode()));

                if (tk.hasMoreTokens() || tk.hasMoreElements()) {
                    String endAt = tk.nextToken();

                    if (tk.hasMoreTokens() || tk.hasMoreElements()) {
                        endAt += "\n";
                    }

                    trip_title = endAt;
                }

                if (tk.hasMoreTokens() || tk.hasMoreElements()) {
                    String viaTo = "" + tk.nextToken();

                    trip_title = trip_title + viaTo;
                }
            } else {
                // With no destination from either response, the intent's tripName becomes the
                // title and the trip code is hidden.
                String tripTitle = getIntent().getStringExtra("tripName");
                tripCodeView.setVisibility(View.GONE);
                trip_title = tripTitle;
            }
        }

        tripTitleView.setText(trip_title);

        // At least one login response is needed to build the tabs. The first non-null of the
        // single login, driver login and driver tag responses decides whether the Students and
        // Route tabs are added; Students also needs a non-empty allStudents.
        if (Globals.singleLogInResponse != null || Globals.logInDriverResponse != null || Globals.driverTagResponse != null) {
            //we have valid data and we can continue creating the form
            if (Globals.singleLogInResponse != null) {
                if (Globals.singleLogInResponse.getDriverData().getShowAllStudents() && !Globals.allStudents.isEmpty()) {
                    TabLayout.Tab studentsTab = tabLayout.newTab();
                    studentsTab.setText("Students");
                    tabLayout.addTab(studentsTab);
                    tabsShown[0] = true;
                }

                if (Globals.singleLogInResponse.getDriverData().getShowRoute()) {
                    TabLayout.Tab routeTab = tabLayout.newTab();
                    routeTab.setText("Route");
                    tabLayout.addTab(routeTab);
                    tabsShown[1] = true;
                }

                if (Globals.busStatusResponse != null) {
                    Globals.busStatusResponse.getShowEndTrip();
                }
            } else if (Globals.logInDriverResponse != null) {
                if (Globals.logInDriverResponse.getShowAllStudents() && !Globals.allStudents.isEmpty()) {
                    TabLayout.Tab studentsTab = tabLayout.newTab();
                    studentsTab.setText("Students");
                    tabLayout.addTab(studentsTab);
                    tabsShown[0] = true;
                }

                if (Globals.logInDriverResponse.getShowRoute()) {
                    TabLayout.Tab routeTab = tabLayout.newTab();
                    routeTab.setText("Route");
                    tabLayout.addTab(routeTab);
                    tabsShown[1] = true;
                }

                if (Globals.busStatusResponse != null) {
                    Globals.busStatusResponse.getShowEndTrip();
                }
            } else if (Globals.driverTagResponse != null) {
                if (Globals.driverTagResponse.getShowAllStudents() && !Globals.allStudents.isEmpty()) {
                    TabLayout.Tab studentsTab = tabLayout.newTab();
                    studentsTab.setText("Students");
                    tabLayout.addTab(studentsTab);
                    tabsShown[0] = true;
                }

                if (Globals.driverTagResponse.getShowRoute()) {
                    TabLayout.Tab routeTab = tabLayout.newTab();
                    routeTab.setText("Route");
                    tabLayout.addTab(routeTab);
                    tabsShown[1] = true;
                }

                if (Globals.busStatusResponse != null) {
                    Globals.busStatusResponse.getShowEndTrip();
                }
            }

            if (Globals.schoolAppSettings != null) {
                // Setting 119 must equal exactly "True", case-sensitive, for the Stops tab to be
                // added.
                String settingValue = Globals.schoolAppSettings.get(119);

                if (settingValue != null) {
                    if (settingValue.equals("True")) {
                        TabLayout.Tab stopsTab = tabLayout.newTab();
                        stopsTab.setText("Stops");
                        tabLayout.addTab(stopsTab);
                        tabsShown[2] = true;
                    }
                }
            }

            if (Globals.tripAppSettings != null) {
                // Trip setting 80 equal to "True" hides the end trip button. The auto-start
                // preference and school setting 172 below may change its visibility again
                // afterwards.
                String settingValue = Globals.tripAppSettings.get(80);

                if (settingValue != null)
                {
                    if (settingValue.equals("True")) {
                        endTripButton.setVisibility(View.GONE);
                        hideEndButton = true;
                    }
                }
            }

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            // The tab bar is hidden only when Route is the single tab shown.
            if (!tabsShown[0] && tabsShown[1] && !tabsShown[2]) {
                tabLayout.setVisibility(View.GONE);
            }


        } else { //we do not have the required data, and must end the trip
            // This branch is reached only when all three responses are null, so each of the three
            // messages is logged.
            if (Globals.singleLogInResponse == null) {
                Globals.logDebugMessage("Error 57: login data missing - known bug");
            }

            if (Globals.logInDriverResponse == null) {
                Globals.logDebugMessage("Error 57: login data missing - known bug");
            }

            if (Globals.driverTagResponse == null) {
                Globals.logDebugMessage("Error 57: login data missing - known bug");
            }

            // The UI thread sleeps for 3000 ms before ending the trip; System.exit(0) then ends
            // the whole process.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Globals.logCustomAction(50, Globals.driverId, "58 ALEX SETUP TAB LAYOUT END TRIP");
            finishTrip();

            System.exit(0);
        }

        restartTripButton.setVisibility(View.GONE);

        if (!Globals.isRestartEnabled) {
            restartTripButton.setVisibility(View.GONE);
        }

        endTripButton.setOnClickListener(new TripEndClickListener(this));
        aboutButton.setOnClickListener(new TripInfoClickListener(this));
        restartTripButton.setOnClickListener(new TripPowerDialogClickListener(this));

        final FragmentManager m = getSupportFragmentManager();

        // The pager receives the number of tabs actually added and tabsShown, so its pages follow
        // the tabs built above.
        pagerAdapter = new SelectionPagerAdapter(m, tabLayout.getTabCount(), tabsShown);

        viewPager.setAdapter(pagerAdapter);
        // The page change listener moves the tab indicator when the user swipes between pages;
        // TripTabListener handles the opposite direction, tab taps.
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TripTabListener(this));

        // Setting 223 picks the starting page by name, singular or plural, in any case; other
        // values keep the first page. Positions 0, 1 and 2 are passed to the pager as they are.
        if (Globals.schoolAppSettings.get(223) != null) {
            switch (Globals.schoolAppSettings.get(223).toLowerCase()) {
                case "students":
                case "student":
                    // show students page
                    viewPager.setCurrentItem(0);
                    break;
                case "routes":
                case "route":
                    // show route page
                    viewPager.setCurrentItem(1);
                    break;
                case "stops":
                case "stop":
                    // show stops page
                    viewPager.setCurrentItem(2);
                    break;
            }
        }

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // getDefaultAdapter returns null on devices without NFC, and then no reader mode is set
        // up.
        if (nfcAdapter != null) {
            Bundle options = new Bundle();
            // Reader mode with FLAG_READER_NFC_A hands NFC-A tags to NfcTagCallback while this
            // activity is in the foreground, instead of dispatching them as intents.
            nfcAdapter.enableReaderMode(this, new NfcTagCallback(this), NfcAdapter.FLAG_READER_NFC_A, options);
        }

        TripTtsInitListener listener = new TripTtsInitListener(this);
        // Asks for the Google speech engine by package name; TripTtsInitListener receives the
        // initialisation status.
        tts = new TextToSpeech(this, listener, "com.google.android.tts");

        //handler to clear tripid - means the trip length has expired
        tripLengthHandler = new Handler();

        // Trip length is in minutes: 45 gives a delay of 45 * 60 * 1000 = 2700000 ms. The start
        // response uses TripLengthExpiredTask and the bus status uses TripLengthEndRunnable.
        if (Globals.startTripResponse != null) {
            tripLengthHandler.postDelayed(new TripLengthExpiredTask(this), Globals.startTripResponse.getTripLength() * 60 * 1000);
        } else {
            tripLengthHandler.postDelayed(new TripLengthEndRunnable(this), Globals.busStatusResponse.getTripLength() * 60 * 1000);
        }


        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction("pelritro.busminderdriver.BlueToothNFC");
        bluetoothReceiver = new TripTagReceiver(this);
        // registerAppReceiver is inherited from BaseActivity; each receiver registered here has a
        // matching unregisterReceiver in onDestroy.
        registerAppReceiver(bluetoothReceiver, bluetoothFilter);

        IntentFilter endTripFilter = new IntentFilter();
        endTripFilter.addAction("pelritro.busminderdriver.EndTrip");
        endTripReceiver = new TripEndReceiver(this);
        registerAppReceiver(endTripReceiver, endTripFilter);

        IntentFilter showEndTripFilter = new IntentFilter();
        showEndTripFilter.addAction("pelritro.busminderdriver.ShowEndTripButton");
        showEndTripReceiver = new TripVisibilityReceiver(this);
        registerAppReceiver(showEndTripReceiver, showEndTripFilter);

        IntentFilter tabFilter = new IntentFilter();
        tabFilter.addAction("pelritro.busminderdriver.ToggleTabs");
        toggleTabsReceiver = new TripPageReceiver(this);
        registerAppReceiver(toggleTabsReceiver, tabFilter);

        //listen for trip region changes
        if (Globals.startTripResponse != null) {
            Globals.startTripResponse.getTripRegions();
            Globals.tripRegionListener = new GeofenceTracker(this);
        } else {
            Globals.busStatusResponse.getTripRegions();
            Globals.tripRegionListener = new GeofenceTracker(this);
        }

        // minTime 5000 ms with minDistance 0 means updates roughly every five seconds, whatever
        // the distance moved.
        Globals.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, Globals.tripRegionListener);

        String enableString = Globals.schoolAppSettings == null ? null : Globals.schoolAppSettings.get(186);

        // Setting 186 equal to "True" adds a second GPS listener at 1000 ms over the trip regions,
        // or over an empty region list when the response has none.
        if (enableString != null && enableString.equals("True")) {
            if (Globals.startTripResponse != null) {
                if (Globals.startTripResponse.getTripRegions() == null) {
                    ArrayList<TripRegions> regions = new ArrayList<>();
                    Globals.trafficLightsListener = new LocationTracker(regions);
                } else {
                    List<TripRegions> regions = Arrays.asList(Globals.startTripResponse.getTripRegions());
                    ArrayList<TripRegions> tempRegionList = new ArrayList<>(regions);
                    Globals.trafficLightsListener = new LocationTracker(tempRegionList);
                }
            } else {
                if (Globals.busStatusResponse == null) {
                    ArrayList<TripRegions> regions = new ArrayList<>();
                    Globals.trafficLightsListener = new LocationTracker(regions);
                } else {
                    if (Globals.busStatusResponse.getTripRegions() == null) {
                        ArrayList<TripRegions> regions = new ArrayList<>();
                        Globals.trafficLightsListener = new LocationTracker(regions);
                    } else {
                        List<TripRegions> t = Arrays.asList(Globals.busStatusResponse.getTripRegions());
                        ArrayList<TripRegions> tempRegionList = new ArrayList<>(t);
                        Globals.trafficLightsListener = new LocationTracker(tempRegionList);
                    }
                }
            }
            Globals.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, Globals.trafficLightsListener);
        }

        // Acquires the partial wake lock that onDestroy releases, keeping the CPU running for the
        // trip.
        setKeepAwake(true);

        Toast.makeText(getBaseContext(), "zoom level: " + BMUtils.DEFAULT_ZOOM_LEVEL, Toast.LENGTH_LONG).show();

        SharedPreferences autoStartPreferences = getSharedPreferences("AutoStart", MODE_PRIVATE);
        boolean didAutoStart = autoStartPreferences.getBoolean("DidAutoStart", false);

        // An auto-started trip hides the end button, but school setting 172 equal to "True" shows
        // it again, because that check runs afterwards.
        if (didAutoStart) {
            endTripButton.setVisibility(View.GONE);
        }

        if (Globals.schoolAppSettings != null) {
            if (Globals.schoolAppSettings.get(172) != null) {
                if (Globals.schoolAppSettings.get(172).equals("True")) {
                    endTripButton.setVisibility(View.VISIBLE);
                }
            }
        }

        DisplayMetrics detailMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(detailMetrics);
        int wHeight = detailMetrics.heightPixels;
        int wWidth = detailMetrics.widthPixels;
        // Same 1500 px diagonal threshold as the trip code size. LayoutParams.height is in pixels,
        // so the tab bar becomes exactly 65 px tall.
        int wDiagonalPixels = (int) Math.sqrt(wHeight*wHeight + wWidth*wWidth);

        // smaller screens get a shorter tab bar
        if (wDiagonalPixels < 1500) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.height = 65;
            tabLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Tears down what onCreate set up: the pager, location listeners, receivers, wake lock, speech
     * engine, media player and pending handler tasks. Each receiver is unregistered before its
     * field is nulled, and endTripTask is removed so a pending end request from finishTrip does
     * not fire after this.
     */
    @Override
    public final void onDestroy() {
        Globals.logCustomAction(118, -2, "Sam  TripAcitivity onDestroy Start");

        if (pagerAdapter.secondPanel != null) {
            if (tabsShown[1]) {

            }
        }

        if (pagerAdapter.thirdPanel != null) {
            if (tabsShown[2]) {

            }
        }

        if (pagerAdapter.firstPanel != null) {
            if (tabsShown[0]) {

            }
        }

        //reset and release viewpager and adapter
        viewPager.setAdapter(null);
        viewPager = null;
        pagerAdapter.secondPanel = null;
        pagerAdapter.firstPanel = null;
        pagerAdapter.thirdPanel = null;
        pagerAdapter = null;

        // stop spotlights
        Globals.isSpotlightsEnabled = false;

        //clear location manager subscription
        Globals.clearLocationManagers(false);

        // Receivers are unregistered only when their fields are set, so a receiver that onCreate
        // never assigned is skipped.
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }

        if (endTripReceiver != null) {
            unregisterReceiver(endTripReceiver);
        }

        if (showEndTripReceiver != null) {
            unregisterReceiver(showEndTripReceiver);
        }

        if (toggleTabsReceiver != null) {
            unregisterReceiver(toggleTabsReceiver);
        }

        // Releases the wake lock acquired in onCreate; setKeepAwake checks isHeld first, so this
        // is harmless when it was never acquired.
        setKeepAwake(false);

        //shutdown the tts
        tts.shutdown();
        tts = null;

        //set to null to fix leaks
        nfcAdapter = null;
        if (mediaPlayer != null) {
            // release frees the player's native resources before the field is dropped; a released
            // player cannot be used again.
            mediaPlayer.release();
        }
        mediaPlayer = null;

        //set receiver to null
        bluetoothReceiver = null;
        endTripReceiver = null;
        showEndTripReceiver = null;
        toggleTabsReceiver = null;

        //end trip dialog
        endTripDialog = null;

        // removeCallbacksAndMessages(null) clears every pending task on these two handlers,
        // including the trip length timer and the sound timeout.
        tripLengthHandler.removeCallbacksAndMessages(null);
        soundHandler.removeCallbacksAndMessages(null);
        soundTimeoutTask = null;
        endTripHandler.removeCallbacks(endTripTask);

        Globals.logCustomAction(118, -2, "Sam  TripAcitivity onDestroy End");
        super.onDestroy();
    }

    /**
     * Only ACTION_NDEF_DISCOVERED intents are examined; their EXTRA_NDEF_MESSAGES extras are cast
     * one by one into an NdefMessage array, and a null extra is skipped.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            return;
        }

        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            NdefMessage[] rawMsgs;
            Parcelable[] msgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);

            if (msgs != null) {
                rawMsgs = new NdefMessage[msgs.length];

                for (int i = 0; i < msgs.length; i++) {
                    rawMsgs[i] = (NdefMessage) msgs[i];
                }
            }
        }
    }

    /**
     * Refreshes the boarding view and stop list each time the activity returns to the foreground,
     * so changes made while another screen was on top are shown.
     */
    @Override
    public final void onResume() {
        super.onResume();
        //trigger an update of UI
        refreshAdapters();
    }
}
