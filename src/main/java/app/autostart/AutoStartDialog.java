/*
 * Shows a non-cancelable countdown dialog that prompts a driver to start the next scheduled trip
 * and, when one is given, to resume a previous trip. The constructor inflates the layout and fills
 * it from the two TripSchedule objects. showDialog displays it and registers a receiver for bus
 * status refreshes; each refresh hides the dialog and later runs refreshTask, which loads the next
 * schedule and shows the dialog again. updateCountdown recomputes the time left, and once none is
 * left on a refreshed trip it calls autoStartTrip, which resends a start broadcast until a trip is
 * reported started. The static shown flag and build counter stop a second instance from being
 * built or re-shown while one is displayed.
 */
package app.autostart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class AutoStartDialog {
    /**
     * Static, so it spans instances. It is set in the constructor and by showDialog, and cleared only when hideDialog
     * dismisses a dialog that is showing.
     */
    public static boolean shown = false;
    /** Counts built instances, so only the newest one is shown again by refreshTask. */
    private static int builds = 0;
    /**
     * Sequence number copied from builds at construction; it stays 0 when the constructor returned
     * early.
     */
    private int build;
    private Context context;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Created by the first showDialog and reused by later shows, so its cancelable settings are
     * applied only once.
     */
    private AlertDialog dialog;
    /**
     * Set by showDialog only while null and set back to null by hideDialog, so repeated shows do
     * not register it twice.
     */
    private TripStatusReceiver tripStatusReceiver;

    private View view;
    private TextView clock;
    private TextView rtName;
    private TextView countDown;

    private TextView nextTable;
    private Button btnNextRoute;
    private Button btnPrevRouteId;
    private TextView prevTripTitle;
    private TextView txtViewCountdownSeconds;
    private Button btnStartNow;
    private Button btnChangeTrip;
    private Button btnPrevTripStart;
    private ConstraintLayout prevTripSummaryView;
    private ConstraintLayout parentLayout;
    private ConstraintLayout layout2;

    private TextView prevTimetable;
    private TextView prevTripName;
    private TextView txtFirstStopName;
    private TextView txtRunName;
    private TextView de_route_title;
    private TextView de_route_num;

    /**
     * Not assigned in this class. showDialog posts it one second after the dialog appears and
     * hideDialog removes it, so the code that sets it controls any repeating update.
     */
    public Runnable clockTick;

    /**
     * The upcoming trip the countdown targets; refreshTask may replace it with a newer schedule.
     */
    TripSchedule trip;
    /**
     * Null hides the previous-trip panel; otherwise it fills that panel and is the trip resumed by
     * the previous-trip button.
     */
    TripSchedule previousTrip;


    public AutoStartDialog (Context context, TripSchedule trip,TripSchedule previousTrip) {

        // Returning here leaves the view, trip and dialog fields unset, so an instance built while
        // another dialog is shown has nothing to display.
        if (shown) return;
        shown = true;
        build = ++builds;

        this.context = context;

        this.trip = trip;
        this.previousTrip = previousTrip;

        dialogBuilder = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_auto_start3, null);
        dialogBuilder.setView(view);

        clock = view.findViewById(R.id.textClock);
        TextView clockSeconds = view.findViewById(R.id.textClockSeconds);

        btnNextRoute = view.findViewById(R.id.btnNextRouteId);
        rtName = view.findViewById(R.id.txtViewRouteName);
        nextTable = view.findViewById(R.id.txtViewNextTimetable);
        countDown = view.findViewById(R.id.txtViewCountDown);
        txtViewCountdownSeconds = view.findViewById(R.id.txtViewCountDownSeconds);

        TextView txtViewFirstStopLabel = view.findViewById(R.id.txtViewFirstStopNameLbl);
        txtFirstStopName = view.findViewById(R.id.txtViewFirstStopName);
        txtRunName = view.findViewById(R.id.txtViewRunName);
        de_route_title = view.findViewById(R.id.txtViewDestoTitle);
        de_route_num = view.findViewById(R.id.txtViewDestoCode);
        btnStartNow = view.findViewById(R.id.btnStartNow);
        btnChangeTrip = view.findViewById(R.id.btnChangeTrip);
        prevTripSummaryView = view.findViewById(R.id.prevTripSummaryView);
        layout2 = view.findViewById(R.id.constraintLayout2);
        parentLayout = view.findViewById(R.id.parentLayout);
        prevTripTitle = view.findViewById(R.id.prevTripTitle);
        btnPrevRouteId = view.findViewById(R.id.btnPrevRouteId);
        btnPrevTripStart = view.findViewById(R.id.btnPrevTripStart);
        prevTripName = view.findViewById(R.id.txtViewPrevTripName);
        prevTimetable = view.findViewById(R.id.txtViewPTimetable);

        btnPrevTripStart = view.findViewById(R.id.btnPrevTripStart);
        TextView prevTripLabel = view.findViewById(R.id.txtViewTripStarts);

        if (previousTrip == null){
            prevTripSummaryView.setVisibility(View.GONE);
        }else{
            prevTripSummaryView.setVisibility(View.VISIBLE);

            btnPrevTripStart.setOnClickListener(new PreviousTripStartListener(this));

            long currentTime = System.currentTimeMillis();
            // A previous trip whose last stop time has passed is labelled as finished, otherwise
            // as still running; updateCountdown repeats this check so the label follows the clock.
            if (currentTime > previousTrip.getLastStopTime()){
                prevTripTitle.setText("Previous Trip");
            }else{
                prevTripTitle.setText("Current Trip");
            }

            btnPrevRouteId.setText(previousTrip.destoCode);
            prevTripName.setText(formatDestination("To " + previousTrip.getDestination().replace("| ", "\n")));

            prevTimetable.setText(formatTime(previousTrip.getFirstStopTime()) + " - " + formatTime( previousTrip.getLastStopTime()));
            // The route badge is made invisible rather than gone when the trip code is empty, so
            // the layout keeps its space.
            if (previousTrip.getTripCode().equals("")) btnPrevRouteId.setVisibility(View.INVISIBLE); else btnPrevRouteId.setVisibility(View.VISIBLE);
        }
        // set listeners
        btnChangeTrip.setOnClickListener(new SnoozeClickListener(this));
        btnStartNow.setOnClickListener(new StartNowClickListener(this));

        // refreshTask calls this again whenever it may have swapped in a different trip.
        updateTripDetails();

        // show the countdown to the first stop
        updateCountdown();

    }
    /**
     * Formats an epoch-millisecond time as 24-hour HH:mm in the default time zone; seconds are
     * dropped, not rounded, so 14:05:59 gives 14:05.
     */
    private static String formatTime(long timeInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date(timeInMillis);
        return dateFormat.format(date);
    }
    /**
     * Splits on a bare pipe and keeps the first two pieces on separate lines. Callers first turn
     * "| " into a newline, so "To A| B" arrives already split and is returned whole, "To A|B"
     * gives "To A" and "B", and "To A|B|C" drops C.
     */
    private static String formatDestination(String destination) {
        String[] parts = destination.split("\\|");
        if (parts.length == 1) {
            return destination;
        } else {
            return parts[0] + "\n" + parts[1];
        }
    }

    /**
     * Logs the attempt and broadcasts a StartTrip intent carrying the trip id, timetable id and a
     * resume flag. The retry loops call it on every attempt, so each call sends a new broadcast;
     * the flag is false for the upcoming trip and true for the previous one.
     */
    public void sendStartBroadcast( int tripId, int timetableId, Location firstStopLoc, boolean isPrevtrip){

        Globals.logCustomAction(50, tripId, "SLEEP EXIT");
        String tripData = "";
        float distFirst = Globals.busLocation.location.distanceTo(firstStopLoc);
        tripData = "22 ALEX - sending auto start broadcast TripId = " + tripId + " & TimeTableId = " + timetableId;

        Globals.logCustomAction(51, tripId, tripData);
        Intent intent = new Intent("pelritro.busminderdriver.StartTrip");
        intent.putExtra("tripId", tripId);
        intent.putExtra("tripTimeTableId", timetableId);
        intent.putExtra("resume", isPrevtrip);
        context.sendBroadcast(intent);


    }
    /**
     * Pending refreshes are always cancelled and the refresh receiver is unregistered. The clock
     * tick stops and the shown flag clears only if the dialog is showing. Exceptions are swallowed.
     */
    public void hideDialog() {
        try {
            // Cancels any re-show queued by an earlier snooze or status broadcast, so a hidden
            // dialog is not brought back by a stale task.
            refreshHandler.removeCallbacks(refreshTask);
            if (tripStatusReceiver != null) {
                context.unregisterReceiver(tripStatusReceiver);
                tripStatusReceiver = null;
            }
            if (dialog != null && dialog.isShowing()) {
                uiHandler.removeCallbacks(clockTick);
                dialog.dismiss();
                shown = false;
            }
        } catch (Exception ex) {
            ex.toString();
        }
    }

    public Handler uiHandler = new Handler();

    /**
     * Set when the countdown reaches zero and cleared only when refreshTask swaps in a different
     * trip, so an automatic start fires at most once per trip.
     */
    private boolean startPending = false;

    /**
     * Computes the time left until ten minutes before the first stop. Example: first stop
     * 08:30:00, now 07:15:30 leaves 1 h 04 min 30 s, shown as 01:04 with 30 in the seconds field.
     * With no time left it starts the trip or shows the prompt, then colours the buttons.
     */
    public void updateCountdown(){

        // An instance whose constructor returned early has a null trip, so this guard also keeps
        // it from touching its unset views.
        if (trip == null) return;

        if (previousTrip != null) {
            long currentTime = System.currentTimeMillis();
            if (currentTime > previousTrip.getLastStopTime()) {
                prevTripTitle.setText("Previous Trip");
                // tripState only moves between 1 and 2 here, following the same finished or
                // running check as the label.
                if (tripState == 2) tripState = 1;
            } else {
                prevTripTitle.setText("Current Trip");
                if (tripState == 1) tripState = 2;
            }
        }

        String timer = "";
        String seconds = "";

        Location firstStopLoc = new Location("firstStop");
        firstStopLoc.setLatitude(trip.getFirstStopLatitude());
        firstStopLoc.setLongitude(trip.getFirstStopLongitude());

        double distToStart = Math.round(Globals.busLocation.location.distanceTo(firstStopLoc));

        // The target is shifted ten minutes earlier than the first stop time, so the countdown
        // reaches zero ten minutes before the first stop and goes negative after that.
        long milliseconds = (trip.getFirstStopTime() - (System.currentTimeMillis() + (10 * 60 * 1000)));

        if (milliseconds > 0){

            // Integer division splits the remainder into hours, minutes and seconds; hours are not
            // capped, so a first stop more than 99 hours away shows three hour digits.
            long totalSeconds = milliseconds / 1000;
            long minutes = totalSeconds / 60;
            int hours = (int)(minutes / 60);
            int minute = (int)(minutes - hours * 60);
            int second = (int)(totalSeconds - hours * 60 * 60 - minute * 60);

            // Values below 10, zero included, get a leading zero, so every field shows two digits.
            if (second == 0) seconds = "00"; else if(second < 10) seconds = "0" + second; else seconds = String.valueOf(second);
            String Hr = "";
            String Min ="";

            if (hours == 0) Hr = "00"; else if(hours < 10) Hr = "0" + hours; else Hr = String.valueOf(hours);
            if (minute == 0) Min = "00"; else if(minute < 10) Min = "0" + minute; else Min = String.valueOf(minute);

            timer = Hr + ":" + Min;

        } else {
            // Zero or negative time left, including a first stop already passed, switches to the
            // start prompt.
            timer = "Push Start Now";
        }

        if (timer == "Push Start Now"){
            // need this to prevent multiple calls in start pending state
            if (startPending) return;
            startPending = true;
            // Only a trip marked refreshed starts automatically; otherwise the prompt is shown and
            // the driver must press start. Either way startPending stays set, so later calls
            // return at the check above, before the button colours below, until refreshTask loads
            // a different trip.
            if (trip.refreshed)
                autoStartTrip(true);
            else
                updateDisplay(timer, seconds);
        } else {
            updateDisplay(timer, seconds);
        }

        long currentTime = System.currentTimeMillis();

        // Red once the previous trip's last stop time has passed, green while it is still running.
        if (previousTrip != null) {
            if (currentTime > previousTrip.getLastStopTime()) {
                btnPrevTripStart.setBackground(context.getResources().getDrawable(R.drawable.button_background_red));
            } else {
                btnPrevTripStart.setBackground(context.getResources().getDrawable(R.drawable.button_background_green));
            }
        }

        // milliseconds already has the ten-minute shift, so the start button turns from blue to
        // green 30 minutes before the first stop.
        if (milliseconds > 1200000) // 20 minutes
            btnStartNow.setBackground(context.getResources().getDrawable(R.drawable.button_background_blue));
        else
            btnStartNow.setBackground(context.getResources().getDrawable(R.drawable.button_background_green));

    }

    /**
     * Shared by autoStartTrip and PreviousTripRetryTask. It is reset to 0 when an autoStartTrip loop
     * ends.
     */
    public int retryCount= 0;
    // 1 = previous trip finished, 2 = previous trip still running
    private int tripState = 1;

    /**
     * Fills the next-trip labels from trip. The first stop name keeps only the text before the
     * first slash, so "Main St/Stop 3" shows "Main St". The route number, its title and the route
     * button are hidden when destoCode is empty; otherwise the number shown comes from
     * getTripCode.
     */
    private void updateTripDetails() {
        btnNextRoute.setText(trip.destoCode);
        rtName.setText(formatDestination("To " + trip.getDestination().replace("| ", "\n")));
        nextTable.setText(formatTime(trip.getFirstStopTime()) + " - " + formatTime( trip.getLastStopTime()));
        txtFirstStopName.setText(trip.getFirstStopName().split("/")[0]);
        txtRunName.setText(trip.getRunName());
        if (trip.destoCode.equals("")) {
            de_route_num.setVisibility(View.INVISIBLE);
            de_route_title.setVisibility(View.INVISIBLE);
            btnNextRoute.setVisibility(View.INVISIBLE);
        } else {
            de_route_num.setText(trip.getTripCode());
            de_route_num.setVisibility(View.VISIBLE);
            de_route_title.setVisibility(View.VISIBLE);
            btnNextRoute.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Queue for refreshTask: the snooze listener and status receiver post to it, and hideDialog
     * clears it.
     */
    public Handler refreshHandler = new Handler();

    public void showDialog() {
        try {
            // listen for bus status refreshes so the dialog can be hidden and shown again. Every
            // refresh broadcast hides the dialog and re-shows it a second later. hideDialog
            // unregisters the receiver, so a hidden dialog is left alone.
            if (tripStatusReceiver == null) {
                tripStatusReceiver = new TripStatusReceiver(this);
                context.registerReceiver(tripStatusReceiver, new IntentFilter("pelritro.busminderdriver.BusStatusRefresh"));
            }

            if (dialog == null) {
                dialogBuilder.setCancelable(false);
                dialog = dialogBuilder.create();
            }
            // A transparent window background leaves only the inflated layout's own backgrounds
            // visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Set on every show, which also makes any constructor called meanwhile return early
            // until hideDialog clears it.
            shown = true;

            // The first tick runs one second after the dialog appears; hideDialog removes any tick
            // still pending.
            if (clockTick != null) uiHandler.postDelayed(clockTick , 1000);
        } catch (Exception ex){
            ex.toString();
        }
    }

    /**
     * Hides the dialog, sends a start broadcast for trip, then resends every retryDelayMs until
     * TripAutoStart.startTripReceived or TripActivity.tripStarted is set or the retry limit is
     * reached.
     */
    public void autoStartTrip(boolean first){

        // longer retry delay when the trip is started automatically
        final int retryDelayMs;
        if (first)
            retryDelayMs = 2000;
        else
            retryDelayMs = 1000;

        hideDialog();

        Location firstStopLoc = new Location("firststop");
        firstStopLoc.setLatitude(trip.getFirstStopLatitude());
        firstStopLoc.setLongitude(trip.getFirstStopLongitude());

        // send initial broadcast and keep resending until the trip has started
        sendStartBroadcast(trip.getTripId(), trip.getTimetableId(), firstStopLoc, false);

        // Each call builds its own handler and loop, but all loops read and write the same
        // retryCount.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // give up after 7 attempts
                if (retryCount >= 7){

                    String tripData = "96 ALEX -  Timeout on autostart trip! INVESTIGATE! TripId = " + trip.getTripId() + " & TimeTableId = " + trip.getTimetableId();
                    Globals.logCustomAction(51 , trip.getTripId(), tripData);
                    handler.removeCallbacks(this);
                    // Both exits clear the received flag, so the next start attempt does not see
                    // an old acknowledgment.
                    TripAutoStart.startTripReceived = false;
                    retryCount = 0;
                    return;
                }

                retryCount++;

                if (TripAutoStart.startTripReceived == true || TripActivity.tripStarted == true){
                    handler.removeCallbacks(this);
                    TripAutoStart.startTripReceived = false;
                    retryCount = 0;
                    return;
                }

                sendStartBroadcast(trip.getTripId(), trip.getTimetableId(), firstStopLoc, false);

                // Call this method again after the retry delay
                handler.postDelayed(this, retryDelayMs);
            }
        }, retryDelayMs);

    }

    // update display using appropriate font size
    private void updateDisplay(String timer, String seconds){

        // The clock label shows the current time as HH:mm in the default locale.
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("ss", Locale.getDefault());
        String currentTime = sdf.format(now);
        String currentSeconds = sdf2.format(now);


        clock.setText(currentTime);
        // Text size is in sp: the prompt uses 20 in bold italic, the numeric countdown 50.
        if (timer == "Push Start Now"){
            countDown.setTextSize(20);
            countDown.setTypeface(countDown.getTypeface(), Typeface.BOLD_ITALIC);
        } else {
            countDown.setTextSize(50);
        }

        txtViewCountdownSeconds.setText(seconds);
        countDown.setText(timer);

    }

    /**
     * Runs after a status broadcast (1 s) or a snooze (5 min). It needs tripAutoStart, keeps
     * the current trip when no next schedule is found, and shows the dialog only while the static
     * shown flag is false.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {

            // Without tripAutoStart nothing is refreshed or shown, so a queued snooze or status
            // re-show does nothing.
            if (Globals.tripAutoStart != null) {

                TripSchedule trip = TripAutoStart.findNextSchedule();
                if (trip != null) {
                    TripSchedule current = AutoStartDialog.this.trip;
                    // A different trip id or timetable id counts as a new trip and re-arms the
                    // automatic start; the same trip keeps startPending, so it is not started
                    // twice.
                    if (current == null || !Objects.equals(current.getTripId(), trip.getTripId())
                            || current.getTimetableId() != trip.getTimetableId())
                        startPending = false;
                    AutoStartDialog.this.trip = trip;
                }
                updateTripDetails();
                // Only the newest instance re-shows, so an older dialog whose task was still
                // queued stays hidden; updateTripDetails has already run, so its labels are
                // updated anyway.
                if (shown || build != builds) {
                    return;
                }
                showDialog();
            }
        }
    };


}
