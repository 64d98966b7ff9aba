/*
 * Shows the driver's trips for the current half of the day and starts one of them, from a list
 * tap, from intent extras at launch, or from the auto-start broadcast and countdown. A start sends
 * a StartTrip request through Globals.retrofitManager. On a successful result, onTripStarted
 * stores the response in Globals, merges its prompts into the prompt store, rebuilds the settings
 * maps and flags, applies diversions, starts the LocationSender and opens the next activity chosen
 * by trip name. When busStatusResponse already reports a trip, onCreate re-enters it without a
 * request. Most state is shared through static Globals fields, so call order matters:
 * applyDiversions and preloadSounds read startTripResponse when it is set and busStatusResponse
 * otherwise.
 */
package pelritro.busminderdriver.Activity_Classes.Trip_List;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;
import pelritro.busminderdriver.Activity_Classes.BaseActivity;
import pelritro.busminderdriver.Activity_Classes.LateSlipPrintActivity;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.StartTrip;
import pelritro.busminderdriver.PelriTro_API.Responses.AppSetting;
import pelritro.busminderdriver.PelriTro_API.Responses.Diversion;
import pelritro.busminderdriver.PelriTro_API.Responses.SchoolPrompt;
import pelritro.busminderdriver.PelriTro_API.Responses.StartTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentAddress;
import pelritro.busminderdriver.PelriTro_API.Responses.TagEventCheck;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;
import pelritro.busminderdriver.PelriTro_API.Responses.TripRegions;
import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.PelriTro_API.Responses.VoiceSegment;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.LocationSender;
import pelritro.busminderdriver.Services.BluetoothOnService;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.pelritro.driver.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;

import colors.ViewColorHelper;

import app.autostart.AutoStartDialog;
import app.autostart.ConfirmDialog;
import app.autostart.DrawerToggle;
import app.autostart.MediaCache;
import app.autostart.MediaDownloader;
import autostart.CompletionCallback;
import app.autostart.TripAutoStart;

import app.triplist.ui.TripListAutoStartReceiver;
import app.triplist.ui.TripListBackClickListener;
import app.triplist.ui.TripListDismissDialogClickListener;
import app.triplist.ui.TripListHideViewsClickListener;
import app.triplist.ui.TripListItemClickListener;
import app.triplist.ui.TripListLoadTimeoutTask;
import app.triplist.ui.TripListNavigationItemListener;
import app.triplist.ui.TripListPeriodicRefreshTask;
import app.triplist.ui.TripListPowerOptionsClickListener;
import app.triplist.ui.TripListRefreshClickListener;
import app.triplist.ui.TripListSearchCloseListener;
import app.triplist.ui.TripListSearchListener;
import app.triplist.ui.TripListShowVersionClickListener;
import app.triplist.ui.TripListStartTripClickListener;

import app.boarding.AdapterNotifyRunnable;
import app.boarding.TripAdapter;

import tracking.TripPhase;

import prompts.PromptStore;
import prompts.TripEvent;

import com.google.maps.android.PolyUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CompletionCallback so that onComplete can refresh the list and re-enable the refresh
 * button. Its public fields are read and written by the listener, receiver and task classes that
 * take this activity in their constructors.
 */
public class TripListActivity extends BaseActivity implements CompletionCallback {


  /**
   * This is true for the whole AM half of the local calendar, 00:00 to 11:59.
   */
  public static boolean isMorning() {
    // Calendar.getInstance uses the device's default time zone, so the result flips at local noon;
    // onCreate stores it in the isMorning field.
    Calendar calendarObj = Calendar.getInstance();
    return calendarObj.get(Calendar.AM_PM) == Calendar.AM;
  }


  /**
   * Copies tripList and removes from the copy the trips whose schedule type id belongs to the
   * other half of the day: type 2 in the AM, type 1 in the PM. Trips with any other type stay in
   * both halves. A null list yields a new empty list, not null. Example: at 08:15 with trips of
   * types 1, 2 and 3, the trips of types 1 and 3 are returned.
   */
  public static ArrayList filterTripsByTimeOfDay(List<Trip> tripList) {
    Calendar calendarObj = Calendar.getInstance();

    if (tripList == null)
      return new ArrayList<Trip>();

    // Removals go to this copy while the loops iterate the original, which avoids a
    // ConcurrentModificationException; remove(Object) drops the first element equal to the trip.
    ArrayList<Trip> filteredList = new ArrayList<>(tripList);

    if (calendarObj.get(Calendar.AM_PM) == Calendar.AM) {
      for (Trip trip : tripList) {
        if (trip.getTripScheduleTypeId() == 2)
          filteredList.remove(trip);
      }
    } else if (calendarObj.get(Calendar.AM_PM) == Calendar.PM) {
      for (Trip trip : tripList) {
        if (trip.getTripScheduleTypeId() == 1)
          filteredList.remove(trip);
      }
    }

    return filteredList;

  }

  /**
   * Fills each region's bounds by decoding its encoded polyline, but only when the bounds list is
   * empty, so a second call over the same regions decodes nothing. The regions are changed in
   * place, and a null array does nothing.
   */
  public static void decodeTripRegions(TripRegions[] regions) {
    if (regions == null) {
      return;
    }

    for (TripRegions region : regions) {
      if (region.getRegionBounds().size() == 0) {
        region.setRegionBounds(PolyUtil.decode(region.getEncodedRegion()));
      }
    }
  }

  /**
   * Called from the StartTrip callbacks once the server reports success; tripName is the Trip's
   * name, or the trip id as text when the start came from startTripById. The order is fixed: the
   * response is made global first because applyDiversions, preloadSounds and the tag-event log all
   * read Globals.startTripResponse; settings are stored before applyAppSettings reads them; the
   * next activity opens last, and the progress dialog is closed after it.
   */
  public static void onTripStarted(TripListActivity activity, StartTripResponse response, final String tripName) {


    //Set retrieved start trip response as global
    response.tripName = tripName;
    Globals.startTripResponse = response;

    // Fill up the camera controller from trip prompts in startTripResponse.
    final PromptStore promptStore = Globals.promptStore;
    final SchoolPrompt[] promptArray = response.getTripPrompts();
    final ArrayList<SchoolPrompt> starts = new ArrayList<>();
    final ArrayList<SchoolPrompt> ends = new ArrayList<>();
    // These counts always equal the sizes of the starts and ends lists built below.
    int startCount = 0;
    int endCount = 0;

    if (promptArray != null) {
      // A prompt of the BOTH type counts once in each list. Example: prompts typed BOTH, START and
      // END give startCount 2 and endCount 2. A prompt with any other display type is dropped.
      for (SchoolPrompt prompt : promptArray) {
        // Add prompt to start list as well as the end list if it has the
        // BOTH display type.
        if (prompt.getDisplayTypeId() == SchoolPrompt.DISPLAY_BOTH) {
          starts.add(prompt);
          startCount++;
          ends.add(prompt);
          endCount++;
        }
        // Add prompt to start list only if it has the START display type.
        else if (prompt.getDisplayTypeId() == SchoolPrompt.DISPLAY_START) {
          starts.add(prompt);
          startCount++;
        }
        // Add prompt to end list only if it has the END display type.
        else if (prompt.getDisplayTypeId() == SchoolPrompt.DISPLAY_END) {
          ends.add(prompt);
          endCount++;
        }
      }
    }
    // Counts and lists are added to what the store already holds from the login prompts loaded in
    // onCreate, not replaced.
    promptStore.endCount += endCount;
    promptStore.startCount += startCount;
    // Set the start and end prompts of the camera controller.
    promptStore.startPrompts.addAll(starts);
    promptStore.endPrompts.addAll(ends);

    Globals.clearLocationManagers(false);

    // Runs after Globals.startTripResponse is set, so the route, stops and voice segments it edits
    // are those of this response.
    activity.applyDiversions(response.getDiversions());

    // The loop needs a non-null array. Example log text for checks 3 and 7: "Enabled Events: 3, 7,
    // " with the trailing separator kept.
    TagEventCheck[] events = Globals.startTripResponse.getTagEventChecks();
    String debuggingStatement = "Enabled Events: ";

    for (TagEventCheck event : events) {
      debuggingStatement += event.getTagEventCheckTypeId() + ", ";
    }
    Globals.logCustomAction(50, 0, debuggingStatement);

    decodeTripRegions(Globals.startTripResponse.getTripRegions());

    //Check if startTripresponse has appsettings from Bus
    if (Globals.startTripResponse.getBusAppSettings() != null) {
      // Keys are setting ids; when two settings share an id, HashMap.put keeps the later value.
      HashMap<Integer, String> busAppSettings = new HashMap<>();

      //Cycle through each appsetting retrieved and put into dictionary
      for (AppSetting setting : Globals.startTripResponse.getBusAppSettings()) {
        //key = SettingeId
        busAppSettings.put(setting.getSettingId(), setting.getValue());
      }

      //Overwrite global dictionary with retrieved fresh appsettings
      Globals.busAppSettings = busAppSettings;

      //If scheduled run id is not empty, set to hashmap value
      if (Globals.busAppSettings.get(85) != null) {
        // Setting 85 holds the scheduled run id as text: "17" sets scheduledRunId to 17, an empty
        // string sets -1, and an absent key leaves scheduledRunId as it was. Text that is not a
        // number makes Integer.valueOf throw NumberFormatException.
        if (!Globals.busAppSettings.get(85).equals("")) {
          Integer.valueOf(Globals.busAppSettings.get(85));
          Globals.scheduledRunId = Integer.valueOf(Globals.busAppSettings.get(85));
        }
        //Else, scheduled run id is stored as -1
        else
          Globals.scheduledRunId = -1;
      }
    }

    //Check if we received Trip AppSettings from Trip Response
    if (Globals.startTripResponse.getTripAppSettings() != null) {
      HashMap<Integer, String> tripAppSettings = new HashMap<>();

      //Retrieve the Array of AppSettings from the Trip Response
      AppSetting[] arrayAppSettings = Globals.startTripResponse.getTripAppSettings();

      //Cycle through each appsetting retrieved and put into dictionary
      for (AppSetting setting : arrayAppSettings) {
        //key = SettingId
        tripAppSettings.put(setting.getSettingId(), setting.getValue());
      }

      //Overwrite global dictionary with retrieved fresh appsettings
      Globals.tripAppSettings = tripAppSettings;

      //Check Setting Ids and apply accordingly
      if (Globals.tripAppSettings.get(106) != null) {
        // equals is case-sensitive, so only the exact text "True" turns a flag on; "true" or "1"
        // turn it off.
        if (Globals.tripAppSettings.get(106).equals("True")) {
          Globals.isStudentsLoaded = true;
        } else {
          Globals.isStudentsLoaded = false;
        }
      } else {
        Globals.isStudentsLoaded = false;
      }


      // Setting 92 is checked after 106 and, when "True", forces isStudentsLoaded back to false,
      // so 92 wins when both are on.
      if (Globals.tripAppSettings.get(92) != null) {
        if (Globals.tripAppSettings.get(92).equals("True")) {
          Globals.isSchoolListLoaded = true;
          Globals.isStudentsLoaded = false;
        } else {
          Globals.isSchoolListLoaded = false;
        }
      } else {
        Globals.isSchoolListLoaded = false;
      }


      if (Globals.tripAppSettings.get(155) != null) {
        if (BMUtils.isInteger(Globals.tripAppSettings.get(155))) {
          Integer.parseInt(Globals.tripAppSettings.get(155));
        }
      }
    }

    // Each school flag below is true only for the exact text "True", and false when its key is
    // absent.
    if (Globals.startTripResponse.getSchoolAppSettings() != null) {
      HashMap<Integer, String> schoolappsettings = new HashMap<>();

      //Retrieve the Array of AppSettings from Trip Response
      AppSetting[] arrayAppSettings = Globals.startTripResponse.getSchoolAppSettings();

      //Cycle through each appsetting retrieved and put into dictionary
      for (AppSetting setting : arrayAppSettings) {
        //key = SettingId
        schoolappsettings.put(setting.getSettingId(), setting.getValue());
      }

      //Overwrite global dictionary with retrieved fresh appsettings
      Globals.schoolAppSettings = schoolappsettings;

      if (Globals.schoolAppSettings.get(83) != null) {
        if (Globals.schoolAppSettings.get(83).equals("True")) {
          Globals.isPinPrefixMatch = true;
        } else {
          Globals.isPinPrefixMatch = false;
        }
      } else {
        Globals.isPinPrefixMatch = false;
      }

      if (Globals.schoolAppSettings.get(34) != null) {
        if (Globals.schoolAppSettings.get(34).equals("True")) {
          Globals.isRestartEnabled = true;
        } else {
          Globals.isRestartEnabled = false;
        }
      } else {
        Globals.isRestartEnabled = false;
      }


      if (Globals.schoolAppSettings.get(87) != null) {
        if (Globals.schoolAppSettings.get(87).equals("True")) {
          Globals.isShutdownEnabled = true;
        } else {
          Globals.isShutdownEnabled = false;
        }
      } else {
        Globals.isShutdownEnabled = false;
      }


      if (Globals.schoolAppSettings.get(88) != null) {
        if (Globals.schoolAppSettings.get(88).equals("True")) {
          Globals.isChangeConfirmRequired = true;
        } else {
          Globals.isChangeConfirmRequired = false;
        }
      } else {
        Globals.isChangeConfirmRequired = false;
      }

      if (Globals.schoolAppSettings.get(90) != null) {
        if (Globals.schoolAppSettings.get(90).equals("True")) {
          Globals.isPinSearchEnabled = true;
        } else {
          Globals.isPinSearchEnabled = false;
        }
      } else {
        Globals.isPinSearchEnabled = false;
      }


      // Setting 6 gives the minimum search length: "0" or an absent key give 0, and "3" gives 3.
      // Text that is not a number makes Integer.valueOf throw.
      if (Globals.schoolAppSettings.get(6) != null) {
        if (Globals.schoolAppSettings.get(6).equals("0")) {
          Globals.minSearchLength = 0;
        } else {
          Globals.minSearchLength = Integer.valueOf(Globals.schoolAppSettings.get(6));
        }
      } else {
        Globals.minSearchLength = 0;
      }
    }

    // applyAppSettings reads the maps stored above. It sets the flags handled here again, and also
    // those from trip settings 153, 105 and 125 and from school setting 161.
    activity.applyAppSettings();
    Globals.initStudentLists();
    //
    //Start sending location
    //

    if (Globals.locationSender == null) {
      // One LocationSender is kept across trips and is created here only when none exists yet.
      Globals.locationSender = new LocationSender(activity.getApplicationContext());
    }

    // Without a busStatusResponse, the sender receives a null address and port 0.
    String SIP = null;
    int SPort = 0;

    if (Globals.busStatusResponse != null) {
      SIP = Globals.busStatusResponse.getServerIPAddress();
      SPort = Globals.busStatusResponse.getServerPort();
    }


    Globals.locationSender.setServerDetails(SPort, SIP);
    Globals.locationSender.start();

    // didAutoStart stays true only when autoStartPending was set by an automatic start. For any
    // other start, the next schedule, or failing that the active one, is marked skipped.
    boolean didAutoStart = true;

    if (!activity.autoStartPending) {
      if (Globals.tripAutoStart != null) {
        TripSchedule next = TripAutoStart.findNextSchedule();
        TripSchedule currentactive = TripAutoStart.findActiveSchedule();
        if (next != null) {
          next.setSkipped(true);
        } else if (currentactive != null) {
          currentactive.setSkipped(true);
        }
      }
      didAutoStart = false;
    }
    // Cleared here so that the next start counts as manual unless something sets the flag again.
    activity.autoStartPending = false;

    activity.ignoreTimeTable = false;

    activity.preloadSounds();

    // commit writes the flag synchronously, before the next activity starts.
    SharedPreferences pref = activity.getSharedPreferences("AutoStart", MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    editor.putBoolean("DidAutoStart", didAutoStart);
    editor.commit();

    // Matching is a case-insensitive substring test on the name. A start from startTripById passes
    // the numeric trip id as its name, so it opens TripActivity.
    if (tripName.toLowerCase().contains("automatic student allocation")) {
      activity.startActivity(new Intent(activity, AutomaticTagAllocationActivity.class));
    } else if (tripName.toLowerCase().contains("print late slip")) {
      activity.startActivity(new Intent(activity, LateSlipPrintActivity.class));
    } else {
      Intent i = new Intent(activity, TripActivity.class);
      i.putExtra("tripName", tripName);
      // startTripById has already reset timeTableId to 0 before sending its request, so that path
      // passes 0 here; startTrip leaves the field set.
      i.putExtra("timeTableId", activity.timeTableId);
      activity.startActivity(i);
    }

    // Dismissing is skipped once the activity is destroyed, since its window is gone by then.
    if (activity.progressDialog.isShowing()) {
      if (!activity.isDestroyed()) {
        activity.progressDialog.dismiss();
      }
    }
  }

  // region Static Members

  public static final int DEFAULT_ERROR_CODE = 0;

  //endregion
  //region Data Members
  public ImageButton refreshButton;
  /**
   * Its click goes to TripListBackClickListener.
   */
  public Button logoutButton;
  /**
   * Hidden in onCreate; its click goes to TripListPowerOptionsClickListener.
   */
  public Button restartTripsButton;

  /**
   * Hidden in onCreate, though the drawer toggle is still bound to it.
   */
  public Button hamburgerMenuButton;

  public View rootView;
  public Toolbar toolbar;

  public DrawerLayout drawerLayout;

  public DrawerToggle drawerToggle;
  public SearchView searchView;
  public TextView viewTitle;
  /**
   * null on devices without NFC, in which case reader mode is not enabled.
   */
  public NfcAdapter nfcAdapter;

  //endregion

  //region Trip Timeout Variables

  /* Trip Timeout Variables */

  public int timeoutMillis = 60000;

  /**
   * Each start posts timeoutRunnable on this handler after timeoutMillis. A Handler built with no
   * looper uses the creating thread's looper, which is the main thread here because onCreate
   * builds it.
   */
  public Handler timeoutHandler;
  public TripListLoadTimeoutTask timeoutRunnable;
  /**
   * Not cancelable. onResume treats a hidden dialog as no start in progress and clears
   * autoStartPending.
   */
  public ProgressDialog progressDialog;

  //endregion

  //region Broadcast Receiver Variables

  public boolean autoStartPending = false;
  /**
   * When true, a start with a timetable is sent with onTime false. Each failed reply and
   * onTripStarted set it back to false.
   */
  public boolean ignoreTimeTable = false;
  /**
   * A new receiver is registered in each onResume and unregistered in onPause and onDestroy.
   */
  public TripListAutoStartReceiver startTripReceiver;
  /**
   * Registered once in onCreate for the EndTrip action and unregistered in onDestroy.
   */
  public TripListCancelReceiver endTripReceiver;

  //endregion

  //region Midnight Refresh
  //
  public TripListPeriodicRefreshTask midnightChecker = null;
  /**
   * Set from isMorning() in onCreate, when the periodic task is first posted.
   */
  public boolean isMorning = false;
  /**
   * Posts midnightChecker 60 s after onCreate; onDestroy removes it.
   */
  public Handler midnightHandler;

    /*
      Region View Declarations

     */

  public ListView tripList;
  /**
   * 0 means no timetable. It is set from the tripTimeTableId extra or, when a trip is resumed,
   * from Globals. startTripById resets it to 0 after building its request; startTrip does not.
   */
  public int timeTableId = 0;
  public TripAdapter tripAdapter;
  public AlertDialog alertDialog;


  /*
     Auto start
   */
  public AutoStartDialog countdownDialog;


  /**
   * Acts only when Globals.cachedTrips is null: it drops the three login responses, replaces
   * cachedTrips with an empty list and clears the logged-in flags. Once cachedTrips is non-null,
   * later calls return at once.
   */
  public final void clearLoginData() {

    if (Globals.cachedTrips != null) {
      return;
    }
    Globals.singleLogInResponse = null;
    Globals.logInDriverResponse = null;
    Globals.driverTagResponse = null;
    Globals.cachedTrips = new ArrayList<>();
    Globals.loggingFlag = false;
    Globals.isLoggedIn = false;

    Globals.logDebugMessage("Cleared Login Data: School Activity");
  }

  /**
   * Collects every OK and fail sound URL that is neither null nor empty from the tag event checks,
   * and hands the list to a MediaDownloader on a new thread. Checks come from startTripResponse
   * when it is set and from busStatusResponse otherwise, so one of the two must exist and carry a
   * non-null array. A URL used by several checks is listed once for each use.
   */
  public final void preloadSounds() {

    MediaCache cache = new MediaCache(getApplicationContext());
    ArrayList<String> currentURL = new ArrayList<>();
    TagEventCheck[] events;

    if (Globals.startTripResponse != null) {
      events = Globals.startTripResponse.getTagEventChecks();
    } else {
      events = Globals.busStatusResponse.getTagEventChecks();
    }

    for (TagEventCheck event : events) {
      if (event.getoKSoundUrl() != null) {
        if (!event.getoKSoundUrl().equals("")) {
          currentURL.add(event.getoKSoundUrl());
        }
      }
      if (event.getFailSoundUrl() != null) {
        if (!event.getFailSoundUrl().equals("")) {
          currentURL.add(event.getFailSoundUrl());
        }
      }
    }

    //Use a new thread as downloading files require IO before continuing
    Thread t = new Thread(new MediaDownloader(cache, currentURL));
    t.start();
  }


  /**
   * With bus setting 42 on, the driver confirms in a dialog that only its buttons can close.
   * Without it, the prompt sequence starts at index 0 with no events.
   */
  public final void confirmStartTrip(final Trip trip) {
    // Prompt the driver if they are starting the correct trip.

    ConfirmDialog start = new ConfirmDialog(
        this, "Start Trip", "Start " + trip.getName() + " trip?");
    // Shows the cancel button, which is wired below to TripListDismissDialogClickListener.
    start.showCancel();

    // On confirm, TripListStartTripClickListener receives both the dialog and the trip.
    View.OnClickListener confirmClick = new TripListStartTripClickListener(this, start, trip);

    View.OnClickListener declineClick = new TripListDismissDialogClickListener(this, start);

    start.setConfirmListener(confirmClick);
    start.cancelButton.setOnClickListener(declineClick);
    Dialog promptManager = start.create();
    promptManager.setCancelable(false);

    // The dialog is built in every case, but Globals.isStartTripConfirmEnabled decides whether the
    // driver sees it before the prompts.
    if (Globals.isStartTripConfirmEnabled) {
      promptManager.show();
    } else {
      promptAndStartTrip(trip, 0, new ArrayList<TripEvent>());
    }
  }

  /**
   * Uses Globals.cachedTrips when it has entries and falls back to Globals.trips, filtered to the
   * current half of the day. trips and filteredTrips then refer to the same list, which drops any
   * search filter, and notifyDataSetChanged is posted to the UI thread. cachedTrips must be
   * non-null.
   */
  public final void refreshTripList() {
    if (Globals.cachedTrips.size() > 0) {
      tripAdapter.trips = tripAdapter.filteredTrips = filterTripsByTimeOfDay(Globals.cachedTrips);
      tripAdapter.activity.runOnUiThread(new AdapterNotifyRunnable(tripAdapter));

    } else {
      tripAdapter.trips = tripAdapter.filteredTrips = filterTripsByTimeOfDay(Globals.trips);
      tripAdapter.activity.runOnUiThread(new AdapterNotifyRunnable(tripAdapter));
    }
  }

  /**
   * Starts a trip known only by its id, the path taken when Globals.findTripById finds no Trip. It
   * sends start code 3 or 4 with resume false, does not ask canRestartTrip, and passes the id as
   * text to onTripStarted in place of a name.
   */
  public final void startTripById(int id) {

    progressDialog.show();
    timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);

    // A non-zero timetable is remembered in currentTimetableId. onTime is true only when there is a
    // timetable and ignoreTimeTable is off.
    if (timeTableId != 0) {
      Globals.currentTimetableId = timeTableId;
    }

    boolean onTime = false;

    if ((timeTableId != 0) && !ignoreTimeTable) {
      onTime = true;
    }

    StartTrip startTripRequest;
    // The whole call chain is logged with the request under action 83.
    StackTraceElement[] elements = Thread.currentThread().getStackTrace();
    StringBuilder sb = new StringBuilder();
    //Ignore the gettingStackTrace
    for (int i = 1; i < elements.length; i++) {
      StackTraceElement s = elements[i];
      sb.append(s).append("\n");
    }


    // A timetable id of 0 or below sends a null timetable with code 3, and a positive id sends the
    // id with code 4. Example: timeTableId 0 gives onTime false and code 3; timeTableId 5 with
    // ignoreTimeTable off gives onTime true and code 4.
    if (timeTableId <= 0) {

      Globals.logCustomAction(83, -1, "3 JOE - StartTrip3 - TripId=" + id + "- TimeTableId=" + timeTableId + "- \n" + sb);

      startTripRequest = new StartTrip(Globals.busLocation.getLatitude(),
          Globals.busLocation.getLongitude(),
          System.currentTimeMillis(),
          id,
          0L,
          Globals.driverId,
          true,
          null,
          true,
          onTime,
          3,
          false, Globals.resumeRunId);
    } else {

      Globals.logCustomAction(83, -1, "4 JOE - StartTrip3 - TripId=" + id + "- TimeTableId=" + timeTableId + "- \n" + sb);

      startTripRequest = new StartTrip(Globals.busLocation.getLatitude(),
          Globals.busLocation.getLongitude(),
          System.currentTimeMillis(),
          id,
          0L,
          Globals.driverId,
          true,
          timeTableId,
          true,
          onTime,
          4,
          false, Globals.resumeRunId);
    }

    // Cleared so that a later manual start does not reuse this timetable.
    timeTableId = 0;

    Globals.tripPhase = 0;

    // If the active schedule was force-ended, the request is abandoned before it is sent. The loop
    // compares each schedule except the last with the active one by identity.
    if (Globals.tripAutoStart != null) {
      TripSchedule currentSchedule = TripAutoStart.findActiveSchedule();
      if ((currentSchedule != null) && (currentSchedule.forceEnded)) {
        autoStartPending = false;
        return;
      }

      if (Globals.busStatusResponse.getTripSchedules() != null) {
        for (int i = 0; i < Globals.busStatusResponse.getTripSchedules().length - 1; i++) {
          TripSchedule schedule = Globals.busStatusResponse.getTripSchedules()[i];
          if ((schedule == TripAutoStart.findActiveSchedule()) && schedule.forceEnded) {
            autoStartPending = false;
            return;
          }
        }
      }
    }

    // For diagnostics only. With no active schedule, reading forceEnded throws
    // NullPointerException, and the catch logs that instead.
    try {
      boolean DS = (Globals.tripAutoStart != null);
      boolean CS = (TripAutoStart.findActiveSchedule() != null);
      Globals.logCustomAction(83, -1, "36 JOE - AutoStarter=" + DS + " | Schedule =" + CS + " | ForceEnded = " + TripAutoStart.findActiveSchedule().forceEnded);
    } catch (Exception ex) {
      Globals.logCustomAction(83, -1, "37 JOE - " + ex.toString());

    }


    // A null call sends nothing and leaves the dialog and the timeout as they are.
    Call<StartTripResponse> startTripResponseCall = Globals.retrofitManager.CallStartTrip(startTripRequest);

    if (startTripResponseCall == null) {
      return;
    }

    // The callback reads the trip id from this request.
    final StartTrip capturedRequest = startTripRequest;

    startTripResponseCall.enqueue(new Callback<StartTripResponse>() {

      // Connection failure: the auto-start state is reset, currentTimetableId is set to -1, the dialog is
      // closed unless the activity is destroyed, and the auto-starter is resumed.
      @Override
      public final void onFailure(Call<StartTripResponse> call, Throwable t) {
        TripListActivity.this.autoStartPending = false;
        TripListActivity.this.ignoreTimeTable = false;

        Globals.currentTimetableId = -1;
        if (progressDialog.isShowing()) {
          if (!isDestroyed()) {
            progressDialog.dismiss();
          }
        }
        TripAutoStart tripAutoStart = Globals.tripAutoStart;
        if (tripAutoStart != null) {
          tripAutoStart.restartChecks();
        }

        // Connection errors are logged under the first errorNames entry, and server errors further
        // down under the second.
        ViewColorHelper.logException(t, new StringBuilder("connection error  - StartTrip: "), getResources().getStringArray(R.array.errorNames)[0]);
        Toast.makeText(TripListActivity.this, "Failed to start trip (" + t.getLocalizedMessage() + ") - Try Again", Toast.LENGTH_SHORT).show();
      }

      @Override
      public final void onResponse(Call<StartTripResponse> call, Response<StartTripResponse> response) {


        // Only a 200 response whose result reports success reaches onTripStarted. Error code 9823
        // also calls showNoAccessDialog before the same cleanup as any other failure.
        if (response.code() == 200) {
          if (response.body().getResult().getSuccess()) {

            // Set before onTripStarted, so the id is in place when the next activity opens.
            Globals.currentTripId = capturedRequest.tripId;
            TripListActivity.onTripStarted(TripListActivity.this, response.body(), String.valueOf(capturedRequest.tripId));
          } else {
            if (response.body().getResult().getErrorCode() == 9823) {
              showNoAccessDialog();
            }
            TripListActivity.this.autoStartPending = false;
            TripListActivity.this.ignoreTimeTable = false;

            Globals.currentTimetableId = -1;
            if (progressDialog.isShowing()) {
              if (!isDestroyed()) {
                progressDialog.dismiss();
              }
            }

            TripAutoStart tripAutoStart = Globals.tripAutoStart;
            if (tripAutoStart != null) {
              tripAutoStart.restartChecks();
            }

            MediaCache.logError(getResources().getStringArray(R.array.errorNames)[1],
                "server error: - StartTrip" + response.body().getResult().getDescription());
            Toast.makeText(TripListActivity.this, "Failed to start trip (" + response.body().getResult().getDescription() + ") - Try Again", Toast.LENGTH_SHORT).show();
          }

        } else {
          TripListActivity.this.autoStartPending = false;
          TripListActivity.this.ignoreTimeTable = false;

          Globals.currentTimetableId = -1;
          if (progressDialog.isShowing()) {
            if (!isDestroyed()) {
              progressDialog.dismiss();
            }
          }
          TripAutoStart tripAutoStart = Globals.tripAutoStart;
          if (tripAutoStart != null) {
            tripAutoStart.restartChecks();
          }

          // Example: a 500 reply shows "Failed to start trip (500) - Try Again".
          ViewColorHelper.logResponseCode(new StringBuilder("response code: - StartTrip: "), response.code(), getResources().getStringArray(R.array.errorNames)[0]);
          Toast.makeText(TripListActivity.this, "Failed to start trip (" + response.code() + ") - Try Again", Toast.LENGTH_SHORT).show();
        }


      }

    });
  }

  /**
   * Starts a known Trip, with resume passed through to the request. Unlike startTripById, it asks
   * Globals.canRestartTrip first, uses start codes 1 and 2, keeps timeTableId, and passes the
   * trip's name to onTripStarted. When the schedule is force-ended, it also closes the progress
   * and countdown dialogs.
   */
  public final void startTrip(final Trip trip, final boolean resume) {
    progressDialog.show();
    timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);
    //Set trip runtime variables.
    Context context = Globals.appContext;

    boolean onTime = false;
    if (timeTableId != 0) {
      Globals.currentTimetableId = timeTableId;
    }

    if ((timeTableId != 0) && !ignoreTimeTable) {
      onTime = true;
    }

    // A refusal returns before any request is built.
    if (!Globals.canRestartTrip(onTime)) {
      return;
    }

    StartTrip startTripRequest;

    // Codes follow the same rule as in startTripById: 1 with a null timetable for an id of 0 or
    // below, and 2 with the id for a positive one.
    if (timeTableId <= 0) {
      StackTraceElement[] elements = Thread.currentThread().getStackTrace();
      StringBuilder sb = new StringBuilder();
      //Ignore the gettingStackTrace
      for (int i = 1; i < elements.length; i++) {
        StackTraceElement s = elements[i];
        sb.append(s).append("\n");
      }

      Globals.logCustomAction(83, -1, "1 JOE - StartTrip3 - TripId=" + trip.getId() + "- TimeTableId=" + timeTableId + "- \n" + sb);

      startTripRequest = new StartTrip(Globals.busLocation.getLatitude(),
          Globals.busLocation.getLongitude(),
          System.currentTimeMillis(),
          trip.getId(),
          0L,
          Globals.driverId,
          true,
          null,
          true,
          onTime,
          1,
          resume, Globals.resumeRunId);
    } else {
      StackTraceElement[] elements = Thread.currentThread().getStackTrace();
      StringBuilder sb = new StringBuilder();
      //Ignore the gettingStackTrace
      for (int i = 1; i < elements.length; i++) {
        StackTraceElement s = elements[i];
        sb.append(s).append("\n");
      }
      Globals.logCustomAction(83, -1, "2 JOE - StartTrip3 - TripId=" + trip.getId() + "- TimeTableId=" + timeTableId + "- \n" + sb);

      startTripRequest = new StartTrip(Globals.busLocation.getLatitude(),
          Globals.busLocation.getLongitude(),
          System.currentTimeMillis(),
          trip.getId(),
          0L,
          Globals.driverId,
          true,
          timeTableId,
          true,
          onTime,
          2,
          resume, Globals.resumeRunId);
    }

    // The trip phase restarts at 0 for every new request.
    Globals.tripPhase = 0;

    if (Globals.tripAutoStart != null) {
      TripSchedule currentSchedule = TripAutoStart.findActiveSchedule();
      // Both dialogs are closed here because no request follows, so no callback would close them.
      if ((currentSchedule != null) && (currentSchedule.forceEnded)) {
        progressDialog.dismiss();
        if (countdownDialog != null) {
          countdownDialog.hideDialog();
        }
        autoStartPending = false;
        return;
      }

      if (Globals.busStatusResponse.getTripSchedules() != null) {
        for (int i = 0; i < Globals.busStatusResponse.getTripSchedules().length - 1; i++) {
          TripSchedule schedule = Globals.busStatusResponse.getTripSchedules()[i];
          if ((schedule == TripAutoStart.findActiveSchedule()) && schedule.forceEnded) {
            progressDialog.dismiss();
            if (countdownDialog != null) {
              countdownDialog.hideDialog();
            }
            autoStartPending = false;
            return;
          }
        }
      }
    }

    Call<StartTripResponse> startTripResponseCall = Globals.retrofitManager.CallStartTrip(startTripRequest);

    if (startTripResponseCall == null) {
      return;
    }

    final StartTrip capturedRequest = startTripRequest;

    startTripResponseCall.enqueue(new Callback<StartTripResponse>() {

      @Override
      public final void onFailure(Call<StartTripResponse> call, Throwable t) {
        TripListActivity.this.autoStartPending = false;
        TripListActivity.this.ignoreTimeTable = false;

        Globals.currentTimetableId = -1;
        if (progressDialog.isShowing()) {
          if (!isDestroyed()) {
            progressDialog.dismiss();
          }
        }
        TripAutoStart tripAutoStart = Globals.tripAutoStart;
        if (tripAutoStart != null) {
          tripAutoStart.restartChecks();
        }
        ViewColorHelper.logException(t, new StringBuilder("connection error  - StartTrip: "), getResources().getStringArray(R.array.errorNames)[0]);
        Toast.makeText(TripListActivity.this, "Failed to start trip (" + t.getLocalizedMessage() + ") - Try Again", Toast.LENGTH_SHORT).show();
      }

      @Override
      public final void onResponse(Call<StartTripResponse> call, Response<StartTripResponse> response) {



        // The same outcome rules hold as in startTripById: only a 200 reply with a success result
        // starts the trip.
        if (response.code() == 200) {
          if (response.body().getResult().getSuccess()) {
            Globals.currentTripId = capturedRequest.tripId;
            // Passing the trip's name lets onTripStarted open the special activities whose names
            // match.
            TripListActivity.onTripStarted(TripListActivity.this, response.body(), trip.getName());
          } else {
            if (response.body().getResult().getErrorCode() == 9823) {
              showNoAccessDialog();
            }
            TripListActivity.this.autoStartPending = false;
            TripListActivity.this.ignoreTimeTable = false;

            Globals.currentTimetableId = -1;
            if (progressDialog.isShowing()) {
              if (!isDestroyed()) {
                progressDialog.dismiss();
              }
            }

            TripAutoStart tripAutoStart = Globals.tripAutoStart;
            if (tripAutoStart != null) {
              tripAutoStart.restartChecks();
            }

            MediaCache.logError(getResources().getStringArray(R.array.errorNames)[1],
                "server error: - StartTrip" + response.body().getResult().getDescription());
            Toast.makeText(TripListActivity.this, "Failed to start trip (" + response.body().getResult().getDescription() + ") - Try Again", Toast.LENGTH_SHORT).show();
          }
        } else {
          TripListActivity.this.autoStartPending = false;
          TripListActivity.this.ignoreTimeTable = false;

          Globals.currentTimetableId = -1;
          if (progressDialog.isShowing()) {
            if (!isDestroyed()) {
              progressDialog.dismiss();
            }
          }
          TripAutoStart tripAutoStart = Globals.tripAutoStart;
          if (tripAutoStart != null) {
            tripAutoStart.restartChecks();
          }
          ViewColorHelper.logResponseCode(new StringBuilder("response code: - StartTrip: "), response.code(), getResources().getStringArray(R.array.errorNames)[0]);
          Toast.makeText(TripListActivity.this, "Failed to start trip (" + response.code() + ") - Try Again", Toast.LENGTH_SHORT).show();
        }

      }

    });

  }

  /**
   * Rebuilds the Globals flags from tripAppSettings and schoolAppSettings. A null map leaves its
   * flags as they were; within a map, each flag is true only for the exact text "True" and false
   * when its key is absent. Called both after a new start and when onCreate resumes a trip.
   */
  public final void applyAppSettings() {

    if (Globals.tripAppSettings != null) {

      //Check Setting Ids and apply accordingly
      if (Globals.tripAppSettings.get(106) != null) {
        if (Globals.tripAppSettings.get(106).equals("True")) {
          Globals.isStudentsLoaded = true;
        } else {
          Globals.isStudentsLoaded = false;
        }
      } else {
        Globals.isStudentsLoaded = false;
      }


      if (Globals.tripAppSettings.get(92) != null) {
        if (Globals.tripAppSettings.get(92).equals("True")) {
          Globals.isSchoolListLoaded = true;
          Globals.isStudentsLoaded = false;
        } else {
          Globals.isSchoolListLoaded = false;
        }
      } else {
        Globals.isSchoolListLoaded = false;
      }

      // Setting 153 can only start BluetoothOnService; any other value or an absent key leaves the
      // service as it was. Each repeated call delivers one more start to the service.
      if (Globals.tripAppSettings.get(153) != null) {
        if (Globals.tripAppSettings.get(153).equals("True")) {
          Intent serviceStart = new Intent(this.getBaseContext(), BluetoothOnService.class);
          startService(serviceStart);
        }
      }

      if (Globals.tripAppSettings.get(105) != null) {
        if (Globals.tripAppSettings.get(105).equals("True")) {
          Globals.isBusLogged = true;
        } else {
          Globals.isBusLogged = false;
        }
      } else {
        Globals.isBusLogged = false;
      }


      if (Globals.tripAppSettings.get(125) != null) {
        if (Globals.tripAppSettings.get(125).equals("True")) {
          Globals.isLogPending = true;
        } else {
          Globals.isLogPending = false;
        }
      } else {
        Globals.isLogPending = false;
      }
    }

    if (Globals.schoolAppSettings != null) {

      // Setting 161 drives isRouteInfoShown, a flag that onTripStarted's own parsing does not set.
      if (Globals.schoolAppSettings.get(161) != null) {
        if (Globals.schoolAppSettings.get(161).equals("True")) {
          Globals.isRouteInfoShown = true;
        } else {
          Globals.isRouteInfoShown = false;
        }
      } else {
        Globals.isRouteInfoShown = false;
      }

      if (Globals.schoolAppSettings.get(83) != null) {
        if (Globals.schoolAppSettings.get(83).equals("True")) {
          Globals.isPinPrefixMatch = true;
        } else {
          Globals.isPinPrefixMatch = false;
        }
      } else {
        Globals.isPinPrefixMatch = false;
      }

      if (Globals.schoolAppSettings.get(34) != null) {
        if (Globals.schoolAppSettings.get(34).equals("True")) {
          Globals.isRestartEnabled = true;
        } else {
          Globals.isRestartEnabled = false;
        }
      } else {
        Globals.isRestartEnabled = false;
      }


      if (Globals.schoolAppSettings.get(87) != null) {
        if (Globals.schoolAppSettings.get(87).equals("True")) {
          Globals.isShutdownEnabled = true;
        } else {
          Globals.isShutdownEnabled = false;
        }
      } else {
        Globals.isShutdownEnabled = false;
      }


      if (Globals.schoolAppSettings.get(88) != null) {
        if (Globals.schoolAppSettings.get(88).equals("True")) {
          Globals.isChangeConfirmRequired = true;
        } else {
          Globals.isChangeConfirmRequired = false;
        }
      } else {
        Globals.isChangeConfirmRequired = false;
      }

      if (Globals.schoolAppSettings.get(90) != null) {
        if (Globals.schoolAppSettings.get(90).equals("True")) {
          Globals.isPinSearchEnabled = true;
        } else {
          Globals.isPinSearchEnabled = false;
        }
      } else {
        Globals.isPinSearchEnabled = false;
      }

      if (Globals.schoolAppSettings.get(6) != null) {
        if (Globals.schoolAppSettings.get(6).equals("0")) {
          Globals.minSearchLength = 0;
        } else {
          Globals.minSearchLength = Integer.valueOf(Globals.schoolAppSettings.get(6));
        }
      } else {
        Globals.minSearchLength = 0;
      }

    }
  }

  /**
   * Shows the start prompts one at a time from index up to startCount - 1, adding one TripEvent
   * per answer to the shared events list, then logs all the events and calls startTrip. Example
   * with startCount 2: confirming index 0 gives newIndex 1, so prompt 1 is shown; confirming that
   * gives newIndex 2, both events are logged and the trip starts. No event is logged before the
   * last prompt is confirmed.
   */
  public final void promptAndStartTrip(final Trip trip, final int index, final List<TripEvent> events) {
    // With no start prompts, the trip starts at once with resume false.
    PromptStore promptStore = Globals.promptStore;
    // Trip doesn't require prompts, start the trip.
    if (promptStore.startCount == 0) {
      // Start trip.
      startTrip(trip, false);
    }

    // Trip requires prompts.
    else {
      // Prompt the driver with confirm dialog.
      final ConfirmDialog confirmDialog =
          promptStore.buildPromptDialog(index, this, true);

      confirmDialog.setConfirmListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          // Action id 50 is used when the start prompt list is null or empty; otherwise the prompt
          // at index supplies both the action id and the prompt id of the event.
          int newIndex = index + 1;

          // Attempt to retrieve log action attribute from start prompt list.
          int logAction = (Globals.promptStore.startPrompts == null ||
              Globals.promptStore.startPrompts.size() == 0) ? 50 :
              ((SchoolPrompt) Globals.promptStore.startPrompts.get(index)).getLogActionId();

          // Add trip event with log action attribute of current start prompt
          // of the given index number. Input is the text from prompt answer field.
          events.add(new TripEvent(
              logAction, // logActionId
              ((SchoolPrompt) Globals.promptStore.startPrompts.get(index)).id, // promptId
              confirmDialog.getInput())); // eventSpecific

          // Start trip if all prompts have been prompted. Otherwise, increase
          // prompt index and prompt for the next question.
          if (newIndex >= Globals.promptStore.startCount) {

            // Log each trip event.
            for (TripEvent event : events) {
              event.log();
            }

            // Start trip.
            startTrip(trip, false);
          } else {
            promptAndStartTrip(trip, newIndex, events);
          }

          // The current dialog closes only after the next prompt has been built and shown, so one
          // prompt replaces the other.
          confirmDialog.dialog.dismiss();
        }
      });

      confirmDialog.create().show();
    }
  }

  //endregion

  //region CompletionCallback Overrides

  @Override
  public final void onComplete() {
    // The adapter is notified on the calling thread; only the button update is posted to the UI
    // thread.
    tripAdapter.notifyDataSetChanged();
    this.runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        TripListActivity.this.refreshButton.setEnabled(true);
        // Re-enables the refresh button and restores its background.
        TripListActivity.this.refreshButton.setBackground(TripListActivity.this.getResources().getDrawable(R.drawable.alert_popup_background));
      }
    });
  }

  //endregion

  @Override
  public final void onBackPressed() {

    // Hides the countdown, clears login data when cachedTrips is null, and finishes without
    // calling super.onBackPressed.
    if (countdownDialog != null) {
      countdownDialog.hideDialog();
    }

    this.clearLoginData();
    finish();
  }

  /**
   * Builds the views, the prompt store and the listeners, then may start work at once: it
   * re-enters a trip that busStatusResponse already reports, and starts the trip named by intent
   * extras. It also posts the periodic refresh and registers the end-trip receiver.
   */
  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trip_list);
    // Set up output views.
    tripList = findViewById(R.id.TripList);
    logoutButton = findViewById(R.id.btnLogout);
    aboutButton = findViewById(R.id.btnAbout);

    requestBleState();

    restartTripsButton = findViewById(R.id.btnRestartTrips);
    searchView = findViewById(R.id.searchView);
    viewTitle = findViewById(R.id.lblViewTitle);
    toolbar = findViewById(R.id.toolbarTrip);
    // This root view gets the theme colour below.
    rootView = getWindow().getDecorView().getRootView();

    hamburgerMenuButton = findViewById(R.id.btnTripListHamburgerMenu);
    refreshButton = findViewById(R.id.btnRefreshBusStatusRoute);

    drawerLayout = findViewById(R.id.tripListDrawer);

    hamburgerMenuButton.setVisibility(View.GONE);

    timeoutHandler = new Handler();
    timeoutRunnable = new TripListLoadTimeoutTask(this);
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Attempting to start trip");
    progressDialog.setCancelable(false);


    // The prompt store is built once, from the first non-null of driverTagResponse,
    // singleLogInResponse and logInDriverResponse, and a null prompt array gives an empty store. A
    // store that already exists is kept.
    if (Globals.promptStore == null) {
      if (Globals.driverTagResponse != null) {
        if (Globals.driverTagResponse.getPrompts() == null) {
          Globals.promptStore = new PromptStore(new SchoolPrompt[]{});
        } else {
          Globals.promptStore = new PromptStore(Globals.driverTagResponse.getPrompts());
        }
      } else if (Globals.singleLogInResponse != null) {
        if (Globals.singleLogInResponse.getDriverData().getPrompts() == null) {
          Globals.promptStore = new PromptStore(new SchoolPrompt[]{});
        } else {
          Globals.promptStore = new PromptStore(Globals.singleLogInResponse.getDriverData().getPrompts());
        }
      } else if (Globals.logInDriverResponse != null) {
        if (Globals.logInDriverResponse.getPrompts() == null) {
          Globals.promptStore = new PromptStore(new SchoolPrompt[]{});
        } else {
          Globals.promptStore = new PromptStore(Globals.logInDriverResponse.getPrompts());
        }
      } else {
        Globals.promptStore = new PromptStore(new SchoolPrompt[]{});
      }
    }

    //ROUTINE START REGION
    if ((Globals.busStatusResponse != null) && (Globals.busStatusResponse.getTripId() != 0)) {
      Globals.clearLocationManagers(false);
      Globals.initStudentLists();
      // For each student on board, a single address becomes the destination directly. With
      // several, the address id saved under the student id in the StudentSetAddress preferences
      // picks one; when none is saved the lookup gives -1, and no destination is set unless an
      // address has id -1.
      for (Student Student : Globals.allStudents) {
        if (Student.getOnBoard() == true) {
          if (Student.getStudentAddress() != null) {
            if (Student.getStudentAddress().length == 1) {
              Student.setDestination(Student.getStudentAddress()[0], this);
            } else if (Student.getStudentAddress().length > 1) {
              SharedPreferences destinations = getSharedPreferences("StudentSetAddress", MODE_PRIVATE);
              int addressId = destinations.getInt(Integer.toString(Student.getId()), -1);
              for (StudentAddress address : Student.getStudentAddress()) {
                if (address.getId() == addressId) {
                  Student.setDestination(address, this);
                  break;
                }
              }
            }
          }
        }
      }

      applyAppSettings();

      decodeTripRegions(Globals.busStatusResponse.getTripRegions());

      // With startTripResponse null, applyDiversions edits the route, stops and voice segments of
      // busStatusResponse.
      this.applyDiversions(Globals.busStatusResponse.getDiversions());
      String serverIP;

      serverIP = Globals.busStatusResponse.getServerIPAddress();
      // This branch requires Globals.locationSender to exist already, because unlike
      // onTripStarted it does not create one.
      Globals.locationSender.setServerDetails(Globals.busStatusResponse.getServerPort(), serverIP);
      Globals.locationSender.start();

      Globals.currentTripId = Globals.busStatusResponse.getTripId();

      // Auto-start is turned off. The active schedule, if any, supplies the current timetable and
      // is marked skipped.
      if (Globals.tripAutoStart != null) {
        Globals.tripAutoStart.autoStartEnabled = false;
        TripSchedule activeSchedule = TripAutoStart.findActiveSchedule();
        if (activeSchedule != null) {
          Globals.currentTimetableId = activeSchedule.getTimetableId();
          activeSchedule.setSkipped(true);
        }
      }

      Trip currentTrip;

      // The timetable comes from the field, then currentTimetableId, then the response, with 0 and -1 both
      // meaning none. Example: field 0 and currentTimetableId -1 with a response value of 42 gives 42.
      if (timeTableId == 0) {
        timeTableId = Globals.currentTimetableId;
        if ((timeTableId == 0) || (timeTableId == -1)) {
          timeTableId = Globals.busStatusResponse.getTimetableId();
        }
      }

      Globals.currentTimetableId = timeTableId;

      preloadSounds();

      // Routing uses the same name test as onTripStarted. When the trip is not in the list or has
      // no name, TripActivity opens with the name from busStatusResponse.
      if ((currentTrip = Globals.findTripById(Globals.busStatusResponse.getTripId())) != null) {
        if (currentTrip.getName() != null) {
          if (currentTrip.getName().toLowerCase().contains("automatic student allocation")) {
            startActivity(new Intent(TripListActivity.this, AutomaticTagAllocationActivity.class));
          } else if (currentTrip.getName().toLowerCase().contains("print late slip")) {
            startActivity(new Intent(TripListActivity.this, LateSlipPrintActivity.class));
          } else {
            Intent i = new Intent(TripListActivity.this, TripActivity.class);
            i.putExtra("tripName", Globals.busStatusResponse.getTripName());
            i.putExtra("timeTableId", timeTableId);
            startActivity(i);
          }
        } else {
          Intent i = new Intent(TripListActivity.this, TripActivity.class);
          i.putExtra("tripName", Globals.busStatusResponse.getTripName());
          i.putExtra("timeTableId", timeTableId);
          startActivity(i);
        }
      } else {
        Intent i = new Intent(TripListActivity.this, TripActivity.class);
        i.putExtra("tripName", Globals.busStatusResponse.getTripName());
        i.putExtra("timeTableId", timeTableId);
        startActivity(i);
      }
    }

    if (Globals.busStatusResponse != null) {
      Globals.busStatusResponse.getTripId();
    }

    //ROUTINE END REGION

    //
    //Set Theme
    //
    if (Globals.isNightMode) {
      // Night mode uses black backgrounds and the night primary colour for the toolbar and search;
      // otherwise the backgrounds are white and the bars use the primary colour.
      rootView.setBackgroundColor(this.getResources().getColor(R.color.colorBlack));
      tripList.setBackgroundColor(this.getResources().getColor(R.color.colorBlack));
      toolbar.setBackgroundColor(this.getResources().getColor(R.color.colorNightModePrimary));
      searchView.setBackgroundColor(this.getResources().getColor(R.color.colorNightModePrimary));

    } else {
      rootView.setBackgroundColor(this.getResources().getColor(R.color.colorWhite));
      tripList.setBackgroundColor(this.getResources().getColor(R.color.colorWhite));
      toolbar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
      searchView.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
    }
    //
    //End Set Theme
    //
    drawerToggle = new DrawerToggle(
        this, hamburgerMenuButton, drawerLayout, toolbar);
    // DrawerToggle links the hidden menu button, the drawer and the toolbar. The indicator is then
    // set to 1.0 for an open end drawer and 0.0 for a closed one.
    drawerLayout.addDrawerListener(drawerToggle);
    // Sync the toggle with the current state of the end drawer.
    if (drawerToggle.drawer.isDrawerOpen(GravityCompat.END)) {
      drawerToggle.updateIndicator(1.0F);
    } else {
      drawerToggle.updateIndicator(0.0F);
    }

    NavigationView navView = (NavigationView) findViewById(R.id.nv);
    navView.setNavigationItemSelectedListener(new TripListNavigationItemListener(
        this));

    // Both buttons start hidden, but their listeners are still attached below.
    restartTripsButton.setVisibility(View.GONE);

    refreshButton.setVisibility(View.GONE);

    refreshButton.setOnClickListener(new TripListRefreshClickListener(this));

    logoutButton.setOnClickListener(new TripListBackClickListener(this));

    aboutButton.setOnClickListener(new TripListShowVersionClickListener(this));

    if (Globals.isRestartEnabled == false) {
      restartTripsButton.setVisibility(View.GONE);
    }

    restartTripsButton.setOnClickListener(new TripListPowerOptionsClickListener(this));

    // The same source rule applies as in refreshTripList: cached trips if there are any, otherwise
    // Globals.trips, filtered by the half of the day.
    if (Globals.cachedTrips.size() > 0) {
      ArrayList<Trip> tripArray = filterTripsByTimeOfDay(Globals.cachedTrips);
      tripAdapter = new TripAdapter(this, this, tripArray);
      tripList.setAdapter(tripAdapter);
    } else {
      ArrayList<Trip> tripArray = filterTripsByTimeOfDay(Globals.trips);
      tripAdapter = new TripAdapter(this, this, tripArray);
      tripList.setAdapter(tripAdapter);
    }

    tripList.setOnItemClickListener(new TripListItemClickListener(this));

    // Configure search view.
    searchView.setQueryHint("Trip Name...");

    // Opening the search goes to TripListHideViewsClickListener, queries go to
    // TripListSearchListener and closing goes to TripListSearchCloseListener.
    searchView.setOnSearchClickListener(new TripListHideViewsClickListener(this));

    searchView.setOnQueryTextListener(new TripListSearchListener(this));

    searchView.setOnCloseListener(new TripListSearchCloseListener(this));

    nfcAdapter = NfcAdapter.getDefaultAdapter(this);
    if (nfcAdapter != null) {
      // Reader mode listens for NFC-A tags only and delivers them to TripListNfcReader.
      int readerFlags = NfcAdapter.FLAG_READER_NFC_A;
      Bundle options = new Bundle();
      // Enable reader mode
      nfcAdapter.enableReaderMode(this, new TripListNfcReader(this), readerFlags, options);
    }

    // The extras default to tripId -1 and timetable 0, and either one being set starts a trip.
    // Example: with tripId 12, tripTimeTableId 0 and isFCM false, timeTableId becomes 0 and the
    // start is sent. autoStartPending is then cleared before the reply arrives, so onTripStarted
    // records DidAutoStart false and marks the schedule skipped. With isFCM true, the flag stays
    // set until onTripStarted clears it.
    int tripId = getIntent().getIntExtra("tripId", -1);
    int tripTimeTableId = getIntent().getIntExtra("tripTimeTableId", 0);
    boolean isRemoteStart = getIntent().getBooleanExtra("isFCM", false);
    boolean isResumeTrip = getIntent().getBooleanExtra("resume", false);

    if ((tripId != -1) || (tripTimeTableId != 0)) {

      timeTableId = tripTimeTableId;
      autoStartPending = true;

      // A trip found in the list goes through startTrip with the resume extra; otherwise
      // startTripById sends the id alone.
      Trip trip = Globals.findTripById(tripId);
      if (trip != null) {
        startTrip(trip, isResumeTrip);

        if (!isRemoteStart) {
          autoStartPending = false;
        }
      } else {
        startTripById(tripId);

        if (!isRemoteStart) {
          autoStartPending = false;
        }
      }

    }

    // Start the periodic midnight check that refreshes the view.
    midnightHandler = new Handler();
    isMorning = isMorning();
    midnightChecker = new TripListPeriodicRefreshTask(this);
    midnightHandler.postDelayed(midnightChecker, 60000L);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("pelritro.busminderdriver.EndTrip");
    endTripReceiver = new TripListCancelReceiver();

    // TripListCancelReceiver receives the EndTrip action while the activity lives.
    registerReceiver(endTripReceiver, intentFilter);
  }

  @Override
  public final void onDestroy() {
    // endTripReceiver is registered once in onCreate, so it is unregistered once here.
    if (endTripReceiver != null)
      unregisterReceiver(endTripReceiver);

    // onPause may already have unregistered startTripReceiver, and unregistering it again throws
    // IllegalArgumentException, which is caught here.
    try {
      if (startTripReceiver != null) {
        unregisterReceiver(startTripReceiver);
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }

    if (countdownDialog != null)
      countdownDialog.hideDialog();

    // Stops the periodic refresh so that it does not run after the activity is gone.
    if (midnightHandler != null)
      midnightHandler.removeCallbacks(midnightChecker);

    super.onDestroy();
  }

  /**
   * Only defers to the superclass.
   */
  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public final void onPause() {
    super.onPause();
    //
    //AutoStart Region
    //
    try {
      // onResume registers a new receiver each time, so each pause unregisters it. Any exception,
      // such as for a receiver already unregistered, is ignored.
      if (startTripReceiver != null)
        unregisterReceiver(startTripReceiver);
    } catch (Exception ex) {

    }

    // The countdown is hidden while the activity is not in front; onResume may build a new one.
    if (countdownDialog != null)
      countdownDialog.hideDialog();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Reloads the list, and the search is reset below so that the whole filtered list shows again.
    refreshTripList();

    //Reset search view.
    searchView.setQuery("", false);
    searchView.clearFocus();
    searchView.setIconified(true);
    //
    //AutoStart Region
    //
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("pelritro.busminderdriver.StartTrip");
    startTripReceiver = new TripListAutoStartReceiver(this);
    registerReceiver(startTripReceiver, intentFilter);

    // A hidden progress dialog is taken to mean that no start is waiting for its reply, so a
    // leftover pending auto-start flag is cleared.
    if (!progressDialog.isShowing()) {
      autoStartPending = false;
    }

    if (Globals.tripAutoStart != null) {

      TripSchedule tripSchedule = TripAutoStart.findNextSchedule();

      // A countdown appears only when a next schedule exists and AutoStartDialog.shown is false,
      // and any older dialog is hidden first. The new dialog also receives the schedule before it,
      // from Globals.getPreviousTripSchedule.
      if ((tripSchedule != null) && !AutoStartDialog.shown) {

        if (countdownDialog != null) {
          countdownDialog.hideDialog();
        }

        countdownDialog = new AutoStartDialog(this, tripSchedule, Globals.getPreviousTripSchedule(tripSchedule));
        // The tick reschedules itself every 1000 ms on the dialog's handler while clockTick is
        // non-null, so clearing clockTick ends the loop.
        countdownDialog.clockTick = new Runnable() {
          @Override
          public final void run() {
            TripListActivity.this.runOnUiThread(new Runnable() {
              @Override
              public final void run() {

                TripListActivity.this.countdownDialog.updateCountdown();
                if (countdownDialog.clockTick != null) {
                  countdownDialog.uiHandler.postDelayed(countdownDialog.clockTick, 1000);
                }

              }
            });
          }
        };
        countdownDialog.showDialog();
      }
    }
    //
    //END AutoStart Region
    //
  }

  /**
   * A null or empty array returns before anything is cleared, so the previous lists and route stay
   * as they were. Otherwise both diversion lists are rebuilt, and only diversions in activeDiversions
   * change the route, stops and voice segments.
   */
  public final void applyDiversions(Diversion[] diversionArray) {
    if (diversionArray == null)
      return;
    if (diversionArray.length <= 0)
      return;
    if (Globals.scheduledDiversions.size() > 0)
      Globals.scheduledDiversions.clear();
    if (Globals.activeDiversions.size() > 0)
      Globals.activeDiversions.clear();
    for (Diversion obj : diversionArray) {
      // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the day map is read one character
      // per weekday, starting at Sunday. Example: on a Wednesday the value is 4 and the character
      // at index 3 is tested. Only "y" or "Y" lets the diversion count, and the map needs at least
      // seven characters.
      int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
      String occurDay = obj.getDayMap().substring(currentDay - 1, currentDay);
      if (occurDay.toLowerCase().equals("y")) {
        // With inclusive dates, the whole span from start to end in epoch milliseconds counts.
        // Inside the span the diversion is active and goes to activeDiversions. Outside it, the
        // diversion goes to scheduledDiversions.
        if (obj.getDatesInclusive()) {
          if ((System.currentTimeMillis() >= obj.getStartDate()) && (System.currentTimeMillis() <= obj.getEndDate())) {
            obj.getId();
            System.currentTimeMillis();
            obj.getStartDate();
            obj.getEndDate();
            Globals.activeDiversions.add(obj);
            Globals.isRegionEntered = true;
          } else {
            Globals.scheduledDiversions.add(obj);
            Globals.isRegionEntered = true;
          }
        } else {
          // Without inclusive dates, the calendar date and the time of day are checked separately,
          // both in the default time zone. Example: a diversion from 01/03 07:00 to 31/03 08:30
          // checked on 15/03 first passes or fails the date test through
          // Diversion.isBetweenValidTime. If the date passes, the time-of-day test decides between
          // active and scheduled; if the date fails, the diversion joins neither list. A
          // ParseException skips the diversion.
          SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
          SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
          Date startDateOnlyTime = new Date(obj.getStartDate());
          Date endDateOnlyTime = new Date(obj.getEndDate());
          Date DateToDetermine = new Date(System.currentTimeMillis());
          try {
            Date startDate = sdf.parse(sdf.format(startDateOnlyTime));
            Date endDate = sdf.parse(sdf.format(endDateOnlyTime));
            Date checkDate = sdf.parse(sdf.format(DateToDetermine));
            if (Diversion.isBetweenValidTime(startDate, endDate, checkDate)) {
              Date startTime = stf.parse(stf.format(startDateOnlyTime));
              Date endTime = stf.parse(stf.format(endDateOnlyTime));
              Date checkTime = stf.parse(stf.format(DateToDetermine));
              // Here only an active diversion sets isRegionEntered, while the inclusive branch
              // sets it for both lists.
              if (Diversion.isBetweenValidTime(startTime, endTime, checkTime)) {
                Globals.activeDiversions.add(obj);
                Globals.isRegionEntered = true;
              } else Globals.scheduledDiversions.add(obj);
            }
          } catch (ParseException e) {
          }
        }
      }
    }
    // The route, stops and voice segments are rebuilt on startTripResponse when one is set, and
    // otherwise on busStatusResponse, which must then be non-null.
    StartTripResponse startResponse = Globals.startTripResponse;
    if (startResponse != null) {
      String completeRoute = startResponse.getRoute();
      if (completeRoute != null) {
        for (Diversion div : (ArrayList<Diversion>) Globals.activeDiversions) {
          // Each active diversion is applied in list order to the route produced by the one
          // before, using the response's run id.
          completeRoute = Diversion.divertRouteLine(completeRoute, div.getEncodedRoute(), Globals.startTripResponse.getRunId(), div.getDiversionType());
        }
      }
      Globals.startTripResponse.setRoute(completeRoute);
      // A null route gives no points, and the on-path test below is then skipped, so every stop is
      // kept.
      final ArrayList<LatLng> routePoints = completeRoute != null ? new ArrayList<>(PolyUtil.decode(completeRoute)) : new ArrayList<LatLng>();
      ArrayList<Stop> stopList = new ArrayList<>();
      ArrayList<VoiceSegment> voiceList = new ArrayList<>();
      if (Globals.startTripResponse.getStops() != null) {
        for (Stop stop : Globals.startTripResponse.getStops()) {
          LatLng point = new LatLng(stop.getLatitude(), stop.getLongitude());
          // Base stops are kept only if they lie within 50.0 of the decoded route, as measured by
          // PolyUtil.isLocationOnPath. Stops cut off by a diversion drop out here.
          if (completeRoute == null || PolyUtil.isLocationOnPath(point, routePoints, false, 50.0))
            stopList.add(stop);
        }
      }
      // Set final stop flag
      if (stopList.size() > 0) {
        // The last stop kept from the base list is marked final before the diversion stops are
        // appended after it.
        stopList.get(stopList.size() - 1).finalStop = true;
      }
      if (Globals.startTripResponse.getVoiceSegments() != null) {
        for (VoiceSegment segment : Globals.startTripResponse.getVoiceSegments()) {
          voiceList.add(segment);
        }
      }
      // Stops of active diversions are appended after the base stops, marked as on a diversion,
      // and marked as end-type when the diversion type is TripPhase.END. Their voice prompts are
      // added after the base segments.
      for (Diversion div : (ArrayList<Diversion>) Globals.activeDiversions) {
        for (Stop stop : div.getStops()) {
          stop.onDiversion = true;
          if (div.getDiversionType() == TripPhase.END) {
            stop.diversionTypeEnd = true;
          }
          stopList.add(stop);
        }
        for (VoiceSegment segment : div.getVoicePrompts()) {
          voiceList.add(segment);
        }
      }
      // These arrays replace the response's stops and voice segments.
      Stop[] stops = new Stop[stopList.size()];
      Globals.startTripResponse.setStops(stopList.toArray(stops));
      VoiceSegment[] segments = new VoiceSegment[voiceList.size()];
      Globals.startTripResponse.setVoiceSegments(voiceList.toArray(segments));
    } else {
      // This branch passes the trip id where the other branch passes the run id, and it sets no
      // final-stop flag.
      String completeRoute = Globals.busStatusResponse.getRoute();
      if (completeRoute != null) {
        for (Diversion div : (ArrayList<Diversion>) Globals.activeDiversions) {
          completeRoute = Diversion.divertRouteLine(completeRoute, div.getEncodedRoute(), Globals.busStatusResponse.getTripId(), div.getDiversionType());
        }
      }
      Context context = Globals.appContext;
      Globals.busStatusResponse.setRoute(completeRoute);
      final ArrayList<LatLng> routePoints = completeRoute != null ? new ArrayList<>(PolyUtil.decode(completeRoute)) : new ArrayList<LatLng>();
      ArrayList<Stop> stopList = new ArrayList<>();
      ArrayList<VoiceSegment> voiceList = new ArrayList<>();
      if (Globals.busStatusResponse.getStops() != null) {
        for (Stop stop : Globals.busStatusResponse.getStops()) {
          LatLng point = new LatLng(stop.getLatitude(), stop.getLongitude());
          if (completeRoute == null || PolyUtil.isLocationOnPath(point, routePoints, false, 50.0))
            stopList.add(stop);
        }
      }
      if (Globals.busStatusResponse.getVoiceSegments() != null) {
        for (VoiceSegment segment : Globals.busStatusResponse.getVoiceSegments()) {
          voiceList.add(segment);
        }
      }
      for (Diversion div : (ArrayList<Diversion>) Globals.activeDiversions) {
        for (Stop stop : div.getStops()) {
          stop.onDiversion = true;
          if (div.getDiversionType() == TripPhase.END) {
            stop.diversionTypeEnd = true;
          }
          stopList.add(stop);
        }
        for (VoiceSegment segment : div.getVoicePrompts()) {
          voiceList.add(segment);
        }
      }
      Stop[] stops = new Stop[stopList.size()];
      Globals.busStatusResponse.setStops(stopList.toArray(stops));
      VoiceSegment[] segments = new VoiceSegment[voiceList.size()];
      Globals.busStatusResponse.setVoiceSegments(voiceList.toArray(segments));
    }
  }
}
