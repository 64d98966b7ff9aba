/*
 * Runs the driver's route screen. onCreateView looks up the views and reads stops and the encoded
 * route from Globals.startTripResponse or, failing that, Globals.busStatusResponse. It then
 * applies visibility rules from the trip, bus and school setting tables, wires listeners, starts
 * the MapView, GPS listeners and broadcast receivers, and sizes panels for the screen. Separately,
 * onAttach starts WaitForReadyThread, which sets up speech once dataReady turns true. Diversions
 * reaching onDiversionsExpired are merged into stops and encodedRoute before the route, stop
 * markers and diversion lines are redrawn. onDestroy undoes the registrations and releases the
 * map, views and speech engine.
 */
package app.driver.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import app.autostart.ConfirmDialog;
import app.autostart.DownloadMediaTask;
import app.autostart.LocationRecord;
import app.autostart.MediaCache;
import app.autostart.StopArrivalTracker;
import app.autostart.TripSocketServer;
import app.autostart.VoiceSegment2;
import app.calvolor.BlackSpotEntity;
import app.boarding.StudentListAdapter4;
import app.driver.listeners.SpeedTracker;
import app.driver.listeners.ZoomResetListener;
import app.driver.voice.VoicePromptListener;
import app.hazards.HazardDisplay;
import app.hazards.SpeedListener;
import app.location.TrackerListener;
import app.location2.CameraFollower;
import app.location2.StopTracker;
import app.mapview.MapContainer;
import app.net.NoOpCallback;
import app.input.KeyboardHelper;
import autostart.CompletionCallback;
import colors.ViewColorHelper;
import tracking.LocationTracker;
import tracking.LocationUpdateListener;
import tracking.TripPhase;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI.GoogleMapsRouteRequest;
import pelritro.busminderdriver.PelriTro_API.Requests.UpdateOnBoardCount;
import pelritro.busminderdriver.PelriTro_API.Responses.Diversion;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.TripRegions;
import pelritro.busminderdriver.PelriTro_API.Responses.VoiceSegment;
import pelritro.busminderdriver.PelriTro_API.Responses.VoiceSegmentWaypoint;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.pelritro.driver.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;

/**
 * Driver route screen. It shows the map, the route line, stop markers, the next and finish stop
 * panels and the passenger counters, and it reacts to speed, location, stop and diversion
 * callbacks. googleMap and busMarker are static, so every instance and the static helpers
 * below share the same map and marker.
 */
public class RouteFragment extends Fragment implements CompletionCallback, SpeedListener, ZoomResetListener, VoicePromptListener, LocationUpdateListener, HazardDisplay, TrackerListener {
    public static GoogleMap googleMap;
    public static Marker busMarker;
    public MapContainer mapContainer;
    public MapView mapView;
    public View routeView;
    public Switch voiceStopsSwitch, voiceRoutesSwitch, nightModeSwitch, trackSwitch, busFullSwitch, switch2D3DSwitch, lockTrafficSwitch, facilitySwitch, voiceTurnsSwitch,lockCompSwitch;
    public Button decreasePassengersButton, increasePassengersButton, resetCounterButton,contactsButton, contactBaseButton, noCardButton, buildRouteButton;
    public ConstraintLayout finishStopLayout, studentsBoardedLayout;
    public ConstraintLayout infoFrameLayout, nextStopLayout, timeLayout, notificationLayout, nextTimingPointLayout, timingPointLayout, hazardLayout, routeAlertLayout;
    public TextView voiceStopsLabel, voiceRoutesLabel, nightModeLabel, routeSpeedText, passengerTitleText, passengerCountText,voiceTurnsLabel,lockCompLabel,switch2d3dLabel,trafficLabel,facilityLabel, routeOnBoardCountText, firstStopTimeText, turnsDistanceText, turnsHeaderText,finishStopText, batteryLevelText, nextStopText, nextStopDistanceText, nextTimingPointText, nextTimingPointScheduleText,lstatText, nextStopNumText, nextTimingPointNumText, nextNextTimingPointText, nextNextTimingPointScheduleText,finishStopNumText, nextNextTimingPointNumText,finishStopScheduleText,routeAlertMessageText,diversionDistanceText;
    public TextView destoCodeText, bearingText, hazardTitleText, hazardDescriptionText, hazardDistanceText, priorityBearingText, prioritySpeedText, prioritySendingText, priorityLocationText, priorityDirectionText;
    public ImageView turnsArrowImage;
    public ProgressBar batteryProgressBar;
    public View popupView;
    public Handler mainHandler;
    public PopupWindow popupWindow;
    public LinearLayout priorityLayout;

    /**
     * When true, getRouteColor returns white for the route line whatever the bus status colour is.
     */
    public boolean nightMode = false;
    public ImageButton refreshButton;
    /**
     * Polled once a second by ReadyCheckRunnable on WaitForReadyThread; the first time it reads
     * true, that thread stops polling, sets up speech and starts the stop proximity task.
     */
    public boolean dataReady = false;
    public EditText studentTagInput;

    /**
     * Starts as the trip or bus status stop array; onDiversionsExpired rebuilds it with diversion
     * stops first and then narrows it through getStopsOnRoute. onDestroy iterates it, so it must
     * be non-null by then.
     */
    public Stop[] stops;
    public Polyline routeLine;
    /**
     * drawDiversionPolylines appends each red diversion line here; the main route line is held
     * separately in routeLine.
     */
    public ArrayList<Polyline> routeLines = new ArrayList<>();
    public List<BlackSpotEntity> blackSpots;
    public TextClock clockText;
    /**
     * Encoded polyline for the whole route; drawRoute and onDiversionsExpired decode it into
     * routePoints, and onDiversionsExpired replaces it with the diverted route.
     */
    public String encodedRoute;
    /**
     * Decoded form of encodedRoute, refreshed by drawRoute and onDiversionsExpired;
     * getStopsOnRoute returns an empty array while it is null.
     */
    public List<LatLng> routePoints;
    /**
     * Trip setting 130 may replace this; drawRoute draws routeWidth + 5 pixels, so the default 5
     * gives a 10 px line.
     */
    public int routeWidth = 5;
    public boolean routeDrawn = false;
    public boolean passengerCountVisible = false;
    public Context context;
    public ArrayList<Marker> spotMarkers = new ArrayList<>();
    public Handler uiHandler = new Handler();
    /**
     * Delay before PopupDismissTask closes a search popup: 60000 ms is one minute.
     */
    public int popupTimeoutMs = 60000;
    /**
     * Local counter shown in both count views when passengerCountVisible is true; otherwise
     * Globals.onBoardCount is shown instead.
     */
    public int onBoardCount = 0;
    /**
     * Delta sent by sendOnBoardCount mode 1 and shown on the increase button, e.g. 2 gives "2+";
     * trip setting 99 may replace it.
     */
    public int increaseStep = 1;
    /**
     * Kept negative: trip setting 100 holding "3" becomes -3, which labels the button "-3" and is
     * the delta sendOnBoardCount mode 2 sends.
     */
    public int decreaseStep = -1;
    /**
     * Counts accepted route builds; requestRoute lets three through and refuses every later one.
     */
    public int buildCount = 0;

    /**
     * Icon caches filled by resize callbacks: drawStopMarkers uses timingPointIcon once its
     * callback has stored it, StopIconCallback stores busStopIcon, and onDestroy drops the first
     * three.
     */
    public Bitmap busStopIcon = null;
    public Bitmap timingPointIcon = null;
    public Bitmap warningIcon = null;
    public Bitmap facilityIcon = null;
    public Bitmap safetyCameraIcon = null;
    public Bitmap hazardIcon = null;

    /**
     * Base text size in sp for screens whose pixel diagonal exceeds 2000; most panels there use
     * textSizeBase - 8, i.e. 24.
     */
    public int textSizeBase = 32;

    public PopupDismissTask popupDismissTask;
    public StudentListAdapter4 searchListAdapter;
    public TripMapReadyCallback mapReadyCallback;

    /**
     * Students grouped by address with a shared latitude and longitude; buildRouteFromStops adds
     * one destination per group, and null counts as no groups.
     */
    public Hashtable<String, StudentGroup> studentsByAddress = null;

    /**
     * Set by showFinishStop whenever it shows a real stop; onCreateView uses it to skip the
     * last-stop fallback once a finalStop was shown.
     */
    public boolean lastStopReached = false;

    public ArrayList<Marker> studentMarkers = new ArrayList<Marker>();

    /**
     * Receivers registered on the activity in onCreateView and unregistered from it in onDestroy,
     * which then nulls these fields.
     */
    public ToggleDrawRouteReceiver routeToggleReceiver;
    public ToggleDrawStopMarkersReceiver nightModeReceiver;
    public ToggleSetupTtsReceiver stopsToggleReceiver;
    public ToggleFindNearestDiversionReceiver mode2d3dReceiver;
    public NightModeToggleReceiver trafficReceiver;
    public ToggleFacilitySwitchReceiver facilityReceiver;
    public ToggleLockCompSwitchReceiver northReceiver;
    public RefreshSearchReceiver noCardReceiver;
    public SearchListReceiver studentsArriveReceiver;
    public DismissPopupReceiver studentsLeaveReceiver;
    public MapControlReceiver presetReceiver;

    /**
     * Created by setupTts on the wait thread about two seconds after data is ready, so it is null
     * until then and any caller that may run earlier has to check it.
     */
    public TextToSpeech textToSpeech;

    public ArrayList<Marker> facilityMarkers = new ArrayList<Marker>();

    public ArrayList nearbyFacilities = new ArrayList();


    public ConstraintLayout turnsContainer;
    public Timer timingPointTimer;
    /**
     * Unlike the receivers above, these two are registered on context and must be unregistered
     * from that same object in onDestroy.
     */
    private StudentTagReceiver studentTagReceiver;
    private DiversionReceiver diversionReceiver;

    public RouteFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for work outside the lifecycle callbacks: resources in getRouteColor, the media
        // cache in playAudio and receiver registration.
        this.context = context;

        // This Handler is created on the attaching thread, so the posted task runs on that thread after
        // onAttach has returned.
        mainHandler = new Handler();
        mainHandler.post(new NoOpRunnable());

        // Starts a thread with its own Looper that checks dataReady every second; the setup it
        // then runs (speech, stop proximity task) happens off the main thread.
        Thread t = new WaitForReadyThread(RouteFragment.this, context);
        t.start();


    }

    /**
     * Runs in a fixed order: find all views, pick route data, apply setting-driven visibility,
     * wire listeners, start the map and GPS listeners, register receivers, then size panels for
     * the screen. The returned view is mapContainer wrapping routeView, not routeView itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        routeView = inflater.inflate(R.layout.fragment_route, container, false);
        mapView = routeView.findViewById(R.id.routeMapView);

        voiceStopsSwitch = routeView.findViewById(R.id.switchVoiceStops);
        voiceRoutesSwitch = routeView.findViewById(R.id.switchVoiceRoutes);
        nightModeSwitch = routeView.findViewById(R.id.switchNightMode);
        busFullSwitch = routeView.findViewById(R.id.switchBusFull);
        trackSwitch = routeView.findViewById(R.id.switchTrack);
        switch2D3DSwitch = routeView.findViewById(R.id.switch2D3D);
        lockTrafficSwitch = routeView.findViewById(R.id.switchLockTraffic);
        facilitySwitch = routeView.findViewById(R.id.switchFacility);

        voiceStopsLabel = routeView.findViewById(R.id.switchVoiceStopsTxt);
        voiceRoutesLabel = routeView.findViewById(R.id.switchVoiceRoutesTxt);
        nightModeLabel = routeView.findViewById(R.id.switchNightModeTxt);
        voiceTurnsLabel = routeView.findViewById(R.id.switchVoiceTurnsTxt);
        lockCompLabel = routeView.findViewById(R.id.switchLockCompTxt);
        switch2d3dLabel = routeView.findViewById(R.id.switch2D3DTxt);
        trafficLabel = routeView.findViewById(R.id.switchLockTrafficTxt);
        facilityLabel = routeView.findViewById(R.id.switchFacilityTxt);

        studentTagInput = routeView.findViewById(R.id.etStudentTag);
        clockText = routeView.findViewById(R.id.textClock);

        lockCompSwitch = routeView.findViewById(R.id.switchLockComp);
        voiceTurnsSwitch = routeView.findViewById(R.id.switchVoiceTurns);

        decreasePassengersButton = routeView.findViewById(R.id.btnDecreasePas);
        increasePassengersButton = routeView.findViewById(R.id.btnIncreasePas);
        resetCounterButton = routeView.findViewById(R.id.btnResetCounter);

        noCardButton = routeView.findViewById(R.id.btnNoCard);
        studentsBoardedLayout = routeView.findViewById(R.id.constraintLayoutStudentsBoarded);

        contactsButton = routeView.findViewById(R.id.btnOpenContacts);
        contactBaseButton = routeView.findViewById(R.id.btnContactBase);
        buildRouteButton = routeView.findViewById(R.id.btnBuildRoute);
        refreshButton = routeView.findViewById(R.id.btnRefreshBusStatusRoute);

        passengerTitleText = routeView.findViewById(R.id.txtViewPasTitle);
        passengerCountText = routeView.findViewById(R.id.txtViewPasCount);
        routeOnBoardCountText = routeView.findViewById(R.id.txtViewRouteOnBoardCount);

        batteryLevelText = routeView.findViewById(R.id.txtViewBatteryLevel);

        turnsDistanceText = routeView.findViewById(R.id.txtViewTurnsDistance);

        turnsContainer = routeView.findViewById(R.id.turnsContainer);

        turnsHeaderText= routeView.findViewById(R.id.txtViewTurnsHeader);
        turnsArrowImage = routeView.findViewById(R.id.imgViewTurnsArrow);

        routeSpeedText = routeView.findViewById(R.id.txtViewRouteSpeed);
        batteryProgressBar = routeView.findViewById(R.id.progressBarBatteryLife);

        destoCodeText = routeView.findViewById(R.id.txtViewDestoCode);
        infoFrameLayout = routeView.findViewById(R.id.layout_info_frame);

        nextStopLayout = routeView.findViewById(R.id.layout_next_stop);

        timeLayout = routeView.findViewById(R.id.layout_time);

        notificationLayout = routeView.findViewById(R.id.layout_notification_lstat);

        nextStopText = routeView.findViewById(R.id.txtViewNextStop);
        nextStopDistanceText = routeView.findViewById(R.id.txtViewNextStopDistance);
        nextTimingPointText = routeView.findViewById(R.id.txtViewNextTimingPoint);
        nextTimingPointScheduleText = routeView.findViewById(R.id.txtViewNextTimingPointSchedule);

        nextStopNumText = routeView.findViewById(R.id.txtViewNextStopNum);
        nextTimingPointNumText = routeView.findViewById(R.id.txtViewNextTimingPointNum);
        nextNextTimingPointNumText = routeView.findViewById(R.id.txtViewNextNextTimingPointNum);
        finishStopNumText = routeView.findViewById(R.id.txtViewFinishStopPointNum);

        ImageView imgViewStopFrame = routeView.findViewById(R.id.imgView_stop_frame);

        ImageView imgViewTimingFrame = routeView.findViewById(R.id.imgView_timing_frame);
        ImageView imgViewTimingFrame2 = routeView.findViewById(R.id.imgView_timing_frame2);
        ImageView imgViewTimingFrame3 = routeView.findViewById(R.id.imgView_timing_frame3);

        nextNextTimingPointText = routeView.findViewById(R.id.txtViewNextNextTimingPoint);
        nextNextTimingPointScheduleText = routeView.findViewById(R.id.txtViewNextNextTimingPointSchedule);

        finishStopText = routeView.findViewById(R.id.txtViewFinishStopPoint);
        finishStopScheduleText = routeView.findViewById(R.id.txtViewFinishStopSchedule);

        nextTimingPointLayout = routeView.findViewById(R.id.layout_next_timing_point);
        timingPointLayout = routeView.findViewById(R.id.layout_timing_point);
        finishStopLayout = routeView.findViewById(R.id.layout_finish_stop);
        lstatText = routeView.findViewById(R.id.txtViewLStat);

        hazardLayout = routeView.findViewById(R.id.layout_hazard_alert);
        hazardDescriptionText = routeView.findViewById(R.id.txtViewHazardDescription);
        hazardDistanceText = routeView.findViewById(R.id.txtViewHazardDistance);

        hazardTitleText = routeView.findViewById(R.id.txtViewHazardTitle);

        firstStopTimeText = routeView.findViewById(R.id.txtViewFirstStopTimeDesto);
        bearingText = routeView.findViewById(R.id.txtViewBearingRoute);

        routeAlertLayout = routeView.findViewById(R.id.layout_route_alert);
        routeAlertMessageText = routeView.findViewById(R.id.txtViewRouteAlertMessage);
        diversionDistanceText = routeView.findViewById(R.id.txtViewDiversionDistance);




        // Gives the five value columns the same fixed width, BMUtils.DEFAULT_LSTAT_VALUE_WIDTH dp
        // converted to pixels.
        ViewGroup.LayoutParams lstatParams = lstatText.getLayoutParams();
        lstatParams.width = BMUtils.dpToPx(BMUtils.DEFAULT_LSTAT_VALUE_WIDTH);
        lstatText.setLayoutParams(lstatParams);
        ViewGroup.LayoutParams nextStopDistanceParams = nextStopDistanceText.getLayoutParams();
        nextStopDistanceParams.width = BMUtils.dpToPx(BMUtils.DEFAULT_LSTAT_VALUE_WIDTH);
        nextStopDistanceText.setLayoutParams(nextStopDistanceParams);
        ViewGroup.LayoutParams nextTimingPointScheduleParams = nextTimingPointScheduleText.getLayoutParams();
        nextTimingPointScheduleParams.width = BMUtils.dpToPx(BMUtils.DEFAULT_LSTAT_VALUE_WIDTH);
        nextTimingPointScheduleText.setLayoutParams(nextTimingPointScheduleParams);
        ViewGroup.LayoutParams hazardDistanceParams = hazardDistanceText.getLayoutParams();
        hazardDistanceParams.width = BMUtils.dpToPx(BMUtils.DEFAULT_LSTAT_VALUE_WIDTH);
        hazardDistanceText.setLayoutParams(hazardDistanceParams);
        ViewGroup.LayoutParams diversionDistanceParams = diversionDistanceText.getLayoutParams();
        diversionDistanceParams.width = BMUtils.dpToPx(BMUtils.DEFAULT_LSTAT_VALUE_WIDTH);
        diversionDistanceText.setLayoutParams(diversionDistanceParams);

        mapContainer = new MapContainer(getActivity());
        mapContainer.addView(routeView);

        // startTripResponse wins over busStatusResponse; with neither set, stops and encodedRoute
        // stay null, and drawStopMarkers and drawRoute then draw nothing.
        if (Globals.startTripResponse != null) {
            stops = Globals.startTripResponse.getStops();
            encodedRoute = Globals.startTripResponse.getRoute();
        } else if (Globals.busStatusResponse != null) {
            stops = Globals.busStatusResponse.getStops();
            encodedRoute = Globals.busStatusResponse.getRoute();
        }



        //Only show the BusFull if it's been set
        if (Globals.tripAppSettings != null) {
            // Only the exact string "True" shows the switch; a missing key or any other value
            // hides it, and with no trip settings at all the layout's own visibility stands.
            if (Globals.tripAppSettings.get(97) != null) {
                if (Globals.tripAppSettings.get(97).equals("True"))
                    busFullSwitch.setVisibility(View.VISIBLE);
                else busFullSwitch.setVisibility(View.GONE);
            } else busFullSwitch.setVisibility(View.GONE);
        }


        //Only show the button if its been ticked
        if (Globals.tripAppSettings != null) {
            // Setting 98 drives all five counter views together and sets passengerCountVisible,
            // which decides whether the count views show the local onBoardCount or
            // Globals.onBoardCount.
            if (Globals.tripAppSettings.get(98) != null) {
                if (Globals.tripAppSettings.get(98).equals("True")) {
                    increasePassengersButton.setVisibility(View.VISIBLE);
                    decreasePassengersButton.setVisibility(View.VISIBLE);
                    resetCounterButton.setVisibility(View.VISIBLE);
                    passengerCountText.setVisibility(View.VISIBLE);
                    passengerTitleText.setVisibility(View.VISIBLE);
                    passengerCountVisible = true;


                } else {
                    increasePassengersButton.setVisibility(View.GONE);
                    decreasePassengersButton.setVisibility(View.GONE);
                    resetCounterButton.setVisibility(View.GONE);
                    passengerCountText.setVisibility(View.GONE);
                    passengerTitleText.setVisibility(View.GONE);
                }
            } else {
                increasePassengersButton.setVisibility(View.GONE);
                decreasePassengersButton.setVisibility(View.GONE);
                resetCounterButton.setVisibility(View.GONE);
                passengerCountText.setVisibility(View.GONE);
                passengerTitleText.setVisibility(View.GONE);
            }

            // Setting 99 replaces increaseStep only when BMUtils.isInteger accepts it, so a
            // non-numeric value keeps the default 1.
            if (Globals.tripAppSettings.get(99) != null) {
                String passengerCountSetting = Globals.tripAppSettings.get(99);
                if (BMUtils.isInteger(passengerCountSetting)) {
                    increaseStep = Integer.parseInt(passengerCountSetting);
                }
            }

            if (Globals.tripAppSettings.get(100) != null) {
                String passengerCountSetting = Globals.tripAppSettings.get(100);
                if (BMUtils.isInteger(passengerCountSetting)) {
                    decreaseStep = Integer.parseInt(passengerCountSetting) * -1;
                }
            }

            String routeWidthSetting = Globals.tripAppSettings.get(130);
            if (Globals.tripAppSettings.get(130) != null) {
                if (BMUtils.isInteger(routeWidthSetting)) {
                    routeWidth = Integer.parseInt(routeWidthSetting);
                }

            }

        }

        if (Globals.busAppSettings != null) {
            // Settings 69 and 70 each show their button on "True" and hide it otherwise; a missing
            // key leaves the layout default.
            if (Globals.busAppSettings.get(69) != null) {
                if (Globals.busAppSettings.get(69).equals("True"))
                    contactBaseButton.setVisibility(View.VISIBLE);
                else contactBaseButton.setVisibility(View.GONE);
            }

            if (Globals.busAppSettings.get(70) != null) {
                if (Globals.busAppSettings.get(70).equals("True"))
                    contactsButton.setVisibility(View.VISIBLE);
                else contactsButton.setVisibility(View.GONE);
            }

            // Setting 46 equal to "True" forces the night mode switch visible; in every other case
            // busStatusResponse.getShowNightMode decides, so Globals.busStatusResponse must be set
            // whenever busAppSettings is.
            if (Globals.busAppSettings.get(46) != null) {
                if (Globals.busAppSettings.get(46).equals("True"))
                    nightModeSwitch.setVisibility(View.VISIBLE);
                else {
                    if (Globals.busStatusResponse.getShowNightMode())
                        nightModeSwitch.setVisibility(View.VISIBLE);
                    else
                        nightModeSwitch.setVisibility(View.GONE);
                }

            } else {
                if (Globals.busStatusResponse.getShowNightMode())
                    nightModeSwitch.setVisibility(View.VISIBLE);
                else
                    nightModeSwitch.setVisibility(View.GONE);
            }


            // Setting 73 shows or hides the no-card button and the boarded-students panel
            // together; a missing key hides both.
            if (Globals.busAppSettings.get(73) != null) {
                if (Globals.busAppSettings.get(73).equals("True")) {
                    noCardButton.setVisibility(View.VISIBLE);
                    studentsBoardedLayout.setVisibility(View.VISIBLE);
                } else {
                    noCardButton.setVisibility(View.GONE);
                    studentsBoardedLayout.setVisibility(View.GONE);
                }
            } else {
                noCardButton.setVisibility(View.GONE);
                studentsBoardedLayout.setVisibility(View.GONE);
            }


        }

        if (Globals.schoolAppSettings != null) {
            // School setting 133 shows the speed readout only on "True"; a missing key hides it.
            if (Globals.schoolAppSettings.get(133) != null) {
                if (Globals.schoolAppSettings.get(133).equals("True")) {
                    routeSpeedText.setVisibility(View.VISIBLE);
                } else {
                    routeSpeedText.setVisibility(View.GONE);
                }
            } else {
                routeSpeedText.setVisibility(View.GONE);
            }
        }

        // The info frame and notification panel are shown only while Globals.isRouteInfoShown is
        // true.
        if (!Globals.isRouteInfoShown) {
            infoFrameLayout.setVisibility(View.GONE);
            notificationLayout.setVisibility(View.GONE);

        } else {
            infoFrameLayout.setVisibility(View.VISIBLE);
            notificationLayout.setVisibility(View.VISIBLE);


        }

        // Hidden at start; onComplete later only enables and restyles the button.
        refreshButton.setVisibility(View.GONE);


        refreshButton.setOnClickListener(new ConfirmClickListener(this));


        // Labels come straight from the steps: increaseStep 1 gives "1+" and decreaseStep -1 gives
        // "-1", the minus sign coming from the negative value itself.
        increasePassengersButton.setText(increaseStep + "+");
        increasePassengersButton.setOnClickListener(new IncrementClickListener(this));

        decreasePassengersButton.setText(decreaseStep + "");
        decreasePassengersButton.setOnClickListener(new DecrementClickListener(this));

        if (Globals.tripAppSettings != null) {
            // Setting 105 can only make the build button visible; otherwise the layout's own
            // visibility stands.
            if (Globals.tripAppSettings.get(105) != null) {
                if (Globals.tripAppSettings.get(105).equals("True")) {
                    buildRouteButton.setVisibility(View.VISIBLE);
                }
            }
        }

        buildRouteButton.setOnClickListener(new BuildRouteClickListener(this));
        resetCounterButton.setOnClickListener(new ResetFullClickListener(this));
        busFullSwitch.setOnCheckedChangeListener(new BusFullCheckedListener(this));
        noCardButton.setOnClickListener(new StudentListClickListener(this));


        contactsButton.setOnClickListener(new ChatTabsClickListener());

        contactBaseButton.setOnTouchListener(new PushTalkTouchListener(this));

        // Both voice switches take their checked state from Globals before their listeners are
        // attached, so this initial setChecked does not fire those listeners.
        voiceStopsSwitch.setChecked(Globals.isVoiceStopsEnabled);
        boolean routeEnabled = Globals.isVoiceRoutesEnabled;
        voiceRoutesSwitch.setChecked(routeEnabled);
        voiceRoutesSwitch.setOnCheckedChangeListener(new VoiceTtsToggleListener());

        voiceStopsSwitch.setOnCheckedChangeListener(new RouteTtsToggleListener());

        lockCompSwitch.setOnCheckedChangeListener(new ExclusiveCheckedListener(this));
        switch2D3DSwitch.setOnCheckedChangeListener(new ZoomToggleListener(this));

        // Compared with lowercase "false": only that exact value hides the traffic switch, and
        // INVISIBLE keeps its space in the layout. Globals.schoolAppSettings must be non-null
        // here.
        if (Globals.schoolAppSettings.get(220) != null) {
            if (Globals.schoolAppSettings.get(220).equals("false")) {
                lockTrafficSwitch.setVisibility(View.INVISIBLE);
            }
        }

        lockTrafficSwitch.setOnCheckedChangeListener(new TrafficToggleListener(this));
        facilitySwitch.setOnCheckedChangeListener(new FacilitiesToggleListener(this));


        Globals.findTripById(Globals.currentTripId);

        ViewColorHelper.applyColor(context, R.color.colorPrimaryDark, destoCodeText);

        String destoCode = "";


        if(Globals.schoolAppSettings != null) {
            // School setting 186 shows the bearing text on "True"; otherwise it is INVISIBLE,
            // keeping its layout space.
            if(Globals.schoolAppSettings.get(186) != null
                    && Globals.schoolAppSettings.get(186).equals("True")) {
                bearingText.setVisibility(View.VISIBLE);
            } else {
                bearingText.setVisibility(View.INVISIBLE);
            }
        } else {
            bearingText.setVisibility(View.INVISIBLE);
        }


        // Destination code from the same response that supplied the route; null or empty leaves
        // the view's layout text.
        if (Globals.startTripResponse != null) {
            if (Globals.startTripResponse.getDestoCode()!= null && !Globals.startTripResponse.getDestoCode().equals("")) {
                destoCode = Globals.startTripResponse.getDestoCode();
                destoCodeText.setText(Globals.startTripResponse.getDestoCode());
            }
        } else if (Globals.busStatusResponse!= null) {
            if (Globals.busStatusResponse.getDestoCode() != null && !Globals.busStatusResponse.getDestoCode().equals("")) {
                destoCode = Globals.busStatusResponse.getDestoCode();
                destoCodeText.setText(Globals.busStatusResponse.getDestoCode());
            }
        }

        String time = "";

        if (Globals.startTripResponse != null) {

                // Time of the first stop in 24-hour HH:mm, from its scheduled time in epoch
                // milliseconds in the device's default time zone; no stops leaves time empty.
                if (Globals.startTripResponse.getStops() != null && Globals.startTripResponse.getStops().length >= 1) {
                    Calendar stopCalendar = Calendar.getInstance();
                    stopCalendar.setTimeInMillis(Globals.startTripResponse.getStops()[0].getScheduledTime());
                    SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm");
                    String displayDate = simpleDate.format(stopCalendar.getTime());

                    time = displayDate;
                }


        } else if (Globals.busStatusResponse != null) {
            if (Globals.busStatusResponse.getStops() != null && Globals.busStatusResponse.getStops().length >= 1) {

                Calendar stopCalendar = Calendar.getInstance();
                stopCalendar.setTimeInMillis(Globals.busStatusResponse.getStops()[0].getScheduledTime());
                SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm");
                String displayDate = simpleDate.format(stopCalendar.getTime());

                time = displayDate;

            }
        }

        // Joins code and time with " - " only when both exist: "X12" and "07:45" give "X12 -
        // 07:45", either one alone is shown bare, and neither hides the view.
        String returnString = destoCode;
        if (!destoCode.equals("") && !time.equals("")) returnString += " - ";
        returnString += time;

        if (returnString.equals("")) {
            firstStopTimeText.setVisibility(View.GONE);
        } else {
            firstStopTimeText.setText(returnString);
        }

        // Initial counter text; updateOnBoardText applies the same choice later.
        if (!passengerCountVisible) {
            routeOnBoardCountText.setText(String.valueOf(Globals.onBoardCount));
        } else {
            routeOnBoardCountText.setText(String.valueOf(onBoardCount));
            passengerCountText.setText(Integer.toString(onBoardCount));

        }




        priorityBearingText = routeView.findViewById(R.id.txtViewPriorityBearing);
        prioritySpeedText = routeView.findViewById(R.id.txtViewPrioritySpeed);
        prioritySendingText = routeView.findViewById(R.id.txtViewPrioritySending);
        priorityLocationText = routeView.findViewById(R.id.txtViewPriorityLocation);
        priorityDirectionText = routeView.findViewById(R.id.txtViewPriorityDirection);

        priorityLayout = routeView.findViewById(R.id.priorityLinearLayout);
        prioritySpeedText.setVisibility(View.GONE);
        priorityLayout.setVisibility(View.GONE);

        // Points the shared traffic-lights listener at this instance, so its callbacks reach
        // whichever RouteFragment created its view last.
        if (Globals.trafficLightsListener != null) {
            Globals.trafficLightsListener.listener = RouteFragment.this;

        }


        // MULTIPLY with green tints the battery bar's progress drawable green.
        batteryProgressBar.getProgressDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);


        // The hosted MapView needs its lifecycle driven by hand: onCreate with the saved state,
        // then onResume, before getMapAsync hands the map to mapReadyCallback. A failure in
        // MapsInitializer is printed and map loading still goes ahead.
        mapReadyCallback = new TripMapReadyCallback(this);

        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }

        mapView.getMapAsync(mapReadyCallback);


        // Each listener gets GPS fixes at most every 1000 ms with no minimum distance, and
        // SpeedTracker and LocationTracker each hold this fragment in their listeners list. Each
        // call replaces the Globals reference to the previous listener object.
        Globals.speedListener = new SpeedTracker();
        Globals.speedListener.listeners.add(this);
        Globals.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000,0, Globals.speedListener);


        Globals.diversionListener = new LocationTracker();
        Globals.diversionListener.listeners.add(this);
        Globals.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000,0, Globals.diversionListener);

        // The route alert panel mirrors Globals.isRegionEntered at creation; onDiversionsExpired
        // applies the same rule again after merging diversions.
        if (Globals.isRegionEntered)
            routeAlertLayout.setVisibility(View.VISIBLE);
        else
            routeAlertLayout.setVisibility(View.GONE);




        // Custom-action receivers registered on the activity; onDestroy unregisters each non-null
        // one from getActivity(), which must still be the same activity.
        IntentFilter intentFilter10 = new IntentFilter();
        intentFilter10.addAction("pelritro.busminderdriver.ToggleFragStops");
        stopsToggleReceiver = new ToggleSetupTtsReceiver(this);
        getActivity().registerReceiver(stopsToggleReceiver, intentFilter10);

        IntentFilter intentFilter9 = new IntentFilter();
        intentFilter9.addAction("pelritro.busminderdriver.ToggleFragNightmode");
        nightModeReceiver = new ToggleDrawStopMarkersReceiver(this);
        getActivity().registerReceiver(nightModeReceiver, intentFilter9);

        IntentFilter intentFilter8 = new IntentFilter();
        intentFilter8.addAction("pelritro.busminderdriver.ToggleFragRoute");
        routeToggleReceiver = new ToggleDrawRouteReceiver(this);
        getActivity().registerReceiver(routeToggleReceiver, intentFilter8);

        IntentFilter intentFilter7 = new IntentFilter();
        intentFilter7.addAction("pelritro.busminderdriver.ToggleFragNorth");
        northReceiver = new ToggleLockCompSwitchReceiver(this);
        getActivity().registerReceiver(northReceiver, intentFilter7);

        IntentFilter intentFilter6 = new IntentFilter();
        intentFilter6.addAction("pelritro.busminderdriver.ToggleFrag2D3D");
        mode2d3dReceiver = new ToggleFindNearestDiversionReceiver(this);
        getActivity().registerReceiver(mode2d3dReceiver, intentFilter6);

        IntentFilter intentFilter5 = new IntentFilter();
        intentFilter5.addAction("pelritro.busminderdriver.ToggleFragTraffic");
        trafficReceiver = new NightModeToggleReceiver(this);
        getActivity().registerReceiver(trafficReceiver, intentFilter5);

        IntentFilter intentFilter11 = new IntentFilter();
        intentFilter11.addAction("pelritro.busminderdriver.ToggleFragFacility");
        facilityReceiver = new ToggleFacilitySwitchReceiver(this);
        getActivity().registerReceiver(facilityReceiver, intentFilter11);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("pelritro.busminderdriver.NoCardConfirmDriver");
        noCardReceiver = new RefreshSearchReceiver(this);
        getActivity().registerReceiver(noCardReceiver, intentFilter2);

        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("pelritro.busminderdriver.StudentsAtStopArrive");
        studentsArriveReceiver = new SearchListReceiver(this);
        getActivity().registerReceiver(studentsArriveReceiver, intentFilter3);

        IntentFilter intentFilter4 = new IntentFilter();
        intentFilter4.addAction("pelritro.busminderdriver.StudentsAtStopLeave");
        studentsLeaveReceiver = new DismissPopupReceiver(this);
        getActivity().registerReceiver(studentsLeaveReceiver, intentFilter4);

        IntentFilter intentFilter12 = new IntentFilter();
        // The four P1 to P4 "up" actions share one MapControlReceiver.
        intentFilter12.addAction("android.intent.action.P1.up");
        intentFilter12.addAction("android.intent.action.P2.up");
        intentFilter12.addAction("android.intent.action.P3.up");
        intentFilter12.addAction("android.intent.action.P4.up");
        presetReceiver = new MapControlReceiver(this);
        getActivity().registerReceiver(presetReceiver, intentFilter12);

        studentTagInput.addTextChangedListener(new TagEntryWatcher(this));

        DisplayMetrics metrics = new DisplayMetrics();
        ((TripActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

// does not include virtual navigation bar in calculation
        int realHeight = metrics.heightPixels;
        int realWidth = metrics.widthPixels;
        // Screen diagonal in pixels: 1080x1920 gives sqrt(1166400 + 3686400) ≈ 2202, a large
        // layout, while 800x1280 gives about 1509, between the two thresholds.
        int screenSize = (int) Math.sqrt(realHeight * realHeight + realWidth * realWidth);

        // The threshold is 1500 pixels of diagonal, compared with screenSize below.
        int YOUR_DIAGONAL_INCHES_SIZE=1500;

        // Below 1500 px the battery readout, lockCompSwitch, the 2D/3D switch, the first-stop time
        // and both extra panels are hidden, and the no-card button and boarded panel each lose 6
        // px of height.
        if (screenSize<YOUR_DIAGONAL_INCHES_SIZE) {
            batteryLevelText.setVisibility(View.GONE);

            batteryProgressBar.setVisibility(View.GONE);

            lockCompSwitch.setVisibility(View.GONE);

            switch2D3DSwitch.setVisibility(View.GONE);

            firstStopTimeText.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) noCardButton.getLayoutParams();
            params.height= params.height-6;
            noCardButton.setLayoutParams(params);

            params = (ConstraintLayout.LayoutParams) studentsBoardedLayout.getLayoutParams();
            params.height= params.height-6;
            studentsBoardedLayout.setLayoutParams(params);
            nextTimingPointLayout.setVisibility(View.GONE);

            finishStopLayout.setVisibility(View.GONE);

        }

        // Between 1500 and 2000 only the two extra panels are hidden; exactly 2000 matches neither
        // branch and leaves them and the text sizes as they are.
        if (screenSize<2000) {
            nextTimingPointLayout.setVisibility(View.GONE);

            finishStopLayout.setVisibility(View.GONE);
        } else {

            if (screenSize>2000) {

                nextTimingPointLayout.setVisibility(View.VISIBLE);

                finishStopLayout.setVisibility(View.VISIBLE);

                // setTextSize takes sp, so with textSizeBase 32 the main timing point texts are 32
                // sp, most others 24 sp, and the clock and lstat text 42 sp.
                clockText.setTextSize(42);
                nextStopText.setTextSize(textSizeBase-8);
                nextTimingPointText.setTextSize(textSizeBase);
                nextNextTimingPointText.setTextSize(textSizeBase-8);
                finishStopText.setTextSize(textSizeBase-8);
                lstatText.setTextSize(42);

                nextStopDistanceText.setTextSize(textSizeBase-8);
                nextTimingPointScheduleText.setTextSize(textSizeBase);
                nextNextTimingPointScheduleText.setTextSize(textSizeBase-8);
                finishStopScheduleText.setTextSize(textSizeBase-8);


                nextTimingPointNumText.setTextSize(textSizeBase-8);
                finishStopNumText.setTextSize(textSizeBase-8);
                nextNextTimingPointNumText.setTextSize(textSizeBase-8);
                nextStopNumText.setTextSize(textSizeBase-8);
            }

        }


        // The first stop flagged finalStop fills the finish panel; showFinishStop then sets
        // lastStopReached, so the fallback below uses the last array entry only when no stop is
        // flagged.
        if (stops != null && stops.length != 0) {
            for (Stop stop: stops) {
                if (stop.finalStop) {
                    showFinishStop(stop);
                    break;
                }
            }
        }

        if (!lastStopReached) {
            if (stops != null && stops.length >= 1) {
                showFinishStop(stops[stops.length-1]);
            }
        }

        // Registered on context, not the activity, matching the unregister calls in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pelritro.busminderdriver.ChangeStudentStatus");
        studentTagReceiver = new StudentTagReceiver(this);
        context.registerReceiver(studentTagReceiver, intentFilter);

        IntentFilter intentFilter13 = new IntentFilter();
        intentFilter13.addAction("pelritro.busminderdriver.BusStatusRefresh");
        diversionReceiver = new DiversionReceiver(this);
        context.registerReceiver(diversionReceiver, intentFilter13);


        Globals.busStatusResponse.getDiversions();

        // Focuses the tag entry so typed text reaches TagEntryWatcher, asks for the keyboard, then
        // sets the window's soft input state to hidden.
        studentTagInput.requestFocus();
        KeyboardHelper.showKeyboard(studentTagInput);
        ((TripActivity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // Announces the trip start to socket clients each time this view is created.
        Globals.tripSocketServer.broadcast(TripSocketServer.buildStartTripMessage());

        // Third GPS listener, for CameraFollower, on the same 1000 ms, 0 m schedule.
        Globals.cameraLocationListener = new CameraFollower();
        Globals.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000,0, Globals.cameraLocationListener);

        return mapContainer;
    }

    /**
     * Undoes onCreateView and setupTts: cancels the timer, unregisters receivers from the objects
     * they were registered on, removes markers and lines from the shared map, stops the MapView,
     * cancels pending handler work, detaches listeners and shuts down speech.
     */
    @Override
    public void onDestroy() {
        if (timingPointTimer != null) {
            timingPointTimer.cancel();
        }

        if (context != null) {
            if (studentTagReceiver != null) context.unregisterReceiver(studentTagReceiver);
            if (diversionReceiver != null) context.unregisterReceiver(diversionReceiver);
        }
        studentTagReceiver = null;
        diversionReceiver = null;

        Context activity = getActivity();
        if (activity != null) {
            if (stopsToggleReceiver != null) activity.unregisterReceiver(stopsToggleReceiver);
            if (presetReceiver != null) activity.unregisterReceiver(presetReceiver);
            if (studentsLeaveReceiver != null) activity.unregisterReceiver(studentsLeaveReceiver);
            if (studentsArriveReceiver != null) activity.unregisterReceiver(studentsArriveReceiver);
            if (noCardReceiver != null) activity.unregisterReceiver(noCardReceiver);
            if (mode2d3dReceiver != null) activity.unregisterReceiver(mode2d3dReceiver);
            if (trafficReceiver != null) activity.unregisterReceiver(trafficReceiver);
            if (facilityReceiver != null) activity.unregisterReceiver(facilityReceiver);
            if (northReceiver != null) activity.unregisterReceiver(northReceiver);
            if (nightModeReceiver != null) activity.unregisterReceiver(nightModeReceiver);
            if (routeToggleReceiver != null) activity.unregisterReceiver(routeToggleReceiver);
        }

        // stops must be non-null here; each marker is removed from the map and detached from its
        // Stop so later draws start clean.
        for (Stop stop : stops) {
            if (stop.getStopMarker() != null) {
                stop.getStopMarker().remove();
                stop.setStopMarker(null);
            }
        }

        if (routeLine != null) {
            routeLine.remove();
        }

        // googleMap is static, so clear() also removes region polygons, diversion lines and
        // markers that any other instance drew on it.
        if (googleMap != null) {
            googleMap.clear();
        }

        timingPointIcon = null;
        busStopIcon = null;
        warningIcon = null;

        // Drops a pending posted task and any other posts so they cannot run after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        mapReadyCallback = null;
        // mapView gets onPause then onDestroy, mirroring the onCreate and onResume calls in
        // onCreateView.
        if (mapView != null) {
            mapView.onPause();
            mapView.onDestroy();
        }
        mapView = null;

        if (searchListAdapter != null) {
            searchListAdapter.clear();
            searchListAdapter = null;
        }

        // Cancels a pending PopupDismissTask so it cannot fire on a destroyed fragment.
        uiHandler.removeCallbacksAndMessages(null);
        popupDismissTask = null;
        popupWindow = null;

        // Listeners are cleared before each view reference is dropped so the views no longer hold
        // this fragment.
        voiceStopsSwitch.setOnCheckedChangeListener(null);
        voiceStopsSwitch = null;
        voiceRoutesSwitch.setOnCheckedChangeListener(null);
        voiceRoutesSwitch = null;
        nightModeSwitch.setOnCheckedChangeListener(null);
        nightModeSwitch = null;
        trackSwitch.setOnCheckedChangeListener(null);
        trackSwitch = null;
        busFullSwitch.setOnCheckedChangeListener(null);
        busFullSwitch = null;
        switch2D3DSwitch.setOnCheckedChangeListener(null);
        switch2D3DSwitch = null;
        lockTrafficSwitch.setOnCheckedChangeListener(null);
        lockTrafficSwitch = null;
        facilitySwitch.setOnCheckedChangeListener(null);
        facilitySwitch = null;
        lockCompSwitch.setOnCheckedChangeListener(null);
        lockCompSwitch = null;
        voiceTurnsSwitch.setOnCheckedChangeListener(null);
        voiceTurnsSwitch = null;

        decreasePassengersButton.setOnClickListener(null);
        decreasePassengersButton = null;
        increasePassengersButton.setOnClickListener(null);
        increasePassengersButton = null;
        resetCounterButton.setOnClickListener(null);
        resetCounterButton = null;
        noCardButton.setOnClickListener(null);
        noCardButton = null;
        contactsButton.setOnClickListener(null);
        contactsButton = null;
        contactBaseButton.setOnClickListener(null);
        contactBaseButton = null;
        buildRouteButton.setOnClickListener(null);
        buildRouteButton = null;
        refreshButton.setOnClickListener(null);
        refreshButton = null;

        routeToggleReceiver = null;
        nightModeReceiver = null;
        stopsToggleReceiver = null;
        northReceiver = null;
        mode2d3dReceiver = null;
        trafficReceiver = null;
        facilityReceiver = null;
        noCardReceiver = null;
        studentsArriveReceiver = null;
        studentsLeaveReceiver = null;
        presetReceiver = null;

        // Releases the speech engine created by setupTts; it is still null when setup never ran.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }

        super.onDestroy();
    }

    /**
     * Draws a polygon only for regions of type 4, and only when school setting 148 is "True". Fill
     * is red at alpha 25 of 255 (about 10%) with a 10 px red outline. The polygons are not kept,
     * so only googleMap.clear() removes them.
     */
    public static void drawTripRegions(RouteFragment routeFragment, TripRegions[] tripRegions, GoogleMap map) {
        for (TripRegions region : tripRegions) {
            // The setting is re-read for every region and regions of other types are skipped
            // entirely; tripRegions must be non-null.
            if (Globals.schoolAppSettings.get(148) != null && Globals.schoolAppSettings.get(148).equals("True") && region.getTypeId() == 4) {
                PolygonOptions polygonOptions = new PolygonOptions();
                for (LatLng point : PolyUtil.decode(region.getEncodedRegion())) {
                    polygonOptions.add(point);
                }
                polygonOptions.fillColor(ColorUtils.setAlphaComponent(Color.RED, 25));
                polygonOptions.strokeColor(Color.RED);
                polygonOptions.strokeWidth(10.0f);
                map.addPolygon(polygonOptions);
            }
        }
    }

    /**
     * Centres the camera on Globals.busLocation with the given zoom and tilt and the fix's GPS
     * bearing, so the map turns with the bus's heading; Globals.busLocation is read before the map
     * null check and must be set.
     */
    public static void updateCameraPosition(RouteFragment routeFragment, int zoom, int tilt) {
        LatLng busPosition = new LatLng(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude());
        float bearing = Globals.busLocation.location.getBearing();
        CameraPosition cameraPosition = new CameraPosition(busPosition, zoom, tilt, bearing);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);

        if (googleMap != null) {
            googleMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Sends the bus position, the current time in ms and a delta: increaseStep for mode 1,
     * decreaseStep (negative) for mode 2, and 0 for any other mode. The response is discarded by
     * NoOpCallback.
     */
    public static void sendOnBoardCount(RouteFragment routeFragment, int mode) {
        UpdateOnBoardCount updateOnBoardCount;
        if (mode == 1) {
            updateOnBoardCount = new UpdateOnBoardCount(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(),
                    System.currentTimeMillis(), routeFragment.increaseStep);
        } else if (mode == 2) {
            updateOnBoardCount = new UpdateOnBoardCount(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(),
                    System.currentTimeMillis(), routeFragment.decreaseStep);
        } else {
            updateOnBoardCount = new UpdateOnBoardCount(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(),
                    System.currentTimeMillis(), 0);
        }
        Globals.retrofitManager.CallUpdateOnBoardCount(updateOnBoardCount).enqueue(new NoOpCallback());
    }

    /**
     * Called on the wait thread by ReadyCheckRunnable, so the sleep blocks that thread rather than
     * the UI. An interrupt is logged and rethrown as RuntimeException. With no attached activity
     * no speech engine is created and textToSpeech stays null; otherwise the engine is built for
     * an explicit engine package and TtsInitListener handles its init result.
     */
    public static void setupTts(final RouteFragment routeFragment, final Context context) {

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Globals.logCustomAction(118, -1, "setupTTS Thread Sleep exception " + e.getMessage());
            throw new RuntimeException(e);
        }

        Activity currentActivity = routeFragment.getActivity();
        if (currentActivity == null) {
            Globals.logCustomAction(118, -1, "setupTTS No Route Frag, so not Starting ANY STOP MONITORING - Not Sure why");
            return;

        } else {
            Globals.logCustomAction(118, -1, "TTS SetUp = ");
        }

        currentActivity.getSharedPreferences("Login", 0).getInt("busID", -1);
        routeFragment.textToSpeech = new TextToSpeech(context,new TtsInitListener(routeFragment, context), "com.google.android.tts");
        Globals.logCustomAction(118, -1, "TTSRoutingListener End Activity LogAction");
}

    /**
     * Removes the old routeLine first so at most one route line exists, then redraws from
     * encodedRoute; a null or empty route leaves the map without one. As a side effect routePoints
     * is refreshed for getStopsOnRoute.
     */
    public void drawRoute(GoogleMap map, int mode) {
        // A null map, such as googleMap before it is assigned, leaves the old line and routePoints
        // untouched.
        if (map == null) return;

        if (routeLine != null) {
            routeLine.remove();
        }

        // Colour priority, last wins: getRouteColor, then the trip response colour when
        // startTripResponse exists, then the fixed #033d5b for mode 1.
        int color = getRouteColor();

        if (encodedRoute != null && !encodedRoute.isEmpty()) {
            routePoints = PolyUtil.decode(encodedRoute);

            if (Globals.startTripResponse != null) {
                color = Color.parseColor(Globals.startTripResponse.getRouteColour());
            }

            if (mode == 1) {
                color = Color.parseColor("#033d5b");
            }

            if (routePoints != null) {
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.clickable(false);
                polylineOptions.color(color);
                polylineOptions.addAll(routePoints);
                polylineOptions.width(routeWidth + 5);
                // zIndex 1 keeps the route under the diversion lines drawn at 5.
                polylineOptions.zIndex(1.0f);
                routeLine = map.addPolyline(polylineOptions);
                routePoints.size();
            }
        }
    }

    /**
     * Redraws one marker per stop, removing the stop's old marker first. Timing points use a
     * cached or default icon, the final timing point a red one loaded asynchronously, and other
     * stops a marker added by StopIconCallback once the bus_stop icon is resized. Markers that
     * arrive through callbacks can appear after this method returns.
     */
    public void drawStopMarkers(final GoogleMap mapController) {
        if (stops == null) return;

        for (final Stop stop :
        stops) {
            int count = stops.length;

            if (stop.getStopMarker() != null) {
                stop.getStopMarker().remove();
            }

            final double lat, lng;
            lat = stop.getLatitude();
            lng = stop.getLongitude();

            // a stop counts as near unless its tracker has arrived or already recorded arrival times
            boolean near = true;

            // Matches trackers by stop id: the first tracker for this stop that has arrived or
            // holds arrival times sets near to false, while trackers with neither are skipped.
            if (StopTracker.stops != null) {
                for (StopArrivalTracker stopTracker: StopTracker.stops) {
                    if (stop.getId() == stopTracker.stopId) {
                        if (!stopTracker.arrived && (stopTracker.arrivalTimes == null || stopTracker.arrivalTimes.isEmpty()))
                            continue;
                        near = false;
                        break;
                    }
                }
            }

            // hh:mm is 12-hour with no AM/PM, so 14:30 shows as "02:30"; for a near stop with a
            // scheduled arrival time, that time replaces the scheduled time.
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm");
            String displayDate = displayFormat.format(new Date(stop.getScheduledTime()));

            if (near && stop.getScheduledArrivalTime() != null) {
                displayFormat = new SimpleDateFormat("hh:mm");
                displayDate = displayFormat.format(new Date(stop.getScheduledArrivalTime()));
            }


            MarkerOptions markerOptions;
            Marker marker;
            final String finalDisplayDate = displayDate;
            final LatLng position = new LatLng(lat, lng);
            if (stop.getIsTimingPoint()) {

                // The first pass only starts resizing time_point; until its callback stores
                // timingPointIcon, timing points get the default marker at hue 210 below.
                if (timingPointIcon == null) {

                    BMUtils.resizeMapIcons("time_point",
                            BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
                            BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE), new BMUtils.BitmapCallback(){

                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            timingPointIcon = bitmap;
                        }


                    });
                }

                // The final timing point, flagged finalStop or last in the array by reference,
                // gets a freshly resized time_point_red icon; its marker is added in the callback,
                // and continue skips the regular timing point marker.
                if (stop.finalStop || stops[stops.length-1] == stop) {

                    BMUtils.resizeMapIcons("time_point_red",
                            BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
                            BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE), new BMUtils.BitmapCallback(){

                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(position);
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                            markerOptions.title(stop.getName());
                            markerOptions.snippet(finalDisplayDate);
                            Marker marker = mapController.addMarker(markerOptions);
                            stop.setStopMarker(marker);

                        }


                    });




                    continue;
                }



                if (timingPointIcon != null) {
                    markerOptions = new MarkerOptions();
                    markerOptions.position(position);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(timingPointIcon));
                    markerOptions.title(stop.getName());
                    markerOptions.snippet(finalDisplayDate);
                    marker = mapController.addMarker(markerOptions);
                    stop.setStopMarker(marker);
                } else {
                    markerOptions = new MarkerOptions();
                    markerOptions.position(position);
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210.0f));
                    markerOptions.title(stop.getName());
                    markerOptions.snippet(finalDisplayDate);
                    marker = mapController.addMarker(markerOptions);
                    stop.setStopMarker(marker);
                }

            } else {
                // Ordinary stops get their marker from StopIconCallback, which also caches the
                // bitmap in busStopIcon and switches to the red icon for the final stop.
                if (busStopIcon == null) {

                    BMUtils.resizeMapIcons("bus_stop",
                            BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
                            BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
                            new StopIconCallback(this, stop, mapController, position, finalDisplayDate));


                }
            }
        }
    }

    /**
     * For each fix, shows the straight-line distance to the nearest unvisited diversion; nothing
     * changes when there is none or its encoded route is empty.
     */
    @Override
    public void onLocationUpdate(Location location) {
        Diversion nearestDiversion = findNearestDiversion(location);
        if (nearestDiversion == null)
            return;

        if (nearestDiversion.getEncodedRoute().length() == 0)
            return;

        // Only the first point of the diversion route stands for its location.
        LatLng latLng = PolyUtil.decode(nearestDiversion.getEncodedRoute()).get(0);
        Location divLoc = new Location("");
        divLoc.setLatitude(latLng.latitude);
        divLoc.setLongitude(latLng.longitude);

        float distance = location.distanceTo(divLoc);

        // At 1000 m or more it shows kilometres to one decimal, 1530 m giving "1.5 km"; below that
        // it rounds metres, so 999.6 m shows "1000 m".
        if (distance >= 1000) {
            final DecimalFormat decimalFormat = new DecimalFormat("#.#");
            diversionDistanceText.setText(decimalFormat.format(distance / 1000) + " km");
        } else {
            diversionDistanceText.setText(String.valueOf(Math.round(distance)) + " m");
        }

    }

    /**
     * Scans Globals.activeDiversions, which must be non-null, for the unvisited diversion whose
     * first route point is closest. Because the comparison uses <=, a tie goes to the later entry.
     * An exception while decoding skips that diversion. Returns null when the list is empty or
     * every entry is visited.
     */
    public static Diversion findNearestDiversion(Location location) {
        Diversion nearestDivision = null;
        for (Diversion div :
                Globals.activeDiversions) {
            try {
                // Until a first candidate is chosen, visited diversions and those with an empty
                // route are skipped; after that an empty route throws on get(0) and the catch
                // skips it.
                if (nearestDivision == null && (div.isVisitedDiversion() || PolyUtil.decode(div.getEncodedRoute()).isEmpty())) continue;
                if (nearestDivision != null) {

                    LatLng divLoc1 = PolyUtil.decode(div.getEncodedRoute()).get(0);
                    Location location1 = new Location("");
                    location1.setLatitude(divLoc1.latitude);
                    location1.setLongitude(divLoc1.longitude);

                    LatLng divLoc2 = PolyUtil.decode(nearestDivision.getEncodedRoute()).get(0);
                    Location location2 = new Location("");
                    location2.setLatitude(divLoc2.latitude);
                    location2.setLongitude(divLoc2.longitude);

                    if (div.isVisitedDiversion()) continue;
                    // Both distances are straight-line Location.distanceTo from the fix,
                    // recomputed from the decoded routes on each comparison.
                    if (!(location.distanceTo(location1) <= location.distanceTo(location2)))
                        continue;
                }


                nearestDivision = div;
            } catch (Exception ex) {

            }


        }

        return nearestDivision;
    }

    /**
     * Collects destinations for requestRoute: one LocationRecord per stop with that stop's
     * students, then one per address group. It returns without a request only when stops and
     * studentsByAddress are both null or empty. Each stop's getStudents array must be non-null.
     */
    public void buildRouteFromStops(Thread t) {

        if (stops == null || stops.length == 0) {
            if (studentsByAddress == null || studentsByAddress.size() == 0) {
                return;
            }
        }

        ArrayList<LocationRecord> locationGroups = new ArrayList<LocationRecord>();

        //First find the stops and add students
        if (stops != null) {
            for (Stop stop : stops) {

                Location stopLoc = new Location("newstop");
                stopLoc.setLatitude(stop.getLatitude());
                stopLoc.setLongitude(stop.getLongitude());


                LocationRecord locationRecord = new LocationRecord(stopLoc);
                int studentIds[] = stop.getStudents();

                for (int studentId : studentIds) {
                    // Students are looked up by id in Globals and added as samples of the stop's
                    // record.
                    Student student = Globals.findStudentById(studentId);
                    locationRecord.samples.add(student);
                }
                locationGroups.add(locationRecord);

            }
        }

        //Add students that are not on stops
        if (studentsByAddress != null) {
            for (StudentGroup studentGroup: studentsByAddress.values()) {

                Location addressLoc = new Location("newstop");
                addressLoc.setLatitude(studentGroup.latitude);
                addressLoc.setLongitude(studentGroup.longitude);

                LocationRecord locationRecord = new LocationRecord(addressLoc);


                for (Student student : studentGroup.students) {
                    locationRecord.samples.add(student);
                }
                locationGroups.add(locationRecord);



            }
        }

        requestRoute(t, locationGroups);
    }

    /**
     * Merges new diversions into the route: registers their stops and voice waypoints with the
     * routing listener, prepends their stops, rewrites encodedRoute, then redraws the route,
     * filters stops to it, redraws markers and diversion lines, and announces the change by dialog
     * and speech.
     */
    @Override
    public void onDiversionsExpired(ArrayList<Diversion> diversions) {
        for (Diversion div :
                diversions) {

            // When Globals.routingLocationListener is set, each diversion stop gets a
            // StopArrivalTracker in the static StopTracker.stops list and each voice waypoint
            // becomes a VoiceSegment2. A segment with no waypoints ends that loop, so later
            // segments of the same diversion are not added.
            StopTracker stopTracker = Globals.routingLocationListener;
            if (stopTracker != null) {
                Stop[] stops = div.getStops();

                if (stops != null) {
                    for (Stop stop: stops) {
                        StopArrivalTracker stopArrival = new StopArrivalTracker(stop, stopTracker.activity, stopTracker);
                        StopTracker.stops.add(stopArrival);
                    }
                }

                stopTracker = Globals.routingLocationListener;

                VoiceSegment voiceSegments[] = div.getVoicePrompts();
                if (voiceSegments != null) {
                    for (VoiceSegment voiceSegment : voiceSegments) {
                        if (voiceSegment.getWaypoints() == null) {
                            break;
                        }
                        for (VoiceSegmentWaypoint waypoint : voiceSegment.getWaypoints()) {
                            stopTracker.voiceWaypoints.add(new VoiceSegment2(waypoint));
                        }
                    }
                }
            }

            // Diversion stops go first, then the previous stops: 2 diversion stops and 10 old ones
            // give a 12-entry array with the diversion stops at 0 and 1. Each diversion stop is
            // marked onDiversion, plus diversionTypeEnd for TripPhase.END diversions.
            final Stop[] oldStops = stops;
            stops = new Stop[div.getStops().length+oldStops.length];

            int stopCounter=0;
            for (int i=0; i < div.getStops().length; i++) {

                Stop s = div.getStops()[i];
                s.onDiversion = true;
                if (div.getDiversionType() == TripPhase.END) {
                    s.diversionTypeEnd = true;
                }


                String s2 = s.getName();
                stops[stopCounter] = s;
                stopCounter++;
            }

            for (int stopIndex=0; stopIndex < oldStops.length; stopIndex++) {
                oldStops[stopIndex].getName();

                stops[stopCounter] = oldStops[stopIndex];
                stopCounter++;
            }

            String currentRoute = encodedRoute;
            String newDiv = div.getEncodedRoute();
            // Diversion.divertRouteLine merges the diversion route into the current one for this
            // trip and diversion type; with several diversions each applies to the route left by
            // the previous one.
            String tmp = Diversion.divertRouteLine(currentRoute,newDiv, Globals.currentTripId, div.getDiversionType());






            encodedRoute = tmp;
        }

        if (Globals.isRegionEntered)
            routeAlertLayout.setVisibility(View.VISIBLE);
        else
            routeAlertLayout.setVisibility(View.GONE);

        // routePoints must reflect the merged route before getStopsOnRoute filters stops against
        // it.
        routePoints = PolyUtil.decode(encodedRoute);
        if (routePoints != null) {
            int points = routePoints.size();
        }

        drawRoute(googleMap,0);
        List<LatLng> diversionPoints = PolyUtil.decode(Globals.busStatusResponse.getRoute());

        // Only stops within 50 m of the merged route survive, so old stops the new line no longer
        // passes are dropped; markers are then drawn from that filtered array.
        stops = getStopsOnRoute();
        drawStopMarkers(googleMap);
        drawDiversionPolylines(diversions);



        // Show a popup
        final ConfirmDialog confirmDialog = new ConfirmDialog(context, "New Diversion", "A new diversion has been added to the map.\nThis message will disappear in 5 seconds");
        confirmDialog.create().show();

        String voicePrompt = "A new diversion is currently under way, your map has been updated";
        // textToSpeech must already exist here; it is created by setupTts.
        textToSpeech.speak(voicePrompt, TextToSpeech.QUEUE_ADD, null);


        // The Handler uses the calling thread's Looper; DismissDialogTask runs after 5000 ms,
        // matching the five seconds the dialog text promises.
        new Handler().postDelayed(new DismissDialogTask(confirmDialog), 5 * 1000);
    }

    /**
     * Guards, then sends: an empty list shows a dialog, interrupts t and returns. Otherwise
     * buildCount goes up and the Maps route request is queued with RouteResponseCallback, which
     * receives the same groups and thread.
     */
    public void requestRoute(Thread t, ArrayList<LocationRecord> locationGroups) {

        if (locationGroups.size() <= 0) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), "No Destinations", "There are no students on board, or students do not have a set address!");
            dialog.create().show();

            t.interrupt();
            return;
        }

        // buildCount goes 0 to 1 to 2 to 3 over the first three builds; once it is 3 the limit
        // dialog appears, no request is sent and t is not interrupted.
        if (buildCount < 3) {
            buildCount++;
        } else {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), "Maximum Builds Exceeded", "You can only build a route a maximum of 3 times!");
            dialog.create().show();
            return;
        }

        LatLng schoolLoc;

        // The school location comes from whichever response exists, falling back to 0,0 when
        // neither is set, and is sent with the groups.
        if (Globals.startTripResponse != null) {
            schoolLoc = new LatLng(Globals.startTripResponse.getSchoolLatitude(), Globals.startTripResponse.getSchoolLongitude());

        } else if (Globals.busStatusResponse != null) {
            schoolLoc = new LatLng(Globals.busStatusResponse.getSchoolLatitude(), Globals.busStatusResponse.getSchoolLongitude());
        } else {
            schoolLoc = new LatLng(0,0);
        }



        GoogleMapsRouteRequest googleMapsRouteRequest = new GoogleMapsRouteRequest(locationGroups, schoolLoc);
        Globals.retrofitManager.CallGoogleMapsRoute(googleMapsRouteRequest).enqueue(new RouteResponseCallback(this, locationGroups, t));
    }

    @Override
    public void showSpeed(double speed) {
        // %.0f rounds to a whole number, so 47.6 shows "48"; the format uses the default locale.
        @SuppressLint("DefaultLocale") String result = String.format("%.0f", speed);
        routeSpeedText.setText(result);


    }

    @Override
    public void zoomReset() {
        // Puts Globals.defaultZoomLevel back to BMUtils.DEFAULT_ZOOM_LEVEL after playVoicePrompt
        // may have changed it.
        Globals.defaultZoomLevel = BMUtils.DEFAULT_ZOOM_LEVEL;
    }

    /**
     * Given a fix, hides the alert panel when no unvisited diversion exists; otherwise labels it
     * "Diversion Ahead" and shows the distance that onLocationUpdate fills in.
     */
    @Override
    public void onRouteLeft(Location location) {
        Diversion nearestDiversion = findNearestDiversion(location);
        if (nearestDiversion == null) {
            routeAlertLayout.setVisibility(View.GONE);
        }
        else {
            routeAlertMessageText.setText("Diversion Ahead");
            diversionDistanceText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Night mode gives white; without a nightModeSwitch view, or with a null or empty bus status
     * colour, #033D5B; otherwise the bus status colour, which Color.parseColor rejects with an
     * exception if malformed.
     */
    public int getRouteColor() {
        int color;

        if (nightMode) {
            color = context.getResources().getColor(R.color.colorWhite);
        } else {

            if (nightModeSwitch == null) {
                color = Color.parseColor("#033D5B");
            } else {
                if (Globals.busStatusResponse.routeColor() == null || Globals.busStatusResponse.routeColor().equals("")) {
                    color = Color.parseColor("#033D5B");
                } else
                    color = Color.parseColor(Globals.busStatusResponse.routeColor());
            }





        }
        return color;
    }

    /**
     * Logs the entry with the diversion id, switches the alert text and hides the distance while
     * keeping its space.
     */
    @Override
    public void onDiversionEntered(int diversionID) {
        Globals.logCustomAction(98, diversionID, "bus has entered a diversion of id : " + String.valueOf(diversionID));
        routeAlertMessageText.setText("Currently on diversion");
        diversionDistanceText.setVisibility(View.INVISIBLE);

    }

    @Override
    public void playVoicePrompt(int zoomLevel, String soundUrl, String text){
        Globals.defaultZoomLevel = zoomLevel;
        // Sets the shared zoom level first, then plays the clip and speaks the text as playAudio
        // describes.
        playAudio(soundUrl, text);
    }

    /**
     * Play the audio file at the given URL, then speak the text
     * @param soundURL
     */
    public void playAudio(final String soundURL, final String text) {

        MediaCache mediaCache = new MediaCache(context);
        // The player is created up front and released on every path that does not end in playback;
        // after playback the completion listener releases it.
        final MediaPlayer mp = new MediaPlayer();

        // No URL: only the text is spoken, queued after current speech, and only once textToSpeech
        // exists.
        if (soundURL == null || soundURL.equals("")) {
            mp.release();
            if (text != null && !text.equals("")) {
                if (textToSpeech != null) {
                    textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
                }
            }
        } else {
            String mediaPath = mediaCache.getMediaPath(soundURL);

            // "none" means not cached: the clip is downloaded on a new thread and
            // SpeechAudioCallback plays it or falls back to speech.
            if (mediaPath.equals("none")) {
                ArrayList<String> urlList = new ArrayList<String>();
                urlList.add(soundURL);

                MediaCache.Callback callback = new SpeechAudioCallback(this, mp, mediaCache, soundURL, text);
                Thread thread = new Thread(new DownloadMediaTask(mediaCache, urlList, callback));
                thread.start();
            } else {

                // Cached clip: prepare() blocks the calling thread until the file is ready, and
                // the text is spoken only after the clip completes.
                try {
                    mp.reset();
                    mp.setDataSource(mediaCache.getMediaPath(soundURL));
                    mp.prepare();
                    mp.start();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            if (text == null || text.equals("")) {
                                return;
                            } else {
                                if (textToSpeech != null) {
                                    textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure setting up or starting playback falls back to speaking the text
                    // straight away.
                    mp.release();
                    if (text == null || text.equals("")) {
                        return;
                    } else {
                        if (textToSpeech != null) {
                            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
                        }
                    }
                }


            }
        }
    }













    /**
     * Fills the finish panel; null shows "---", "--:--" and "--". A real stop sets lastStopReached
     * and shows its scheduled arrival time if set, else its scheduled time, in 24-hour HH:mm.
     */
    public void showFinishStop(Stop finishStop) {

        if (finishStop == null) {
            finishStopText.setText("---");
            finishStopScheduleText.setText("--:--");
            finishStopNumText.setText("--");
            return;
        }

        lastStopReached = true;

        Date stopTime = new Date(finishStop.getScheduledTime());

        if (finishStop.getScheduledArrivalTime() != null) {
            stopTime = new Date(finishStop.getScheduledArrivalTime());
        }

        final String stopStr = finishStop.getName();

        SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm");
        String displayDate = simpleDate.format(stopTime);

        // Only the text before the first "/" is shown: "Main St / Park Rd" gives "Main St ", and a
        // name that is empty or only slashes gives an empty label.
        StringTokenizer tokenizer = new StringTokenizer(stopStr, "/");

        // The code is shown with a trailing colon, e.g. "A1:"; a missing code leaves the previous
        // text in place.
        if (finishStop.getStopCode()!= null && !finishStop.getStopCode().equals("")) {
            finishStopNumText.setText(finishStop.getStopCode() + ":");
        }

        String stopName = "";
        if (tokenizer.hasMoreElements() || tokenizer.hasMoreTokens()) stopName+=tokenizer.nextToken();

        finishStopText.setText(stopName);
        finishStopScheduleText.setText(displayDate);
    }

    /**
     * Returns the stops within 50 m of routePoints in their original order, or an empty array when
     * either is null. Path segments are treated as geodesic: a stop 30 m off the line stays, one
     * 80 m off is dropped.
     */
    public Stop[] getStopsOnRoute() {
        if (!(routePoints != null && stops != null)) {
            return new Stop[0];
        }

        ArrayList<Stop> validStops = new ArrayList<Stop>();
        ArrayList<Stop> stopsCopy = new ArrayList<Stop>(Arrays.asList(stops));


        for (Stop s : stopsCopy) {
            // Stops with setUpStopArray set are always left out.
            if (s.setUpStopArray) continue;
            boolean validLocation = PolyUtil.isLocationOnPath(new LatLng(s.getLatitude(), s.getLongitude()), routePoints, true, 50);

            if (validLocation) {
                validStops.add(s);
            }

        }

        Iterator<Stop> iterator = validStops.iterator();
        while (iterator.hasNext()) {

            String name = iterator.next().getName().toString();


        }

        Stop[] stopsOnRoute = new Stop[validStops.size()];

        stopsOnRoute = validStops.toArray(stopsOnRoute);

        return stopsOnRoute;
    }

    /**
     * One red line per diversion at z-index 5, drawn above the route at 1, and kept in routeLines.
     * googleMap must be set.
     */
    public void drawDiversionPolylines(ArrayList<Diversion> diversions) {
        for (Diversion diversion :
                diversions) {
            PolylineOptions polylineOptions = new PolylineOptions();
            List<LatLng> latLngs = diversion.getDiversionPolyline();
            polylineOptions.addAll(latLngs);
            polylineOptions.color(Color.RED);
            polylineOptions.zIndex(5.0f);

            Polyline diversionRouteLine = googleMap.addPolyline(polylineOptions);



            routeLines.add(diversionRouteLine);

        }
    }

    /**
     * The popup is 50 px narrower and 400 px shorter than the display, so 1080x1920 gives
     * 1030x1520. With a search view it is centred and dismissed after popupTimeoutMs. Without
     * one it sits at the bottom, is kept in popupWindow, and never times out. popupView must be
     * set first.
     */
    public void showStudentPopup(final Button studentButton, final StudentListAdapter4 studentListAdapter, final SearchView val) {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (val != null) {
            final PopupWindow popup = new PopupWindow(popupView, size.x - 50, size.y - 400, true);

            // Posted on uiHandler, so onDestroy's removeCallbacksAndMessages cancels it if it is
            // still pending.
            popupDismissTask = new PopupDismissTask(val, popup);
            uiHandler.postDelayed(popupDismissTask, popupTimeoutMs); // 60 seconds
            studentListAdapter.popup = popup;

            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.showAtLocation(getView(), Gravity.CENTER, 0, 0);

            // Replaces studentButton's click listener: later clicks only close this popup while it
            // shows and the activity is alive.
            studentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup.isShowing()) {
                        if (!RouteFragment.this.getActivity().isDestroyed()) {
                            popup.dismiss();
                        }
                    }
                }
            });
        } else {
            final PopupWindow popup = new PopupWindow(popupView, size.x - 50, size.y - 400, true);

            popupWindow = popup;
            studentListAdapter.popup = popup;

            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);

            studentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup.isShowing()) {
                        if (!RouteFragment.this.getActivity().isDestroyed()) {
                            popup.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * Returns quietly before onCreateView has looked up the views; otherwise shows the same count
     * choice onCreateView makes.
     */
    public void updateOnBoardText() {
        if (routeOnBoardCountText == null) return;
        if (!passengerCountVisible) {
            routeOnBoardCountText.setText(String.valueOf(Globals.onBoardCount));
        } else {
            routeOnBoardCountText.setText(String.valueOf(onBoardCount));
            passengerCountText.setText(Integer.toString(onBoardCount));
        }
    }

    public void showTurnInstruction(String text, double distance, Drawable drawable) {

        // Each "|" in the text starts a new line.
        text = text.replace("|", "\n");

        turnsHeaderText.setText(text);
        turnsHeaderText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);


        // 1000 m or more shows one-decimal kilometres, 2345 giving "2.3 km"; shorter distances are
        // cut down to 10 m steps, 347.9 giving 340 m and 999.9 giving 990 m.
        if (distance >= 1000) {
            final DecimalFormat decimalFormat = new DecimalFormat("#.#");
            turnsDistanceText.setText(decimalFormat.format(distance / 1000) + " km");
        } else {
            int roundedDistanceTo10M = ((int) distance / 10) * 10;
            turnsDistanceText.setText(String.valueOf(Math.round(roundedDistanceTo10M)) + " m");
        }

        turnsArrowImage.setImageDrawable(drawable);

        turnsDistanceText.setVisibility(View.VISIBLE);
        turnsArrowImage.setVisibility(View.VISIBLE);
        turnsContainer.setVisibility(View.VISIBLE);

    }

    /**
     * View work is posted with runOnUiThread, so this can be called from any thread; it does
     * nothing once the fragment is detached.
     */
    @Override
    public void onComplete() {

        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                refreshButton.setEnabled(true);
                refreshButton.setBackground(context.getResources().getDrawable(R.drawable.alert_popup_background));
            }
        });
    }

    // Hides the keyboard and closes the student popup once the timeout has passed
    public class PopupDismissTask implements Runnable {
        private final SearchView searchView;
        private final PopupWindow popup;

        public PopupDismissTask(SearchView searchView, PopupWindow popup) {
            this.searchView = searchView;
            this.popup = popup;
        }

        @Override
        public void run() {
            // Does nothing once detached; otherwise hides the keyboard for the search view and
            // closes the popup if it is still showing on a live activity.
            if (getActivity() != null) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                if (popup.isShowing() && !getActivity().isDestroyed()) {
                    popup.dismiss();
                }
            }
        }
    }

}
