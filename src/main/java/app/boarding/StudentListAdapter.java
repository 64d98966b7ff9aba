/*
 * Drives the expandable student list of a trip: each group is a stop and each child a student,
 * with a synthetic "Unassigned Students" group at position 0 so groups 1 to n map to stops.get(n -
 * 1). Rows show the student's photo, name and a boarding button whose press leads, through
 * optional confirmation dialogs, to toggleBoarding. That method updates global student state,
 * sends a tag request and starts a TagEventCheckRunnable thread, while showTagWarning and
 * showPopup show the timed result popup. Trip data is read from Globals.startTripResponse when
 * present, otherwise from Globals.busStatusResponse.
 */
package app.boarding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.autostart.ConfirmDialog;
import app.autostart.MediaCache;
import app.driver.ui.TripStopsFragment;
import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.Activity_Classes.StudentTagCallback;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.StudentTag;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.TagEventCheck;
import pelritro.busminderdriver.Globals;

import colors.ViewColorHelper;
import com.squareup.picasso.RequestCreator;

import com.pelritro.driver.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public final class StudentListAdapter extends BaseExpandableListAdapter {
    public TripActivity activity;

    /**
     * Real stops in display order; group position g above 0 reads stops.get(g - 1).
     */
    public List<Stop> stops;

    public TextToSpeech tts;
    public MediaPlayer mediaPlayer;
    /**
     * Holds the driver-card scan prompt that BoardingConfirmListener creates and shows.
     */
    public AlertDialog dialog;

    public Handler handler;
    public PlayerResetRunnable refresher;

    public Handler delayHandler;
    /**
     * Set by BoardingConfirmListener to the student whose driver-card scan prompt is open.
     */
    public Student selectedStudent;

    /**
     * Group 0; built in the constructor and not rebuilt by this class when stops or student states
     * change later.
     */
    public Stop unassignedStop;

    public TripStopsFragment host;

    public int ttsMode;


    /**
     * Needs Globals.allStudents and either Globals.startTripResponse or Globals.busStatusResponse
     * to be set. For example, an on-board student with id 7 who is neither in the assigned ids nor
     * listed on any stop goes to the unassigned group, while an off-board student with the same
     * standing is left out of every group.
     */
    public StudentListAdapter(TripActivity activity, LinkedList<Stop> stops, TripStopsFragment host){

        //Set Stops
        this.stops = stops;

        //Set Unassigned stop
        unassignedStop = new Stop("Unassigned Students");

        ArrayList<Integer> studentIds = new ArrayList<>();
        ArrayList<Integer> stopStudentIds = new ArrayList<>();
        int[] ids;

        //Get list of assigned students for when trip is running and not running
        if(Globals.startTripResponse != null)
            ids = Globals.startTripResponse.getAssigned();
        else
            ids = Globals.busStatusResponse.getAssigned();

        //Get students from all stops otherwise they get added below
        for(Stop stop : this.stops){
            // Flattening every stop's ids into one list lets the membership test below scan a
            // single list instead of each stop.
            for(int id : stop.getAllStudentIds()){
                stopStudentIds.add(id);
            }
        }
        //Add students to Unassigned stop if they aren't assigned or on a stop
        for(Student student : Globals.allStudents) {

            boolean isAssigned = false;
            boolean isOnStop = false;

            // Linear scans, so building the adapter costs students times ids comparisons.
            for (int id : ids) {
                if (student.getId() == id) {
                    isAssigned = true;
                    break;
                }
            }

            // The stop check is skipped for assigned students, who are excluded from the
            // unassigned group either way.
            if(!isAssigned) {
                for (int id : stopStudentIds) {
                    if (student.getId() == id) {
                        isOnStop = true;
                        break;
                    }
                }
            }

            // All three conditions must hold; a student who is on a stop, assigned, or off board
            // is not added.
            if (!isAssigned && !isOnStop && student.getOnBoard()) {
                studentIds.add(student.getId());
            }
        }

        unassignedStop.setStudents(studentIds);

        //Init TTS And MP
        this.activity = activity;
        // Requests the engine by package name; TtsInitListener receives the initialization result
        // with this adapter.
        tts = new TextToSpeech(activity,new TtsInitListener(this),"com.google.android.tts");
        mediaPlayer = new MediaPlayer();

        //Init handler and runnable
        handler = new Handler();
        refresher = new PlayerResetRunnable(this);

        delayHandler = new Handler();

        this.host=host;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosititon) {
        // Returns a student id, not a Student. Group 0 reads the unassigned stop; group 3, for
        // example, reads stops.get(2).
        if(groupPosition == 0)
            return this.unassignedStop.getAllStudentIds().get(childPosititon);
        else
            return this.stops.get(groupPosition - 1).getAllStudentIds().get(childPosititon);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Rows are recycled, so bindStudentRow must set every view state it relies on for the new
        // student.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.cell_student_list, null);
        }

        if(groupPosition == 0){
            Student student = Globals.findStudentById(this.unassignedStop.getStudents()[childPosition]);
            bindStudentRow(convertView,student);
        } else {
            Student student = Globals.findStudentById(this.stops.get(groupPosition - 1).getAllStudentIds().get(childPosition));
            // When Globals has no student for the id, bindStudentRow is not called for this row.
            if (student != null)
                bindStudentRow(convertView, student);
        }

        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {

        if(groupPosition == 0){
            return this.unassignedStop.getAllStudentIds().size();
        }

        // A stop with no student list counts as empty rather than failing.
        if (this.stops.get(groupPosition - 1).getAllStudentIds() == null)
            return 0;
        return this.stops.get(groupPosition - 1).getAllStudentIds().size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        if(groupPosition == 0)
            return this.unassignedStop;
        return this.stops.get(groupPosition - 1);
    }

    @Override
    public final int getGroupCount() {
        // Group count adds one for unassigned students
        return stops.size() +1;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The adapter assumes it is attached to an ExpandableListView; any other parent fails this
        // cast.
        ExpandableListView listView = (ExpandableListView)parent;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.cell_student_stop_header, null);
        }

        // Expanding on every header bind keeps all groups open: a group the user collapses is
        // expanded again the next time its header is drawn.
        listView.expandGroup(groupPosition);

        if(groupPosition == 0){
            if(Globals.isNightMode) {
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.colorNightModePrimaryDark));
            }
            else{
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.colorPrimaryDark));
            }

            TextView stopname = (TextView) convertView.findViewById(R.id.txtViewStudentStopNameStop);
            TextView stopTime = (TextView) convertView.findViewById(R.id.txtViewStudentStopTimeStop);
            // The unassigned group has no scheduled time, so its time field is hidden.
            stopTime.setVisibility(View.GONE);
            stopname.setText(unassignedStop.getName());

        } else {
            if (Globals.isNightMode) {
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.colorNightModePrimaryDark));
            } else {
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.colorPrimaryDark));
            }

            TextView stopname = (TextView) convertView.findViewById(R.id.txtViewStudentStopNameStop);
            TextView stopTime = (TextView) convertView.findViewById(R.id.txtViewStudentStopTimeStop);

            // Scheduled time is read as epoch milliseconds and shown as 24-hour local time; a
            // value of 5,400,000 shows "01:30" on a device set to UTC.
            SimpleDateFormat simple = new SimpleDateFormat("HH:mm");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(stops.get(groupPosition - 1).getScheduledTime());
            stopname.setText(stops.get(groupPosition - 1).getName());

            stopTime.setText(simple.format(cal.getTime()));
        }

        return convertView;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Listeners are set anew on each bind so that a recycled row acts on the student it now shows,
     * not on the one it was built for.
     */
    public final void bindStudentRow(View view,Student student){

        TextView name = (TextView)view.findViewById(R.id.txtViewStudentNameList);
        final Button boardingButton = (Button)view.findViewById(R.id.btnBoardingList);
        ImageView photo = (ImageView)view.findViewById(R.id.imgViewStudentList);
        ConstraintLayout constraintLayout = (ConstraintLayout)view.findViewById(R.id.constraint_layout_student_cell);

        photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent studentDetail = new Intent(view.getContext(), StudentDetailActivity.class);
                studentDetail.putExtra("student", student);
                // Passes the student and its index in Globals.allStudents, which indexOf gives as
                // -1 when the list does not contain it.
                studentDetail.putExtra("ArrayPosition", Globals.allStudents.indexOf(student));
                activity.startActivity(studentDetail);
                return true;
            }
        });

        MediaCache cache = new MediaCache(this.activity);

        // The photo is read first from the cached file "<id>.en" under <files>/data/images. On
        // a miss it is fetched from the image URL and handed to TripPhotoSaver. With no URL the
        // image is left as it is, which on a recycled row may be the previous student's photo.
        if(student != null) {
            Bitmap studentPhoto = MediaCache.loadBitmap(student.getId() + ".en", this.activity.getFilesDir() + "/data/images");
            if (studentPhoto == null) {
                if (student.getImageUrl() != null) {
                    RequestCreator imageRequest = Globals.imageLoader.load(student.getImageUrl());
                    imageRequest.noFade();
                    imageRequest.into(photo, new TripPhotoSaver(photo, activity, cache, student));
                }
            } else {
                photo.setImageBitmap(studentPhoto);
            }
        }

        name.setText(student.getName());

        boardingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With confirmation required the press only opens a yes/no dialog; its confirm
                // button hands off to BoardingConfirmListener, which decides the next step.
                if (Globals.isChangeConfirmRequired) {
                    String dialogMessage = "";
                    if (student.getOnBoard()) {
                        dialogMessage = "Are you sure you want to set " + student.getName() + " to off board?";
                    } else {
                        dialogMessage = "Are you sure you want to set " + student.getName() + " to on board?";
                    }

                    final ConfirmDialog confirmDialog = new ConfirmDialog(activity, "Confirm Change", dialogMessage);
                    confirmDialog.showCancel();
                    confirmDialog.create().show();

                    confirmDialog.setConfirmListener(new BoardingConfirmListener(StudentListAdapter.this, student, confirmDialog));

                } else {

                    //Check if a school is loaded
                    if (Globals.isSchoolListLoaded) {

                        // Without the change confirmation, both loaded states go straight to the
                        // driver confirmation; only when neither is loaded does the press toggle
                        // at once.
                        confirmBoarding(student);

                    } else if (Globals.isStudentsLoaded) {

                        confirmBoarding(student);

                    } else {
                        //If no school is loaded just change the students boarding status
                        toggleBoarding(student);
                    }
                }

            }
        });

        // The night or day color is applied first as a base; the on-board and off-board branches
        // below then override it, while an absent student keeps it.
        if(Globals.isNightMode) {
            ViewColorHelper.applyColor(view,R.color.colorLightGrey,boardingButton);
        }
        else {
            ViewColorHelper.applyColor(view,R.color.colorBlack,boardingButton);
        }
        boardingButton.setTextColor(view.getResources().getColor(R.color.colorWhite));

        // Absence takes precedence: an absent student shows "Absent" even when marked on board.
        if(student.getIsAbsent()){
            boardingButton.setText("Absent");
        }
        else if (student.getOnBoard()){
            if(Globals.isNightMode) {
                ViewColorHelper.applyColor(view,R.color.colorPrimaryDark,boardingButton);
            }
            else {
                ViewColorHelper.applyColor(view,R.color.colorPrimary,boardingButton);
            }

            boardingButton.setText("On Board");
        }
        else{
            // Off board sets black directly, in both night and day mode.
            boardingButton.setBackgroundColor(view.getResources().getColor(R.color.colorBlack));
            boardingButton.setText("Off Board");
        }
    }



    /**
     * Boarding changes only if the driver confirms; cancelling leaves the student's state
     * untouched.
     */
    public final void confirmBoarding(final Student student) {
        //Confirm student boarding
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity, "Driver Confirmation", "Is this student ok to board?");
        confirmDialog.showCancel();
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBoarding(student);
                confirmDialog.dialog.dismiss();
            }
        });
        confirmDialog.create().show();
    }

    /**
     * Order matters: the tag time is stamped and the global state changed before the list is
     * redrawn and the tag is sent, and the tag event checks run last on their own thread.
     */
    public final void toggleBoarding(Student student) {

        //Update students last tag time
        student.setLastTagTime(System.currentTimeMillis());

        // The index in Globals.allStudents is found by equals, so the student must be an element
        // of that list for the state update to target it.
        int studentIndex = Globals.allStudents.indexOf(student);

        //Toggle student onboard and update UI and students arrays
        if(student.getOnBoard()) {
            // The state code passed depends only on the current on-board flag, read before the
            // update.
            Globals.updateStudentState(3,studentIndex);
            notifyDataSetChanged();
        }
        else{
            Globals.updateStudentState(2, studentIndex);
            notifyDataSetChanged();
        }

        //Tag student
        StudentTag studentTag = new StudentTag(Globals.busLocation.getLatitude(),Globals.busLocation.getLongitude(),
                System.currentTimeMillis(), Integer.toString(student.getId()),0, 16);
        // Fire-and-forget. StudentTagCallback only logs a failure, so a failed tag does not roll
        // back the local change.
        Globals.retrofitManager.CallStudentTag(studentTag).enqueue(new StudentTagCallback());

        // Checks come from the same response the constructor read: startTripResponse when it is
        // set, otherwise busStatusResponse.
        TagEventCheck[] checks;
        if(Globals.startTripResponse == null)
           checks = Globals.busStatusResponse.getTagEventChecks();
            else
        checks = Globals.startTripResponse.getTagEventChecks();

        // Each toggle starts a separate thread, so rapid presses can run several checks at the
        // same time.
        new Thread(new TagEventCheckRunnable(StudentListAdapter.this, checks,student)).start();
    }

    /**
     * lengthOfTime is in seconds; the popup closes after that delay, or earlier on an outside
     * touch because it is outside-touchable.
     */
    public final void showPopup(View popup, int lengthOfTime){
        // get device size
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The popup is the screen size less 50 px in width and 400 px in height; on a 1080 by 1920
        // display it is 1030 by 1520.
        final android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);

        // set height depends on the device size
        PopupWindow popWindow = new PopupWindow(popup, size.x - 50,size.y - 400, true );
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.alert_popup_background));

        // When StudentDetailActivity reports itself visible, the popup is anchored to its root
        // view so warnings still appear over the detail screen; otherwise the fragment's root is
        // used.
        if(StudentDetailActivity.visible) {
            popWindow.showAtLocation(StudentDetailActivity.rootView, Gravity.CENTER, 0, 0);
        } else {
            popWindow.showAtLocation(host.rootView, Gravity.CENTER, 0, 0);
        }

        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called from a thread that has one, such as the main thread; 5 seconds becomes a 5000 ms
        // delay.
        Handler handler = new Handler();
        PopupDismissRunnable2 dismisser = new PopupDismissRunnable2(popWindow);
        handler.postDelayed(dismisser, lengthOfTime*1000);
    }

    /**
     * The current stop is the stop whose id equals Globals.currentStopId. Returns false when no stop
     * matches or the student is not on it.
     */
    public static boolean isStudentOnCurrentStop(StudentListAdapter adapter, int studentId) {
        Stop[] stops;
        Stop currentStop = null;

        // Reads stops from the trip response, not from this adapter's stops list, and matches the
        // student against each stop's getStudents() array.
        if(Globals.startTripResponse == null){
            stops = Globals.busStatusResponse.getStops();
        } else {
            stops = Globals.startTripResponse.getStops();
        }

        for (Stop stop : stops) {
            if (stop.getId() == Globals.currentStopId) {
                currentStop = stop;
                break;
            }
        }

        if (currentStop != null) {
            for (int studentid : currentStop.getStudents()) {
                if (studentid == studentId) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * passed picks the OK or fail message, icon and display time from tagEvent; the popup shows
     * the student's cached photo or, on a cache miss, loads it from the image URL.
     */
    public static void showTagWarning(final StudentListAdapter adapter, final TagEventCheck tagEvent, final Student student, final boolean passed) {
        final View popupView;
        final TextView studentMessage;
        final TextView warningMessage;
        final ImageView studentPhoto;
        final ImageView warningImage;

        LayoutInflater inflater = (LayoutInflater) adapter.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.alert_warning_tagged, null, false);

        studentMessage = (TextView) popupView.findViewById(R.id.txtViewLoginTagTitle);
        warningMessage = (TextView) popupView.findViewById(R.id.txtViewWarningMessage);
        studentPhoto = (ImageView) popupView.findViewById(R.id.imgViewStudent);
        warningImage = (ImageView) popupView.findViewById(R.id.imgViewWarning);

        studentMessage.setTextColor(adapter.activity.getResources().getColor(R.color.colorWhite));
        warningMessage.setTextColor(adapter.activity.getResources().getColor(R.color.colorWhite));
        warningImage.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.onboard3x));
        studentMessage.setText(tagEvent.getDriverConfirmationTItle());

        if(passed){
            warningMessage.setText(tagEvent.getoKPromptMessage());
            warningImage.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.onboard3x));
        }
        else{
            warningMessage.setText(tagEvent.getFailPromptMessage());
            warningImage.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.red_tick));
        }

        MediaCache cache = new MediaCache(adapter.activity);
        // Same cache-then-network lookup as bindStudentRow, but a downloaded image goes to
        // StudentPhotoSaver.
        Bitmap studentImage = MediaCache.loadBitmap(student.getId() +".en", adapter.activity.getFilesDir()+"/data/images");
        if(studentImage == null){
            if(student.getImageUrl() != null) {
                RequestCreator imageRequest = Globals.imageLoader.load(student.getImageUrl());
                imageRequest.noFade();
                imageRequest.into(studentPhoto, new StudentPhotoSaver(adapter, studentPhoto, cache, student));
            }
        } else {
            studentPhoto.setImageBitmap(studentImage);
        }
        if(passed)
            adapter.showPopup(popupView, tagEvent.getoKDisplayLength());
        else
            adapter.showPopup(popupView, tagEvent.getFailDisplayLength());
    }
}
