/*
 * Shows a trip's students as grid cells that the driver taps to mark boarding, and records each
 * change. getView builds each cell from displayedStudents, loads the photo from local storage or
 * the network, and wires tap listeners. Those listeners reach toggleBoarding either directly or
 * through confirm dialogs, assignDestination or assignStop. toggleBoarding updates the global
 * student state and the on-board count, appends a line to a log file, queues a tag request to the
 * server, starts a tag-event check thread and clears the search box. StudentFilter swaps
 * displayedStudents between the constructor's list and PIN matches, and much state, including
 * which trip response is current, is read from Globals.
 */
package app.boarding;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import app.autostart.ConfirmDialog;
import app.autostart.MediaCache;
import app.driver.ui.StudentGridFragment;
import colors.ViewColorHelper;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.StudentTag;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentAddress;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentTagResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.TagEventCheck;
import pelritro.busminderdriver.PelriTro_API.Responses.TripRegions;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Raw ArrayAdapter whose superclass list is the constructor's list, while every count, item lookup
 * and cell below reads displayedStudents instead.
 */
public final class BoardingAdapter extends ArrayAdapter
{
    public TripActivity activity;
    public StudentGridFragment host;
    /**
     * The global student list; toggleBoarding passes a student's index in it to
     * Globals.updateStudentState.
     */
    public List<Student> allStudents;
    /**
     * The list given to the constructor; the filter restores it whenever the query is empty.
     */
    public List<Student> originalStudents;
    /**
     * What getCount, getItem and getView read; it starts as the same object as originalStudents
     * and is replaced by each filter result.
     */
    public List<Student> displayedStudents;
    /**
     * Holds the button of the cell most recently built by getView; toggleBoarding restyles this
     * button through updateButton.
     */
    public Button boardingButton;
    public SearchView searchView;
    public TextView statusText;
    public MediaCache imageCache;
    public MediaPlayer player;
    public TextToSpeech tts;
    public Handler handler;
    public TtsStopRunnable helper;
    public Handler delayHandler;
    public int ttsMode;
    /**
     * Keeps the dialog opened by showScanDriverDialog.
     */
    public AlertDialog dialog;
    /**
     * The student named in the last scan-driver prompt, set by showScanDriverDialog.
     */
    public Student selectedStudent;

    public static final int DEFAULT_FLAG = 0;

    /**
     * The same studentList object becomes the superclass list, originalStudents and
     * displayedStudents, so until a filter runs all three are one list.
     */
    public BoardingAdapter(TripActivity activity, ArrayList studentList, TextView statusText, StudentGridFragment host, SearchView searchView) {
        super(activity, R.id.allocatedView, studentList);
        this.activity = activity;

        allStudents = Globals.allStudents;
        originalStudents = studentList;
        displayedStudents = originalStudents;

        this.host = host;

        this.statusText = statusText;
        this.imageCache = new MediaCache(this.getContext());
        this.player = new MediaPlayer();

        // Binds a text-to-speech engine by its package name; TtsInitListener2 receives the result
        // of engine start-up.
        tts = new TextToSpeech(this.activity,new TtsInitListener2(this),"com.google.android.tts");
        handler = new Handler();

        //SearchView
        this.searchView = searchView;

        this.helper = new TtsStopRunnable(this);

        this.delayHandler = new Handler();
    }

    @Override
    public Object getItem(int position) {
        return displayedStudents.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getCount() {
        return displayedStudents.size();
    }

    /**
     * Overridden to do nothing, so a clear() call does not empty the superclass list, which is the
     * same object as originalStudents.
     */
    @Override
    public void clear() {
        //do nothing
    }


    //region getView(int position, View convertView, ViewGroup parent)

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call; convertView is never reused.
        LayoutInflater mInflater = LayoutInflater.from(this.activity);

        if (position >= this.displayedStudents.size()) {
            notifyDataSetChanged();
        }

        View view = mInflater.inflate(R.layout.cell_student, null);
        final Student student = displayedStudents.get(position);

        // Setting 182 set to "True" hides absent students
        HashMap<Integer, String> settings = Globals.schoolAppSettings;
        // Each check guards the next: the settings map may be null and the key may be absent, and
        // only the exact string "True" hides the cell. A hidden cell is still returned, just with
        // visibility GONE.
        if (settings != null
                && settings.get(182) != null
                && Globals.schoolAppSettings.get(182).equals("True")
                && student.getIsAbsent()) {
            view.setVisibility(View.GONE);
        }

        TextView nameBanner = view.findViewById(R.id.txtViewStudentName);
        final ImageView studentImage = view.findViewById(R.id.imgViewStudentList);
        boardingButton = view.findViewById(R.id.btnBoarding);

        if(Globals.isNightMode){
            view.setBackgroundColor(view.getResources().getColor(R.color.colorBlack));
            nameBanner.setTextColor(view.getResources().getColor(R.color.colorWhite));
        } else{
            view.setBackgroundColor(view.getResources().getColor(R.color.colorWhite));
            nameBanner.setTextColor(view.getResources().getColor(R.color.colorBlack));
        }

        String displayName;
        // Names longer than 14 characters are cut to their first 14. A 20-character name shows
        // characters 0 to 13, and a 9-character name is shown whole.
        int nameLength = 14;
        if (student.getName().length() <= 14) {
            nameLength = student.getName().length();
        }

        displayName = student.getName().substring(0, nameLength);

        // A must-be-met student gets a "Seat: MP" line, and the next block adds a second seat line
        // when the seat is non-empty. So seat "4" shows "Seat: MP 4" and then "Seat: 4".
        if (student.getMustBeMetByParent()) {
            displayName += "\nSeat: ";
            displayName += "MP ";
            if(student.getSeatAllocation() != null){
                displayName += student.getSeatAllocation();
            }
        }

        // compareTo("") != 0 holds exactly when the seat string is non-empty.
        if (student.getSeatAllocation() != null && student.getSeatAllocation().compareTo("") != 0) {
            displayName += "\nSeat: ";
            displayName += student.getSeatAllocation();
        }

        nameBanner.setText(displayName);

        studentImage.setOnLongClickListener(new StudentLongClickListener(this, student));

        // The stored photo "<id>.en" under "<files>/data/images" is tried first. The image
        // URL is requested only when that file gives no bitmap.
        Bitmap bitmap = MediaCache.loadBitmap(student.getId() + ".en", this.activity.getFilesDir() + "/data/images");
        if (bitmap == null) {
            if (student.getImageUrl() != null) {
                RequestCreator request = Globals.imageLoader.load(student.getImageUrl());
                request.noFade();
                request.into(studentImage, new ImageSaveCallback(this, studentImage, student));
            }
        } else {
            studentImage.setImageBitmap(bitmap);
        }

        // Only students not marked absent get tap handlers on the photo and on the whole cell;
        // both branches then style the button the same way.
        if (!student.getIsAbsent()) {
            studentImage.setOnClickListener(new BoardingConfirmListenerB(this, student));
        }

        if (student.getIsAbsent()) {
            this.styleBoardingButton(student, boardingButton, view);
        }else{
            view.setOnClickListener(new BoardingConfirmListener2(this, student));

            styleBoardingButton(student, boardingButton, view);
        }

        return view;
    }

    //endregion getView(int position, View convertView, ViewGroup parent)

    @Override
    public Filter getFilter(){
        // A new StudentFilter is made on each call; its results replace displayedStudents.
        return new StudentFilter(this);
    }

    // Whether the student is assigned to the current stop
    public static boolean isStopStudent(final BoardingAdapter toTest, final int toTestId){
        Stop activeStop = null;

        // Stops come from the start-trip response when there is one, otherwise from the bus-status
        // response, which must then be non-null.
        final Stop[] stops = (Globals.startTripResponse == null) ? Globals.busStatusResponse.getStops() : Globals.startTripResponse.getStops();

        // The stop whose id equals Globals.currentStopId is used; if none matches, false is
        // returned without checking any student ids.
        for (final Stop stop : stops) {
            if (stop.getId() == Globals.currentStopId) {
                activeStop = stop;
                break;
            }
        }

        if (activeStop != null) {
            for (final int stopStudentId : activeStop.getStudents()) {
                if (stopStudentId == toTestId) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds a tagged-student warning popup. b selects the OK message with the onboard icon, or
     * the fail message with the red-tick icon. It also selects which display length, in seconds,
     * showPopup keeps the popup open for.
     */
    public static void showTagPopup(final BoardingAdapter adapter, final TagEventCheck tagEventCheck, final Student student, final boolean b) {
        final LayoutInflater layoutInflater2 = (LayoutInflater)adapter.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View inflate2 = layoutInflater2.inflate(R.layout.alert_warning_tagged,null,false);
        final TextView textView2 = (TextView)inflate2.findViewById(R.id.txtViewLoginTagTitle);
        final TextView textView3 = (TextView)inflate2.findViewById(R.id.txtViewWarningMessage);
        final ImageView alertImageView = (ImageView)inflate2.findViewById(R.id.imgViewStudent);
        final ImageView alertImageView2 = (ImageView)inflate2.findViewById(R.id.imgViewWarning);
        textView2.setTextColor(adapter.activity.getResources().getColor(R.color.colorWhite));
        textView3.setTextColor(adapter.activity.getResources().getColor(R.color.colorWhite));
        alertImageView2.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.onboard3x));
        textView2.setText(tagEventCheck.getDriverConfirmationTItle());
        if (b) {
            textView3.setText(tagEventCheck.getoKPromptMessage());
            alertImageView2.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.onboard3x));
        }
        else {
            textView3.setText(tagEventCheck.getFailPromptMessage());
            alertImageView2.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.red_tick));
        }
        // The photo is loaded as in getView: the stored file first, then the image URL, with
        // ImageCacheCallback given this cache.
        final MediaCache cache = new MediaCache(adapter.activity);
        final Bitmap loadBitmap = MediaCache.loadBitmap(student.getId() + ".en", adapter.activity.getFilesDir() + "/data/images");
        if (loadBitmap == null) {
            if (student.getImageUrl() != null) {
                final RequestCreator request = Globals.imageLoader.load(student.getImageUrl());
                request.noFade();
                request.into(alertImageView,new ImageCacheCallback(adapter, alertImageView, cache, student));
            }
        }
        else {
            alertImageView.setImageBitmap(loadBitmap);
        }
        if (b) {
            adapter.showPopup(inflate2, tagEventCheck.getoKDisplayLength());
        }
        else {
            adapter.showPopup(inflate2, tagEventCheck.getFailDisplayLength());
        }
    }

    /**
     * Asks the driver to confirm boarding; the confirm button goes to ConfirmAssignListener with
     * the student and this dialog. The listener is set before the dialog is created.
     */
    public static void showBoardConfirm(final BoardingAdapter boardingAdapter, final Student student) {
        ConfirmDialog confirmDialog = new ConfirmDialog(boardingAdapter.activity, "Driver Confirmation", "Is " + student.getName() + " student ok to board?");
        confirmDialog.showCancel();
        confirmDialog.setConfirmListener(new ConfirmAssignListener(boardingAdapter, student, confirmDialog));
        confirmDialog.create().show();
    }

    /**
     * The confirm button is hidden, so cancel is the only button shown; the dialog and the student
     * are kept in fields.
     */
    public void showScanDriverDialog(final Student student) {
        this.selectedStudent = student;
        final String string = "Scan Driver Card For \n" + student.getName();
        final ConfirmDialog confirmDialog = new ConfirmDialog(this.activity, "Driver Confirmation", string);
        confirmDialog.showCancel();
        confirmDialog.confirmButton.setVisibility(View.GONE);
        (this.dialog = confirmDialog.create()).show();
    }

    /**
     * Picks a drop-off destination before putting a student on board. An on-board student has the
     * destination cleared and is toggled off, and missing trip regions toggle with no destination.
     * Otherwise each address inside any trip region is kept. Two or more kept addresses go to
     * assignStop as choices, exactly one becomes the destination, and none shows a not-serviced
     * dialog and leaves the student unchanged.
     */
    public void assignDestination(final Student student) {
        if (student.getOnBoard()) {
            student.setDestination(null, this.activity);
            this.toggleBoarding(student);
            return;
        }
        // Regions come from the start-trip response when one exists, otherwise from the bus-status
        // response.
        TripRegions[] tripRegions;
        if (Globals.startTripResponse != null) {
            if (Globals.startTripResponse.getTripRegions() == null) {
                this.toggleBoarding(student);
                return;
            }
            tripRegions = Globals.startTripResponse.getTripRegions();
        }
        else {
            if (Globals.busStatusResponse.getTripRegions() == null) {
                this.toggleBoarding(student);
                return;
            }
            tripRegions = Globals.busStatusResponse.getTripRegions();
        }
        // Clears any earlier destination first, so none remains if no address matches.
        student.setDestination(null, this.activity);
        student.getName();
        student.getPin();
        final StudentAddress[] studentAddress = student.getStudentAddress();
        final ArrayList<StudentAddress> studentAddresses = new ArrayList<StudentAddress>();
        if (studentAddress != null && studentAddress.length > 0) {
            for (final StudentAddress studentAddress2 : studentAddress) {
                final LatLng latLng = new LatLng(studentAddress2.getLatitude(), studentAddress2.getLongitude());
                // The break stops at the first region that holds the address, so an address inside
                // two overlapping regions is added only once.
                for (int length2 = tripRegions.length, j = 0; j < length2; ++j) {
                    // The final true makes containsLocation treat the polygon edges as geodesic
                    // lines.
                    if (PolyUtil.containsLocation(latLng, tripRegions[j].getRegionBounds(), true)) {
                        studentAddresses.add(studentAddress2);
                        break;
                    }
                }
            }
        }
        if (studentAddresses.size() > 1) {
            this.assignStop(student, studentAddresses, null);
            return;
        }
        if (studentAddresses.size() == 1) {
            student.setDestination(studentAddresses.get(0), this.activity);
            this.toggleBoarding(student);
            return;
        }
        new ConfirmDialog(this.activity, "Disembark Bus", "Your destination is not serviced by this bus").create().show();
    }

    /**
     * Labels and colours the button from the student's state. Absent and off-board buttons are
     * light grey in night mode and black otherwise, and on-board buttons use the primary colour.
     * Only non-absent buttons get a StudentClickListener.
     */
    public void styleBoardingButton(Student student, Button button, View view){
        if(student.getIsAbsent()){
            button.setText("Absent");

            if(Globals.isNightMode){
                ViewColorHelper.applyColor(view, R.color.colorLightGrey, button);
            } else{
                ViewColorHelper.applyColor(view, R.color.colorBlack, button);
            }

            // Absent students get no click listener
            return;
        } else if(!student.getOnBoard()){
            button.setText("Off Board");

            if(Globals.isNightMode){
                ViewColorHelper.applyColor(view, R.color.colorLightGrey, button);
            } else{
                ViewColorHelper.applyColor(view, R.color.colorBlack, button);
            }
        } else{
            button.setText("On Board");

            button.setBackgroundColor(view.getResources().getColor(R.color.colorPrimary));
        }

        button.setOnClickListener(new StudentClickListener(this, student));
    }



    /**
     * The checks run in order. An on-board student is removed as a temporary student from every
     * given stop, then toggled off. An empty stop list, or a null one with no addresses, toggles
     * with no destination, and so
     * does a student already listed at any stop. Only after all of these is the chooser popup
     * shown.
     */
    public void assignStop(final Student student, final ArrayList<StudentAddress> list, final ArrayList<Stop> list2) {
        if (student.getOnBoard()) {
            if (list2 != null) {
                for (final Stop stop : list2) {
                    stop.removeTemporaryStudent(student.getId());
                }
            }
            student.setDestination(null, this.activity);
            this.toggleBoarding(student);
            return;
        }
        if (list2 == null && list == null) {
            student.setDestination(null, this.activity);
            this.toggleBoarding(student);
            return;
        }
        if (list2 != null && list2.size() == 0) {
            student.setDestination(null, this.activity);
            this.toggleBoarding(student);
            return;
        }
        if (student.getOnBoard()) {
            for (final Stop stop2 : list2) {
                stop2.removeTemporaryStudent(student.getId());
            }
            return;
        }
        // When list2 is null this loop runs over an empty list, so calls that give only addresses
        // go straight to the popup.
        for (final Stop stop3 : (list2 != null) ? list2 : new ArrayList<Stop>()) {
            for (final int intValue : stop3.getAllStudentIds()) {
                if (intValue == student.getId()) {
                    student.setDestination(null, this.activity);
                    this.toggleBoarding(student);
                    return;
                }
            }
        }
        // The popup is the screen size less 50 pixels wide and 400 pixels high; a 1080x1920 screen
        // gives 1030x1520.
        final View inflate = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_destination_confirm, null, false);
        final Button button = (Button)inflate.findViewById(R.id.btnDialogDestinationCancel);
        final ListView listView = (ListView)inflate.findViewById(R.id.listViewDestinations);
        final Display defaultDisplay = this.host.getActivity().getWindowManager().getDefaultDisplay();
        final Point point = new Point();
        defaultDisplay.getSize(point);
        final PopupWindow popupWindow = new PopupWindow(inflate, point.x - 50, point.y - 400, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        button.setText("Do not assign stop");
        // The cancel button, labelled "Do not assign stop", gets the stops, the student and the
        // popup so it can act on them.
        button.setOnClickListener(new StudentConfirmClickListener(this, list2, student, popupWindow));
        // Addresses take priority: when list is non-null only the addresses are listed, otherwise
        // the stops are.
        if (list != null) {
            listView.setAdapter(new DestinationListAdapter(this.host.getActivity(), this.activity, list));
        }
        else {
            listView.setAdapter(new DestinationListAdapter(this.host.getActivity(), this.activity, list2, 0));
        }
        listView.setOnItemClickListener(new StopDestinationClickListener(this, list, student, list2, popupWindow));
        // The popup is anchored to the student detail screen while it is visible, otherwise to the
        // root view of the grid's filter spinner.
        if (StudentDetailActivity.visible) {
            popupWindow.showAtLocation(StudentDetailActivity.rootView, 17, 0, 0);
        }
        else {
            popupWindow.showAtLocation(this.host.filterSpinner.getRootView(), 17, 0, 0);
        }
    }
    
    /**
     * Shows view in a focusable popup sized and anchored like the stop chooser, then dismisses it
     * n seconds later; n = 3 posts the dismiss after 3000 ms. new Handler() binds to the calling
     * thread, so that thread needs a Looper.
     */
    public void showPopup(final View view, final int n) {
        final Display defaultDisplay = ((WindowManager)this.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point point = new Point();
        defaultDisplay.getSize(point);
        final PopupWindow popupWindow = new PopupWindow(view, point.x - 50, point.y - 400, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.alert_popup_background));
        if (StudentDetailActivity.visible) {
            popupWindow.showAtLocation(StudentDetailActivity.rootView, 17, 0, 0);
        }
        else {
            popupWindow.showAtLocation(this.host.filterSpinner.getRootView(), 17, 0, 0);
        }
        // Dismiss after n seconds
        new Handler().postDelayed(new PopupDismissRunnable(popupWindow), n * 1000);
    }

    /**
     * Restyles the button for the student's current state: "ON BOARD" in the primary colour, or
     * "OFF BOARD" in light grey at night and black otherwise. It then asks the list to redraw.
     */
    public void updateButton(final Button button, final Student student) {
        if (student.getOnBoard()) {
            button.setText("ON BOARD");
            button.setBackgroundColor(button.getRootView().getResources().getColor(R.color.colorPrimary));
        }
        else {
            button.setText("OFF BOARD");
            if (Globals.isNightMode) {
                button.setBackgroundColor(button.getRootView().getResources().getColor(R.color.colorLightGrey));
            }
            else {
                button.setBackgroundColor(button.getRootView().getResources().getColor(R.color.colorBlack));
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Flips the student's boarding state unless the last tag was under 5 s ago. The steps run in
     * order: global state, counter text, stops page, button, spinner filter and log line. Then the
     * tag time is stamped, the server request is queued, the tag-event checks start on a new
     * thread and the search box is cleared.
     */
    public void toggleBoarding(final Student student) {

        // indexOf gives -1 for a student not in the global list, and that value is passed on
        // unchanged.
        final int studentIndex = allStudents.indexOf(student);

        // Ignore a repeated tag of the same student
        if(student.getLastTagTime() != -1){
            //IF LAST TAG TIME IS WITHIN THE LAST 5 SECONDS DON'T ALLOW TOGGLE

            double currentTime = System.currentTimeMillis();

            // A last-tag time of -1 means no earlier tag. With a last tag at 10000 ms, a tap at
            // 14000 ms gives 4000 <= 5000 and is refused, while a tap at 15001 ms goes ahead.
            if(currentTime - student.getLastTagTime() <= 5000){
                if(student.getOnBoard()){
                    Toast.makeText(activity, "Already on board - Try again in 5 seconds to change", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(activity, "Already off Board - Try again in 5 seconds to change", Toast.LENGTH_LONG).show();
                }

                return;
            }
        }

        // The current state sets the direction: an on-board student gets state 3 and an off-board
        // log line, and any other student gets state 2 and an on-board line. The counter text is
        // read after updateStudentState, so it shows the count that call leaves.
        if (student.getOnBoard()) {
            Globals.updateStudentState(3, studentIndex);
            this.statusText.setText("On Board: " + Globals.onBoardCount);
            this.activity.refreshStopsPage();
            this.updateButton(this.boardingButton, student);

            if(host != null){
                host.applySpinnerFilter();
            }

            logBoardingEvent(student,"student off board");
        }
        else {
            Globals.updateStudentState(2, studentIndex);
            this.statusText.setText("On Board: " + Globals.onBoardCount);
            this.activity.refreshStopsPage();
            this.updateButton(this.boardingButton, student);

            if(host != null){
                host.applySpinnerFilter();
            }

            logBoardingEvent(student,"student on board");
        }

        // Stamped only after a toggle goes through, so refused taps do not extend the 5 s window.
        student.setLastTagTime(System.currentTimeMillis());

        // The tag request carries the bus position, the current time, the student id as text and
        // the location accuracy cut to an int; Globals.busLocation must be set.
        final StudentTag studentTag = new StudentTag(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), System.currentTimeMillis(), Integer.toString(student.getId()).toUpperCase(), (int) Globals.busLocation.location.getAccuracy(), 16);
        final StudentTagCallback studentTagCallback = new StudentTagCallback(this);
        Globals.retrofitManager.CallStudentTag(studentTag).enqueue(studentTagCallback);
        // Tag-event checks come from whichever trip response is current and run with the student
        // on a separate thread.
        new Thread(new TagEventRunnable(this, (Globals.startTripResponse == null) ? Globals.busStatusResponse.getTagEventChecks() : Globals.startTripResponse.getTagEventChecks(), student)).start();

        // Empties the search text without submitting it; clearing focus takes focus off the search
        // box.
        this.searchView.setQuery("", false);
        this.searchView.clearFocus();
    }

    /**
     * Writes "<id>-<logType>\n" to <external>/data/logs/<tripId>_Boarding_Logs. The stream opens
     * with append true, so each call adds a line to the file. Write errors are only printed.
     */
    public void logBoardingEvent(final Student student,final String logType) {
        String s="",d;
        d = student.getId() + "-"+logType;
        // Logs go under the external storage root, in data/logs.
        s = Environment.getExternalStorageDirectory().getPath() + "/data/logs";

        // The file name always uses the bus-status trip id, even when a start-trip response
        // exists.
        final String string = Globals.busStatusResponse.getTripId() + "_Boarding_Logs";
        this.getContext();
        // The mkdirs result is not checked; a folder that cannot be made shows up as the
        // FileNotFoundException below.
        new File(s).mkdirs();
        File file = new File(s, string);
        try {
            d += "\n";
            final FileOutputStream o = new FileOutputStream(file, true);
            try {
                o.write(d.getBytes());
                o.flush();
            } finally {
                // The finally block closes the stream even when the write throws.
                o.close();
            }
        }
        catch (FileNotFoundException ex) {
            ex.getLocalizedMessage();
            ex.printStackTrace();
        }
        catch (IOException ex2) {
            ex2.getLocalizedMessage();
            ex2.printStackTrace();
        }
    }

    /**
     * Filters by student PIN. As with any Filter, performFiltering runs on a worker thread and
     * publishResults on the UI thread.
     */
    public final class StudentFilter extends Filter {

        public final BoardingAdapter adapter;

        public StudentFilter(final BoardingAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        /**
         * The no-argument form binds the filter to the enclosing adapter.
         */
        public StudentFilter() {
            this(BoardingAdapter.this);
        }

        @Override
        public FilterResults performFiltering(final CharSequence charSequence) {
            final FilterResults filterResults = new FilterResults();
            // An empty query restores the constructor's list. Any other query searches all of
            // Globals.allStudents, not just that list.
            if (charSequence == null || charSequence.length() == 0 || charSequence.equals((Object)"")) {
                filterResults.values = this.adapter.originalStudents;
                filterResults.count = this.adapter.originalStudents.size();
            }
            else {
                final ArrayList<Student> values = new ArrayList<Student>();
                for (final Student student : Globals.allStudents) {
                    // Globals.isPinPrefixMatch chooses a prefix or a substring match, both
                    // case-insensitive. Query "ab" matches PIN "AB12" in both modes, but matches
                    // "XAB1" only in substring mode.
                    if (Globals.isPinPrefixMatch) {
                        if (student.getPin().toLowerCase().startsWith(charSequence.toString().toLowerCase())) {
                            values.add(student);
                        }
                    }
                    else if (student.getPin().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        values.add(student);
                    }
                }
                filterResults.values = values;
                filterResults.count = values.size();
            }
            return filterResults;
        }

        @Override
        public void publishResults(final CharSequence charSequence, final FilterResults filterResults) {
            (this.adapter.displayedStudents = (ArrayList<Student>) filterResults.values).size();
            // With 1 to 9 matches the search view also loses focus. With 0 matches, or 10 or more,
            // it keeps focus.
            if (this.adapter.displayedStudents.size() <= 9 && this.adapter.displayedStudents.size() > 0) {
                this.adapter.notifyDataSetChanged();
                this.adapter.searchView.clearFocus();
            }
            else {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reports a failed tag request with a log entry and a toast; a successful response needs no
     * action.
     */
    public static final class StudentTagCallback implements Callback<StudentTagResponse> {
        public final BoardingAdapter fragment;

        public StudentTagCallback(BoardingAdapter fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onFailure(Call<StudentTagResponse> call, Throwable e) {
            // errorNames entry 0 labels connection and HTTP-status failures, and entry 1 labels
            // failures the server reports.
            String errorLabel = this.fragment.activity.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logFailure(e, new StringBuilder("connection error  - StudentTagRequest: "), errorLabel);
            Toast.makeText(this.fragment.getContext(), "tag on failed - (" + e.getLocalizedMessage() + ") - Try Again", Toast.LENGTH_SHORT).show();
        }

        @Override
        public final void onResponse(Call<StudentTagResponse> call, Response<StudentTagResponse> apiResponse) {
            // HTTP 200 with success false is a rejection by the server; any other status is logged
            // with its code.
            if (apiResponse.code() == 200) {
                if (!apiResponse.body().getResult().getSuccess()) {
                    String errorLabel = this.fragment.activity.getResources().getStringArray(R.array.errorNames)[1];
                    MediaCache.logError(errorLabel, "server error - StudentTagRequest: " + apiResponse.body().getResult().getDescription());
                    Toast.makeText(this.fragment.getContext(), "tag on failed - (" + apiResponse.body().getResult().getDescription() + ") - Try Again", Toast.LENGTH_SHORT).show();
                }
            } else {
                String errorLabel = this.fragment.activity.getResources().getStringArray(R.array.errorNames)[0];
                ViewColorHelper.logResponseCode(new StringBuilder("response code  - StudentTagRequest: : "), apiResponse.code(), errorLabel);
                Toast.makeText(this.fragment.getContext(), "tag on failed - (" + apiResponse.code() + ") - Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
