/*
 * Receives Firebase Cloud Messaging events for the driver app. A new push token is saved and sent
 * to the server along with the bus position. Each incoming message titled BMCommand is treated as
 * a remote command whose body is a numeric code. onMessageReceived runs every message on its own
 * thread, matches the body against a list of codes and then either broadcasts an app-internal
 * intent limited to this package, changes shared state in Globals, starts server calls or resets
 * stored sync data. The title, body and matched action name are logged at the end, except when the
 * bus-status refresh returns early.
 */
package pelritro.busminderdriver.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;

import pelritro.busminderdriver.PelriTro_API.Requests.GetBusStatus;
import pelritro.busminderdriver.PelriTro_API.Requests.SyncBus;
import pelritro.busminderdriver.PelriTro_API.Requests.UpdateBusGCMId;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusStatusResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusGcmIdResponse;
import pelritro.busminderdriver.Globals;

import com.google.firebase.messaging.FirebaseMessagingService;

import pelritro.busminderdriver.BusStatusHandler;
import app.sync.RouteDiagnosticsTask;
import app.sync.SyncBusCallback;
import app.sync.SyncBusCallbackAlt;


import app.autostart.TripAutoStart;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import retrofit2.Call;

public class PelritroFCM extends FirebaseMessagingService {


    public static final int defaultFlag = 0;


    /**
     * The token is stored with FCMTokenSuccess reset to false before the upload, so the flag stays
     * false until FcmTokenCallback sees a successful reply; with no bus location, latitude and
     * longitude are sent as 0.
     */
    @Override
    public final void onNewToken(String s){
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("FCMToken",s);
        editor.putBoolean("FCMTokenSuccess",false);
        editor.commit();

        double latitude = 0;
        double longitude = 0;
        if (Globals.busLocation != null){
            latitude = Globals.busLocation.getLatitude();
            longitude = Globals.busLocation.getLongitude();
        }
        // Arguments are the position, the current time in milliseconds, the source label GPS and
        // the new token.
        UpdateBusGCMId updateBusGCMId = new UpdateBusGCMId(latitude,longitude,System.currentTimeMillis(),"GPS",s);
        Call<UpdateBusGcmIdResponse> apiCall = Globals.retrofitManager.CallUpdateBusGCMId(updateBusGCMId);
        apiCall.enqueue(new FcmTokenCallback(preferences));
    }


    /**
     * On Android 8 and later a notification channel is created and the service is put in the
     * foreground with id 1 and an empty title and text; on older versions nothing beyond super
     * happens.
     */
    @Override
    public final void onCreate(){

        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "fcm_channel";
            String channelName = "Fleet Companion";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setContentTitle("");
            notificationBuilder.setContentText("");

            startForeground(1, notificationBuilder.build());

        }
    }



    /**
     * Each message is handled on a fresh thread, so the calling thread returns at once and several
     * commands can run at the same time against the shared Globals state.
     */
    @Override
    public final void onMessageReceived(final RemoteMessage remoteMessage) {
        new Thread( new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread its own Looper, which code creating a Handler on the
                // thread needs.
                Looper.prepare();
                String title = remoteMessage.getNotification().getTitle();
                String body =  remoteMessage.getNotification().getBody();
                // data is the message's key-value payload; getOrDefault with a null default acts
                // like get, so a missing key yields null.
                Map<String, String> data = remoteMessage.getData();
                String action = "title: " + title + " body: " + body + " action: ";

                // Only the title BMCommand is acted on; the body is tested against every code with
                // separate ifs, and since the codes are distinct strings at most one branch
                // matches.
                if (title.equals("BMCommand")) {

                    // Start trip: timetableId is added as tripTimeTableId only when present and
                    // non-empty, but the broadcast is sent only when tripId is present. For
                    // example, tripId "42" with timetableId "" broadcasts tripId 42 and isFCM true
                    // with no timetable extra.
                    if (body.equals("1")) {
                        action += "Start Trip";
                        // start the trip...
                        Globals.logCustomAction(51, -1, "5- SAM sending auto start broadcast TripId = " + data.getOrDefault("tripId",null));
                        Intent intent = new Intent("pelritro.busminderdriver.StartTrip");
                        intent.setPackage(getPackageName());
                        if (data.getOrDefault("timetableId",null) != null){
                            if (!data.getOrDefault("timetableId",null).equals("")) {
                                action += " timetableId: " + data.getOrDefault("timetableId",null);
                                intent.putExtra("tripTimeTableId", Integer.parseInt(data.getOrDefault("timetableId", null)));
                            }
                        }
                        if (data.getOrDefault("tripId",null) != null){
                            action += " tripId: " + data.getOrDefault("tripId",null);
                            intent.putExtra("tripId", Integer.parseInt(data.getOrDefault("tripId",null)));
                            intent.putExtra("isFCM", true);
                            sendBroadcast(intent);
                        }

                    }
                    // End trip sends ForceEndTrip true so the receiver ends the trip without the
                    // normal path.
                    if (body.equals("2")) {
                        action += "End Trip";
                        Intent intent = new Intent("pelritro.busminderdriver.EndTrip");
                        intent.setPackage(getPackageName());
                        intent.putExtra("ForceEndTrip", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sendBroadcast(intent);
                    }
                    // Codes 3 and 4 pass the restart or power-off to Globals with a reason string
                    // naming FCM as the source.
                    if (body.equals("3")) {
                        action += "Restart";
                        Globals.rebootDevice("FCM Restart");
                    }
                    if (body.equals("4")) {
                        action += "Shutdown";
                        Globals.powerOffDevice("FCM Shutdown");
                    }
                    // Codes 5 and 6 switch the shared Globals.isLoggingEnabled flag on or off.
                    if (body.equals("5")) {
                        action += "Enable Debugs";
                        Globals.isLoggingEnabled = true;
                    }
                    if (body.equals("6")) {
                        action += "Disable Debugs";
                        Globals.isLoggingEnabled = false;
                    }
                    // Remote alert: every field is copied from data as-is and may be null. Timeout
                    // falls back to 10 when it is missing or not a number, because Integer.valueOf
                    // throws NumberFormatException for both cases; "30" gives 30, "abc" gives 10.
                    if (body.equals("7")) {
                        action += "Remote Alert";
                        String alertTitle = data.getOrDefault("Title",null);
                        String alertMessage = data.getOrDefault("Text",null);
                        String okButtonTitle = data.getOrDefault("OKButton",null);
                        String cancelButtonTitle = data.getOrDefault("CancelButton",null);
                        String soundUrl = data.getOrDefault("SoundUrl", null);
                        String timeout = data.getOrDefault("Timeout", null);
                        String voicePrompt = data.getOrDefault("VoicePrompt", null);
                        Intent intent = new Intent("pelritro.busminderdriver.NotificationFCM");
                        intent.setPackage(getPackageName());
                        intent.putExtra("alertTitle", alertTitle);
                        intent.putExtra("alertMessage", alertMessage);
                        intent.putExtra("okButtonTitle",okButtonTitle);
                        intent.putExtra("cancelButtonTitle",cancelButtonTitle);
                        intent.putExtra("soundURL", soundUrl);
                        intent.putExtra("VoicePrompt", voicePrompt);
                        try {
                            intent.putExtra("timeout", Integer.valueOf(timeout));
                        }
                        catch(NumberFormatException nfe){
                            intent.putExtra("timeout", 10);
                        }
                        sendBroadcast(intent);

                    }
                    if (body.equals("9")) {
                        action += "Remote Start Teamviewer";
                        // launch teamviewer to make remote connection
                        Intent intent = new Intent("pelritro.busminderdriver.StartTV");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    // Codes 10 to 15 each send one broadcast with no extras, one action per code;
                    // the receivers decide what changes.
                    if (body.equals("10")) {
                        action += "Toggle Route";
                        Intent intent = new Intent("pelritro.busminderdriver.ToggleFragRoute");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    if (body.equals("11")) {
                        action += "Toggle Map Nightmode";
                        Intent intent = new Intent("pelritro.busminderdriver.ToggleFragNightmode");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    if (body.equals("12")) {
                        action += "Toggle Stops";
                        Intent intent = new Intent("pelritro.busminderdriver.ToggleFragStops");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    if (body.equals("13")) {
                        action += "Toggle North Facing";
                        Intent intent = new Intent("pelritro.busminderdriver.ToggleFragNorth");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    if (body.equals("14")) {
                        action += "Toggle 2d3d";
                        Intent intent = new Intent("pelritro.busminderdriver.ToggleFrag2D3D");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    if (body.equals("15")) {
                        action += "Toggle tabs";
                        Intent intent = new Intent("pelritro.busminderdriver.ToggleTabs");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    // FilterType is parsed to an int before the broadcast, so the receiver gets a
                    // number rather than the raw string.
                    if (body.equals("16")) {
                        action += "Change Student Filter";
                        int filterType = Integer.parseInt(data.getOrDefault("FilterType",null));
                        Intent intent = new Intent("pelritro.busminderdriver.ChangeStudentFilter");
                        intent.setPackage(getPackageName());
                        intent.putExtra("FilterType", filterType);
                        sendBroadcast(intent);
                    }
                    // Codes 17 and 18 both request fresh bus status. With no bus location the
                    // whole run returns here and skips the final log. The request sends position,
                    // GPS source, and speed, altitude and bearing cast to int, plus the default
                    // time zone's display name and the country code; BusStatusHandler gets the
                    // reply.
                    if (body.equals("17") || body.equals("18")) {
                        action += "BusStatus Refresh";
                        if (Globals.busLocation == null){
                            return;
                        }
                        GetBusStatus update = new GetBusStatus(Globals.busLocation.getLatitude(),
                                                               Globals.busLocation.getLongitude(),
                                                               0,Globals.busLocation.gpsSource,
                                                               (int)Globals.busLocation.speed,
                                                                (int)Globals.busLocation.altitude,
                                                                (int)Globals.busLocation.location.getBearing(),
                                                                0,0,
                                                                TimeZone.getDefault().getDisplayName(),
                                                                Locale.getDefault().getCountry());
                        Call<GetBusStatusResponse> call = Globals.retrofitManager.CallGetBusStatus(update);
                        Globals.logCustomAction(50, -1, "PelriTroFCM SAM set Globals.busStatus!");
                        call.enqueue(new BusStatusHandler());
                    }
                    // The received string replaces Globals.logSuppressionMask unchanged, after
                    // being logged.
                    if (body.equals("19")){
                        action += "Set Debugs";
                        String debugsString = data.getOrDefault("LogCustomActionDebug",null);
                        Globals.logCustomAction(64, -1, "new debug string received: " + debugsString);


                        Globals.logSuppressionMask =  debugsString;
                    }

                    // StudentId and Status are forwarded as strings without parsing; the receiver
                    // interprets them.
                    if (body.equals("20")){
                        action += "Change Student Status";
                        String sid =  data.getOrDefault("StudentId",null);
                        String status = data.getOrDefault("Status",null);

                        Intent intent = new Intent("pelritro.busminderdriver.ChangeStudentStatus");
                        intent.setPackage(getPackageName());
                        intent.putExtra("StudentId", sid);
                        intent.putExtra("Status", status);
                        sendBroadcast(intent);
                    }
                    if (body.equals("21")){
                        action += "Close App";

                        Intent intent = new Intent("pelritro.busminderdriver.FinishApp");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    // Builds the sync request with 0 as its date, where code 23 passes a
                    // server-supplied LastSyncDate; the two codes hand the reply to different
                    // callbacks, each given this service.
                    if (body.equals("22")){
                        action += "Clean and redownload Sync";
                        SyncBus syncBus = new SyncBus(0L);
                        Globals.retrofitManager.CallSyncBus(syncBus).enqueue(new SyncBusCallback(PelritroFCM.this));

                    }
                    // LastSyncDate is parsed with Long.parseLong before the request is built.
                    if (body.equals("23")){
                        action += "Force Sync update";
                        String dateStr = data.getOrDefault("LastSyncDate",null);
                        long date = Long.parseLong(dateStr);
                        SyncBus syncBus = new SyncBus(date);
                        Globals.retrofitManager.CallSyncBus(syncBus).enqueue(new SyncBusCallbackAlt(PelritroFCM.this));
                    }
                    if (body.equals("24")){
                        action += "Supervisor force override timetable trip";
                        if (remoteMessage.getData().getOrDefault("tripId",null) != null) {

                            // Unlike code 1, tripId is read straight from remoteMessage and no
                            // timetable id is taken from the message.
                            int supervisorTripId = Integer.parseInt(remoteMessage.getData().getOrDefault("tripId",null));
                            Globals.logCustomAction(51, -1, "4- SAM sending auto start broadcast TripId = " + supervisorTripId);
                            Intent intent = new Intent("pelritro.busminderdriver.StartTrip");
                            intent.setPackage(getPackageName());

                            intent.putExtra("tripId", supervisorTripId);
                            // The timetable id is forced to -1. manualOverride is set before the
                            // broadcast so it is already true when the broadcast goes out.
                            // Globals.tripAutoStart must be non-null.
                            intent.putExtra("tripTimeTableId", -1);

                            intent.putExtra("isFCM", true);
                            TripAutoStart tripAutoStart = Globals.tripAutoStart;
                            tripAutoStart.manualOverride = true;

                            sendBroadcast(intent);
                        }
                    }
                    // The diagnostics task runs on AsyncTask's shared serial executor rather than
                    // on this thread.
                    if (body.equals("25")){
                        action += "Log timetable data";

                        AsyncTask.execute(
                                new RouteDiagnosticsTask(PelritroFCM.this));
                    }
                    // Sets LastUpdateDate in the Modified preferences to -1; commit writes it
                    // synchronously before the thread moves on.
                    if (body.equals("33")){
                        action += "Reset Sync last update date";
                        SharedPreferences modifiedPreferences = getSharedPreferences("Modified", MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = modifiedPreferences.edit();
                        preferencesEditor.putLong("LastUpdateDate",-1);
                        preferencesEditor.commit();
                    }
                    // Code 28 parses SID and marks the first student in Globals.allStudents with
                    // that id as absent; with no match nothing changes.
                    if (body.equals("28")){
                        action += "Mark student as absent during trip";
                        if (remoteMessage.getData().getOrDefault("SID",null) != null) {
                            int sid = Integer.parseInt(remoteMessage.getData().getOrDefault("SID",null));
                            for (int i = 0; i < Globals.allStudents.size(); i++ ){
                                if (Globals.allStudents.get(i).getId() == sid){
                                    Globals.allStudents.get(i).setIsAbsent(true);
                                    break;
                                }
                            }
                        }
                    }
                    // Same search as code 28, but it clears the absent mark instead.
                    if (body.equals("29")){
                        action += "Mark student as not absent during trip";
                        if (remoteMessage.getData().getOrDefault("SID",null) != null) {
                            int sid = Integer.parseInt(remoteMessage.getData().getOrDefault("SID",null));
                            for (int i = 0; i < Globals.allStudents.size(); i++ ){
                                if (Globals.allStudents.get(i).getId() == sid){
                                    Globals.allStudents.get(i).setIsAbsent(false);
                                    break;
                                }
                            }
                        }
                    }



                    // Runs for every BMCommand body, even one matching no code; the early return
                    // for codes 17 and 18 is the one path that skips it.
                    Globals.logCustomAction(56, -1, "title: " + title + " body: " + body + " action: " + action);
                }
            }
        }
        ).start();

    }



}
