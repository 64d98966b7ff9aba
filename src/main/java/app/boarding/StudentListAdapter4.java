/*
 * Shows one row per student, with a name, a photo and a boarding button, and runs the boarding
 * flow when the driver taps a row. Three click listeners (cell, image, button) check the Globals
 * flags in a fixed order. The first flag that is set picks the path: a change prompt, a driver
 * card scan, a driver "ok to board" dialog, destination choice by trip region, stop choice, or a
 * direct toggle. Every path that completes ends in toggleBoarding, which updates the button, the
 * global state, the trip screen and the server tag. rowButton, pendingButton, pendingStudent and
 * dialog pass state between these steps. StudentFilter replaces the shown list with PIN matches
 * taken from Globals.allStudents.
 */
package app.boarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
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

import androidx.fragment.app.FragmentActivity;

import app.autostart.ConfirmDialog;
import app.autostart.MediaCache;
import colors.ViewColorHelper;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.StudentTag;
import pelritro.busminderdriver.PelriTro_API.Responses.StartTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentAddress;
import pelritro.busminderdriver.PelriTro_API.Responses.TripRegions;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class StudentListAdapter4 extends ArrayAdapter<Student> {
    /**
     * Cast to TripActivity inside toggleBoarding, so any path that reaches a toggle needs a
     * TripActivity here. Also used for the inflater in getView and for window metrics in
     * chooseDestination.
     */
    public Activity activity;
    /**
     * The list that getCount, getItem and getView read. It starts as the list given to the
     * constructor, and publishResults later swaps in each filter result list.
     */
    public List<Student> studentList;
    public Context context;
    public SearchView searchView;
    public TextView emptyView;
    public PopupWindow popup;
    public MediaCache imageCache;
    public boolean showImages;
    /**
     * The card scan dialog made by showCardScanDialog. onDriverConfirmed acts only while this
     * dialog is showing, and sets it back to null once it has done so.
     */
    public AlertDialog dialog;
    /**
     * Together with pendingStudent, this holds the row whose boarding is waiting on a driver card
     * scan. It is written by showCardScanDialog and read by onDriverConfirmed.
     */
    public Button pendingButton;
    /**
     * Hand-off slot for a row's button. getView writes it for each row it builds, and each
     * listener writes its own captured button back into it before calling into the adapter.
     */
    public Button rowButton;
    public Student pendingStudent;

    /**
     * Attached to a row's photo. Its onClick chooses the boarding path from the Globals flags, and
     * runs the same chain as BoardButtonListener and CellClickListener.
     */
    public static final class ImageClickListener implements View.OnClickListener {
        public final StudentListAdapter4 adapter;
        public final Student student;
        public final Button button;

        /**
         * Runs after the driver confirms. It skips the isChangeConfirmRequired check and goes straight to
         * the same chain, dismissing the confirm dialog whichever branch is taken.
         */
        public static final class ImageConfirmListener implements View.OnClickListener {
            public final ImageClickListener listener;
            public final ConfirmDialog confirmDialog;

            public ImageConfirmListener(ImageClickListener listener, ConfirmDialog confirmDialog) {
                this.listener = listener;
                this.confirmDialog = confirmDialog;
            }

            @Override
            public final void onClick(View view) {
                // rowButton is restored from the listener before branching, because another row
                // built since then may have overwritten it.
                StudentListAdapter4 adapter = this.listener.adapter;
                Student student = this.listener.student;
                adapter.rowButton = this.listener.button;
                if (Globals.isSchoolListLoaded) {
                    adapter.showCardScanDialog(adapter.rowButton, student);
                    this.confirmDialog.dialog.dismiss();
                } else if (Globals.isStudentsLoaded) {
                    StudentListAdapter4.showConfirmDialog(adapter, adapter.rowButton, student);
                    this.confirmDialog.dialog.dismiss();
                } else if (Globals.isBusLogged) {
                    adapter.boardWithDestination(adapter.rowButton, student);
                    this.confirmDialog.dialog.dismiss();
                } else if (Globals.isLogPending) {
                    // Globals.startTripResponse is dereferenced here, so this branch needs it set.
                    // Its stops are used when present; otherwise the stops from busStatusResponse
                    // are used. Either array is copied into a new ArrayList so chooseDestination
                    // gets a list it can iterate.
                    if (Globals.startTripResponse.getStops() != null) {
                        adapter.chooseDestination(adapter.rowButton, student, null, new ArrayList<>(Arrays.asList(Globals.startTripResponse.getStops())));
                    } else {
                        adapter.chooseDestination(adapter.rowButton, student, null, new ArrayList<>(Arrays.asList(Globals.busStatusResponse.getStops())));
                    }
                    this.confirmDialog.dialog.dismiss();
                } else {
                    adapter.toggleBoarding(adapter.rowButton, student);
                    this.confirmDialog.dialog.dismiss();
                }
            }
        }

        /**
         * Captures adapter.rowButton at construction time. getView sets rowButton to the current
         * row's button before creating this listener, so each listener keeps its own row's button.
         */
        public ImageClickListener(StudentListAdapter4 adapter, Student student) {
            this.adapter = adapter;
            this.student = student;
            this.button = adapter.rowButton;
        }

        /**
         * The flags are tested in a fixed order and only the first one that is set acts. For
         * example, if isSchoolListLoaded and isBusLogged are both true, the card scan dialog is
         * shown and destination choice waits until the driver is confirmed.
         */
        @Override
        public final void onClick(View view) {
            this.adapter.rowButton = this.button;
            if (Globals.isChangeConfirmRequired) {
                // The prompt names the opposite of the current state: an on board student is asked
                // about going off board, and an off board student about going on board.
                String message = this.student.getOnBoard() ? "Are you sure you want to set " + this.student.getName() + " to off board?" : "Are you sure you want to set " + this.student.getName() + " to on board?";
                ConfirmDialog confirmDialog = new ConfirmDialog(this.adapter.context, "Confirm Change", message);
                confirmDialog.showCancel();
                confirmDialog.create().show();
                // The confirm listener is attached to the dialog after it is shown. The chain then
                // continues in ImageConfirmListener without testing isChangeConfirmRequired again,
                // so the prompt does not repeat.
                confirmDialog.setConfirmListener(new ImageConfirmListener(this, confirmDialog));
            } else if (Globals.isSchoolListLoaded) {
                this.adapter.showCardScanDialog(this.adapter.rowButton, this.student);
            } else if (Globals.isStudentsLoaded) {
                StudentListAdapter4.showConfirmDialog(this.adapter, this.adapter.rowButton, this.student);
            } else if (Globals.isBusLogged) {
                this.adapter.boardWithDestination(this.adapter.rowButton, this.student);
            } else if (Globals.isLogPending) {
                if (Globals.startTripResponse.getStops() != null) {
                    this.adapter.chooseDestination(this.adapter.rowButton, this.student, null, new ArrayList<>(Arrays.asList(Globals.startTripResponse.getStops())));
                } else {
                    this.adapter.chooseDestination(this.adapter.rowButton, this.student, null, new ArrayList<>(Arrays.asList(Globals.busStatusResponse.getStops())));
                }
            } else {
                this.adapter.toggleBoarding(this.adapter.rowButton, this.student);
            }
        }
    }

    /**
     * Attached to a row's boarding button, except for absent students. It follows the same order
     * of flags as ImageClickListener.
     */
    public static final class BoardButtonListener implements View.OnClickListener {
        public final StudentListAdapter4 adapter;
        public final Student student;
        public final Button button;

        /**
         * Runs once the change prompt is confirmed. It follows the same chain without the prompt
         * check and dismisses the prompt on every branch.
         */
        public static final class BoardConfirmListener implements View.OnClickListener {
            public final ConfirmDialog confirmDialog;
            public final BoardButtonListener listener;

            public BoardConfirmListener(BoardButtonListener listener, ConfirmDialog confirmDialog) {
                this.listener = listener;
                this.confirmDialog = confirmDialog;
            }

            @Override
            public final void onClick(View view) {
                StudentListAdapter4 adapter = this.listener.adapter;
                Student student = this.listener.student;
                adapter.rowButton = this.listener.button;
                if (Globals.isSchoolListLoaded) {
                    adapter.showCardScanDialog(adapter.rowButton, student);
                    this.confirmDialog.dialog.dismiss();
                } else if (Globals.isStudentsLoaded) {
                    StudentListAdapter4.showConfirmDialog(adapter, adapter.rowButton, student);
                    this.confirmDialog.dialog.dismiss();
                } else if (Globals.isBusLogged) {
                    adapter.boardWithDestination(adapter.rowButton, student);
                    this.confirmDialog.dialog.dismiss();
                } else if (Globals.isLogPending) {
                    if (Globals.startTripResponse.getStops() != null) {
                        adapter.chooseDestination(adapter.rowButton, student, null, new ArrayList<>(Arrays.asList(Globals.startTripResponse.getStops())));
                    } else {
                        adapter.chooseDestination(adapter.rowButton, student, null, new ArrayList<>(Arrays.asList(Globals.busStatusResponse.getStops())));
                    }
                    this.confirmDialog.dialog.dismiss();
                } else {
                    adapter.toggleBoarding(adapter.rowButton, student);
                    this.confirmDialog.dialog.dismiss();
                }
            }
        }

        public BoardButtonListener(StudentListAdapter4 adapter, Student student) {
            this.adapter = adapter;
            this.student = student;
            this.button = adapter.rowButton;
        }

        @Override
        public final void onClick(View view) {
            // Restores this row's button into the shared field before any branch reads
            // adapter.rowButton.
            this.adapter.rowButton = this.button;
            if (Globals.isChangeConfirmRequired) {
                String message = this.student.getOnBoard() ? "Are you sure you want to set " + this.student.getName() + " to off board?" : "Are you sure you want to set " + this.student.getName() + " to on board?";
                ConfirmDialog confirmDialog = new ConfirmDialog(this.adapter.context, "Confirm Change", message);
                confirmDialog.showCancel();
                confirmDialog.create().show();
                confirmDialog.setConfirmListener(new BoardConfirmListener(this, confirmDialog));
            } else if (Globals.isSchoolListLoaded) {
                this.adapter.showCardScanDialog(this.adapter.rowButton, this.student);
            } else if (Globals.isStudentsLoaded) {
                StudentListAdapter4.showConfirmDialog(this.adapter, this.adapter.rowButton, this.student);
            } else if (Globals.isBusLogged) {
                this.adapter.boardWithDestination(this.adapter.rowButton, this.student);
            } else if (Globals.isLogPending) {
                // Stops come from startTripResponse when it has them and from busStatusResponse
                // otherwise. The destination list is passed as null, so chooseDestination works
                // from stops.
                if (Globals.startTripResponse.getStops() != null) {
                    this.adapter.chooseDestination(this.adapter.rowButton, this.student, null, new ArrayList<>(Arrays.asList(Globals.startTripResponse.getStops())));
                } else {
                    this.adapter.chooseDestination(this.adapter.rowButton, this.student, null, new ArrayList<>(Arrays.asList(Globals.busStatusResponse.getStops())));
                }
            } else {
                this.adapter.toggleBoarding(this.adapter.rowButton, this.student);
            }
        }
    }

    /**
     * Attached to the whole row view, so tapping anywhere on a row, even an absent student's row,
     * starts the same boarding chain.
     */
    public static final class CellClickListener implements View.OnClickListener {
        public final StudentListAdapter4 adapter;
        public final Student student;
        public final Button button;

        /**
         * Confirmed-prompt step for row taps. It is the same chain as the other two confirm
         * listeners and dismisses the prompt on every branch.
         */
        public static final class CellConfirmListener implements View.OnClickListener {
            public final ConfirmDialog confirmDialog;
            public final CellClickListener listener;

            public CellConfirmListener(CellClickListener listener, ConfirmDialog confirmDialog) {
                this.listener = listener;
                this.confirmDialog = confirmDialog;
            }

            @Override
            public final void onClick(View view) {
                StudentListAdapter4 adapter = this.listener.adapter;
                Student student = this.listener.student;
                // Without this assignment, the branch below would act on whichever row getView
                // built last.
                adapter.rowButton = this.listener.button;
                if (Globals.isSchoolListLoaded) {
                    adapter.showCardScanDialog(adapter.rowButton, student);
                    this.confirmDialog.dialog.dismiss();
                } else if (Globals.isStudentsLoaded) {
                    StudentListAdapter4.showConfirmDialog(adapter, adapter.rowButton, student);
                    this.confirmDialog.dialog.dismiss();
                } else if (Globals.isBusLogged) {
                    adapter.boardWithDestination(adapter.rowButton, student);
                    this.confirmDialog.dialog.dismiss();
                } else if (Globals.isLogPending) {
                    if (Globals.startTripResponse.getStops() != null) {
                        adapter.chooseDestination(adapter.rowButton, student, null, new ArrayList<>(Arrays.asList(Globals.startTripResponse.getStops())));
                    } else {
                        adapter.chooseDestination(adapter.rowButton, student, null, new ArrayList<>(Arrays.asList(Globals.busStatusResponse.getStops())));
                    }
                    this.confirmDialog.dialog.dismiss();
                } else {
                    adapter.toggleBoarding(adapter.rowButton, student);
                    this.confirmDialog.dialog.dismiss();
                }
            }
        }

        /**
         * The button is captured now, while rowButton still points to the row being built in
         * getView.
         */
        public CellClickListener(StudentListAdapter4 adapter, Student student) {
            this.adapter = adapter;
            this.student = student;
            this.button = adapter.rowButton;
        }

        @Override
        public final void onClick(View view) {
            this.adapter.rowButton = this.button;
            if (Globals.isChangeConfirmRequired) {
                String message = this.student.getOnBoard() ? "Are you sure you want to set " + this.student.getName() + " to off board?" : "Are you sure you want to set " + this.student.getName() + " to on board?";
                ConfirmDialog confirmDialog = new ConfirmDialog(this.adapter.context, "Confirm Change", message);
                confirmDialog.showCancel();
                confirmDialog.create().show();
                confirmDialog.setConfirmListener(new CellConfirmListener(this, confirmDialog));
            } else if (Globals.isSchoolListLoaded) {
                this.adapter.showCardScanDialog(this.adapter.rowButton, this.student);
            } else if (Globals.isStudentsLoaded) {
                StudentListAdapter4.showConfirmDialog(this.adapter, this.adapter.rowButton, this.student);
            } else if (Globals.isBusLogged) {
                this.adapter.boardWithDestination(this.adapter.rowButton, this.student);
            } else if (Globals.isLogPending) {
                if (Globals.startTripResponse.getStops() != null) {
                    this.adapter.chooseDestination(this.adapter.rowButton, this.student, null, new ArrayList<>(Arrays.asList(Globals.startTripResponse.getStops())));
                } else {
                    this.adapter.chooseDestination(this.adapter.rowButton, this.student, null, new ArrayList<>(Arrays.asList(Globals.busStatusResponse.getStops())));
                }
            } else {
                this.adapter.toggleBoarding(this.adapter.rowButton, this.student);
            }
        }
    }

    /**
     * getView is overridden and inflates its own layout, so the id passed to super is not used to
     * build rows. The student list object is kept as studentList, so clear() empties the caller's
     * list too unless a filter has replaced it.
     */
    public StudentListAdapter4(FragmentActivity activity, TextView emptyView, Context context, ArrayList<Student> students, SearchView searchView, boolean showImages) {
        super(context, R.id.listViewStudentsList, students);
        this.context = context;
        this.activity = activity;
        this.emptyView = emptyView;
        this.studentList = students;
        this.searchView = searchView;
        this.imageCache = new MediaCache(context);
        this.showImages = showImages;
    }

    /**
     * Final step of every boarding path. It refuses a repeat tag within 5 seconds, then flips the
     * button's look and the global student state, refreshes the trip pages, and writes a log on a
     * new thread. After that it sends the tag to the server and shows a popup that dismisses
     * itself.
     */
    public final void toggleBoarding(Button button, Student student) {
        // A student cannot be tagged again within 5 seconds of the previous tag
        if (student.getLastTagTime() != -1.0d && ((double) System.currentTimeMillis()) - student.getLastTagTime() <= 5000.0d) {
            if (student.getOnBoard()) {
                Toast.makeText(this.context, "Already on board - Try again in 5 seconds to change", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.context, "Already off Board - Try again in 5 seconds to change", Toast.LENGTH_LONG).show();
            }
            return;
        }
        // The button shows the state after the toggle, so a student who is on board now gets "Off
        // Board" with the grey or black background.
        if (student.getOnBoard()) {
            if (Globals.isNightMode) {
                button.setBackgroundColor(button.getResources().getColor(R.color.colorLightGrey));
            } else {
                button.setBackgroundColor(button.getResources().getColor(R.color.colorBlack));
            }
            button.setText("Off Board");
        } else {
            if (Globals.isNightMode) {
                button.setBackgroundColor(button.getResources().getColor(R.color.colorPrimaryDark));
            } else {
                button.setBackgroundColor(button.getResources().getColor(R.color.colorPrimary));
            }
            button.setText("On Board");
        }
        // The index is looked up in Globals.allStudents, not in studentList, because studentList
        // may be a filtered subset with different positions.
        int indexOf = Globals.allStudents.indexOf(student);
        if (student.getOnBoard()) {
            Globals.updateStudentState(3, indexOf);
            ((TripActivity) this.activity).refreshPageAdapter();
            ((TripActivity) this.activity).refreshStopsPage();
            // The log line is written on a separate thread so it does not block the click.
            new Thread(new BoardingLogWriter(this, student, "student off board")).start();
        } else {
            Globals.updateStudentState(2, indexOf);
            ((TripActivity) this.activity).refreshPageAdapter();
            ((TripActivity) this.activity).refreshStopsPage();
            new Thread(new BoardingLogWriter(this, student, "student on board")).start();
        }
        ((TripActivity) this.activity).runTagChecks(student);
        // The tag time is stamped after the state change, so the 5-second window counts from this
        // toggle.
        student.setLastTagTime(System.currentTimeMillis());
        // Sends the bus position, the current time and the student id as an uppercase string. The
        // call is enqueued, so it runs asynchronously and StudentTagCallback2 handles the reply
        // after this method has returned.
        Globals.retrofitManager.CallStudentTag(new StudentTag(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), System.currentTimeMillis(), Integer.toString(student.getId()).toUpperCase(), 0, 16)).enqueue(new StudentTagCallback2(this, student));
        View alertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.alert_tagged_student, (ViewGroup) null, false);
        TextView nameView = (TextView) alertView.findViewById(R.id.txtViewAlertStudentName);
        TextView statusView = (TextView) alertView.findViewById(R.id.txtViewBoardingStatus);
        ImageView imageView = (ImageView) alertView.findViewById(R.id.imageViewAlertStudentImage);
        ViewColorHelper.applyTextColor(this.context, R.color.colorWhite, statusView);
        nameView.setTextColor(this.context.getResources().getColor(R.color.colorWhite));
        nameView.setText(student.getName());
        if (student.getOnBoard()) {
            statusView.setText("On Board");
        } else {
            statusView.setText("Off Board");
        }
        loadStudentImage(imageView, student);
        WindowManager windowManager = (WindowManager) this.context.getSystemService("window");
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // The popup is 50 px narrower and 400 px shorter than the display. For example, a
        // 1080×1920 screen gives a 1030×1520 popup.
        PopupWindow popupWindow = new PopupWindow(alertView, point.x - 50, point.y - 400, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.alert_popup_background));
        // Gravity value 17 centres the popup. It is anchored on the student detail screen while
        // that screen is visible, and on the trip screen's root view otherwise.
        if (StudentDetailActivity.visible) {
            popupWindow.showAtLocation(StudentDetailActivity.rootView, 17, 0, 0);
        } else {
            popupWindow.showAtLocation((View) this.activity.getWindow().getDecorView().findViewById(R.id.tripRootView), 17, 0, 0);
        }
        // Handler() binds to the calling thread's looper, so this method must run on a thread that
        // has one, such as the UI thread. The delay is busStatusResponse's card-ok timeout in
        // milliseconds, so busStatusResponse must be set.
        new Handler().postDelayed(new PopupDismissTask(popupWindow), (long) Globals.busStatusResponse.getCardOkTimeout());
    }

    /**
     * Does not call super. It empties studentList and drops references, so getCount, getView and
     * the boarding methods must not be used afterwards because they read fields that are now null.
     */
    @Override
    public final void clear() {
        this.studentList.clear();
        this.studentList = null;
        this.activity = null;
        this.context = null;
        this.imageCache.context = null;
        this.imageCache = null;
        this.searchView = null;
        this.emptyView = null;
        this.popup = null;
        this.dialog = null;
        this.pendingButton = null;
        this.pendingStudent = null;
    }

    /**
     * Continues a boarding that showCardScanDialog put on hold. It only runs while that dialog is
     * showing and sets the dialog to null, so a second call does nothing. isSchoolListLoaded and
     * isStudentsLoaded are not tested again here, so confirming does not reopen the scan dialog.
     */
    public final void onDriverConfirmed() {
        Dialog currentDialog = this.dialog;
        if (currentDialog != null && currentDialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
            String str = "Driver confirmed student - " + this.pendingStudent.getName();
            // Logs action code 67 with the student's id before the boarding continues.
            Globals.logCustomAction(67, this.pendingStudent.getId(), str);
            if (Globals.isBusLogged) {
                boardWithDestination(this.pendingButton, this.pendingStudent);
            } else if (Globals.isLogPending) {
                if (Globals.startTripResponse.getStops() != null) {
                    chooseDestination(this.pendingButton, this.pendingStudent, null, new ArrayList<>(Arrays.asList(Globals.startTripResponse.getStops())));
                } else {
                    chooseDestination(this.pendingButton, this.pendingStudent, null, new ArrayList<>(Arrays.asList(Globals.busStatusResponse.getStops())));
                }
            } else {
                toggleBoarding(this.pendingButton, this.pendingStudent);
            }
        }
    }

    /**
     * Stores the row and student for onDriverConfirmed, then shows a dialog with its confirm
     * button hidden. Only onDriverConfirmed can carry the boarding on from here; cancelling leaves
     * the student unchanged.
     */
    public final void showCardScanDialog(Button button, Student student) {
        this.pendingButton = button;
        this.pendingStudent = student;
        ConfirmDialog confirmDialog = new ConfirmDialog(this.context, "Driver Confirmation", "Scan Driver Card");
        confirmDialog.showCancel();
        confirmDialog.confirmButton.setVisibility(View.GONE);
        this.dialog = confirmDialog.create();
        this.dialog.show();
    }

    /**
     * Chooses the student's destination from the addresses that fall inside the trip's regions.
     * Toggling straight away happens when the bus is not logged, when the student is leaving, or
     * when there are no regions.
     */
    public final void boardWithDestination(Button button, Student student) {
        TripRegions[] tripRegions;
        if (!Globals.isBusLogged) {
            toggleBoarding(button, student);
            return;
        }
        if (student.getOnBoard()) {
            // A student leaving the bus has the destination cleared before the toggle, so a later
            // boarding starts with no stale destination.
            student.setDestination(null, this.context);
            toggleBoarding(button, student);
            return;
        }
        // When startTripResponse exists it alone supplies the regions. If it has none, the student
        // toggles without falling back to busStatusResponse.
        StartTripResponse startTripResponse = Globals.startTripResponse;
        if (startTripResponse != null) {
            if (startTripResponse.getTripRegions() == null) {
                toggleBoarding(button, student);
                return;
            }
            tripRegions = Globals.startTripResponse.getTripRegions();
        } else if (Globals.busStatusResponse.getTripRegions() == null) {
            toggleBoarding(button, student);
            return;
        } else {
            tripRegions = Globals.busStatusResponse.getTripRegions();
        }
        // Clears any earlier destination before a new one is chosen below.
        student.setDestination(null, this.context);
        student.getName();
        student.getPin();
        StudentAddress[] studentAddress = student.getStudentAddress();
        // Keep only the addresses that lie inside one of the trip's regions
        ArrayList<StudentAddress> addresses = new ArrayList<>();
        if (studentAddress != null && studentAddress.length > 0) {
            for (StudentAddress address : studentAddress) {
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                // The break adds each address at most once, even when regions overlap. The true
                // argument asks PolyUtil for geodesic edges.
                for (int i = 0; i < tripRegions.length; i++) {
                    if (PolyUtil.containsLocation(latLng, tripRegions[i].getRegionBounds(), true)) {
                        addresses.add(address);
                        break;
                    }
                }
            }
        }
        // With two or more matching addresses, the driver picks one in a popup. With exactly one,
        // it is set and the student boards. With none, a dialog is shown and the student is not
        // toggled.
        if (addresses.size() > 1) {
            chooseDestination(button, student, addresses, null);
        } else if (addresses.size() == 1) {
            student.setDestination(addresses.get(0), this.context);
            toggleBoarding(button, student);
        } else {
            new ConfirmDialog(this.context, "Disembark Bus", "Your destination is not serviced by this bus").create().show();
        }
    }

    /**
     * Looks for the photo in the disk cache first, under the student id plus ".en" in the files
     * directory's data/images folder. On a miss, it loads the image URL with Picasso and saves the
     * result under the same key, so the next call finds it on disk. With no cached file and no
     * URL, the ImageView keeps whatever it already shows.
     */
    public final void loadStudentImage(final ImageView imageView, final Student student) {
        final MediaCache mediaCache = new MediaCache(this.context);
        Bitmap cachedBitmap = MediaCache.loadBitmap(student.getId() + ".en", this.context.getFilesDir() + "/data/images");
        if (cachedBitmap == null) {
            if (student.getImageUrl() != null) {
                RequestCreator request = Globals.imageLoader.load(student.getImageUrl());
                request.noFade();
                request.into(imageView, new Callback() {

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onSuccess() {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
                        // getContext() returns the context held by ArrayAdapter itself, which
                        // clear() does not null. The save can therefore still find the files
                        // directory if it finishes after clear().
                        String str = StudentListAdapter4.this.getContext().getFilesDir() + "/data/images";
                        MediaCache.saveBitmap(bitmapDrawable.getBitmap(), student.getId() + ".en", str);
                    }
                });
                return;
            }
            return;
        }
        imageView.setImageBitmap(cachedBitmap);
    }

    /**
     * Counts studentList, so after filtering the list shows only the matches.
     */
    @Override
    public final int getCount() {
        return this.studentList.size();
    }

    @Override
    public final Filter getFilter() {
        return new StudentFilter(this);
    }

    @Override
    public final Student getItem(int i) {
        return this.studentList.get(i);
    }

    /**
     * The id is the position, so ids change whenever filtering changes the list.
     */
    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    /**
     * A new cell is inflated on every call and convertView is ignored, so each call also attaches
     * new listeners to views that have not been used before.
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View cellView = this.activity.getLayoutInflater().inflate(R.layout.cell_student_list, (ViewGroup) null);
        TextView textView = (TextView) cellView.findViewById(R.id.txtViewStudentNameList);
        // This field is overwritten on every call, so it holds the button of the most recently
        // built row. Each click listener keeps the button of its own row and puts it back in this
        // field before passing adapter.rowButton on.
        this.rowButton = (Button) cellView.findViewById(R.id.btnBoardingList);
        ImageView imageView = (ImageView) cellView.findViewById(R.id.imgViewStudentList);
        Student student = this.studentList.get(i);
        // When the settings map is null, the name keeps the text size from the layout.
        HashMap<Integer, String> settings = Globals.schoolAppSettings;
        if (settings != null) {
            // Setting 77 holds the name text size
            String textSize = settings.get(77);
            // Float.valueOf turns the setting into a size in sp, for example "16" gives 16sp; text
            // that is not a number throws. An empty or missing value falls back to 12sp.
            if (textSize != null && !textSize.isEmpty()) {
                textView.setTextSize(Float.valueOf(textSize).floatValue());
            } else {
                textView.setTextSize(12.0f);
            }
        }
        // These listeners are created after rowButton has been set for this row, so each one
        // captures this row's button.
        cellView.setOnClickListener(new CellClickListener(this, student));
        imageView.setOnClickListener(new ImageClickListener(this, student));
        loadStudentImage(imageView, student);
        // Sets the default, not-on-board look; the on board branch below overrides it.
        if (Globals.isNightMode) {
            ViewColorHelper.applyBackgroundColor(cellView, R.color.colorLightGrey, this.rowButton);
        } else {
            ViewColorHelper.applyBackgroundColor(cellView, R.color.colorBlack, this.rowButton);
        }
        this.rowButton.setTextColor(cellView.getResources().getColor(R.color.colorWhite));
        textView.setText(student.getName());
        // Absent outranks on board for the label. Absent students get no button listener, but the
        // cell and image listeners above still start the boarding chain.
        if (student.getIsAbsent()) {
            this.rowButton.setText("Absent");
        } else if (student.getOnBoard()) {
            if (Globals.isNightMode) {
                ViewColorHelper.applyBackgroundColor(cellView, R.color.colorPrimaryDark, this.rowButton);
            } else {
                ViewColorHelper.applyBackgroundColor(cellView, R.color.colorPrimary, this.rowButton);
            }
            this.rowButton.setText("On Board");
        }
        if (!student.getIsAbsent()) {
            this.rowButton.setOnClickListener(new BoardButtonListener(this, student));
        }
        return cellView;
    }

    /**
     * Callers pass either addresses, from boardWithDestination, or stops, from the listeners, and
     * the other argument is null. Leaving the bus always toggles straight away. An empty stop
     * list, or a student already listed at a stop, also toggles without a choice; otherwise a
     * popup is shown to pick a destination.
     */
    public final void chooseDestination(Button button, Student student, ArrayList<StudentAddress> addresses, ArrayList<Stop> stops) {
        if (student.getOnBoard()) {
            if (stops != null) {
                // Removes the student from every stop's temporary assignments before going off
                // board, so the stops no longer count them.
                for (Stop stop : stops) {
                    stop.removeTemporaryStudent(student.getId());
                }
            }
            student.setDestination(null, this.context);
            toggleBoarding(button, student);
            return;
        }
        if (stops != null) {
            // With no stops to choose from, the student boards with no destination.
            if (stops.size() == 0) {
                student.setDestination(null, this.context);
                toggleBoarding(button, student);
                return;
            }
            // A student already assigned to a stop needs no destination choice
            Iterator<Stop> stopIterator = stops.iterator();
            while (stopIterator.hasNext()) {
                for (Integer studentId : stopIterator.next().getAllStudentIds()) {
                    if (studentId.intValue() == student.getId()) {
                        student.setDestination(null, this.context);
                        toggleBoarding(button, student);
                        return;
                    }
                }
            }
        }
        if (stops != null || addresses != null) {
            // The popup is built when stops or addresses are given. It lists the addresses if they
            // are given and the stops otherwise.
            View popupView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.dialog_destination_confirm, (ViewGroup) null, false);
            Button cancelButton = (Button) popupView.findViewById(R.id.btnDialogDestinationCancel);
            ListView listView = (ListView) popupView.findViewById(R.id.listViewDestinations);
            // The popup uses the same size as the tag popup: 50 px and 400 px smaller than the
            // display.
            Display defaultDisplay = this.activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            PopupWindow popupWindow = new PopupWindow(popupView, point.x - 50, point.y - 400, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // The cancel button is given the stops, the button and the student along with the
            // popup.
            cancelButton.setOnClickListener(new PopupConfirmClickListener(this, popupWindow, stops, button, student));
            if (addresses != null) {
                // The list adapter shows addresses when they are given, and stops otherwise. The
                // stops constructor takes an extra 0 argument.
                listView.setAdapter(new DestinationListAdapter(this.activity, this.context, addresses));
            } else {
                listView.setAdapter(new DestinationListAdapter(this.activity, this.context, stops, 0));
            }
            // The item handler gets both lists and the popup, so it can set the chosen destination
            // and close the popup.
            listView.setOnItemClickListener(new StudentDestinationClickListener(this, addresses, student, stops, popupWindow, button));
            if (StudentDetailActivity.visible) {
                popupWindow.showAtLocation(StudentDetailActivity.rootView, 17, 0, 0);
            } else {
                popupWindow.showAtLocation((View) this.activity.getWindow().getDecorView().findViewById(R.id.tripRootView), 17, 0, 0);
            }
            return;
        }
        // Reached only when stops and addresses are both null: the student boards with no
        // destination and no popup.
        student.setDestination(null, this.context);
        toggleBoarding(button, student);
    }

    /**
     * Static, and takes the adapter explicitly, because the nested listener classes call it
     * through the class name. Cancel only dismisses the dialog; confirming hands the adapter,
     * button and student to DialogConfirmClickListener.
     */
    public static void showConfirmDialog(StudentListAdapter4 adapter, Button button, Student student) {
        ConfirmDialog confirmDialog = new ConfirmDialog(adapter.context, "Driver Confirmation", "Is this student ok to board?");
        confirmDialog.showCancel();
        confirmDialog.cancelButton.setOnClickListener(new DialogDismissClickListener(confirmDialog));
        confirmDialog.setConfirmListener(new DialogConfirmClickListener(adapter, button, student, confirmDialog));
        confirmDialog.create().show();
    }

    /**
     * Searches all students by PIN and swaps the matches into the adapter's list. The no-argument
     * constructor binds to the enclosing adapter.
     */
    public final class StudentFilter extends Filter {
        public final StudentListAdapter4 adapter;

        public StudentFilter() {
            this(StudentListAdapter4.this);
        }

        public StudentFilter(StudentListAdapter4 adapter) {
            this.adapter = adapter;
        }

        /**
         * Runs on the UI thread after performFiltering. With no matches, the empty view shows "No
         * Results For: " followed by the query. With fewer than 4 matches, the search field also
         * loses focus. With 4 or more, focus stays so typing can go on.
         */
        @Override
        public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
            StudentListAdapter4 adapter = this.adapter;
            // The result list replaces studentList outright, so the list given to the constructor
            // is no longer the one shown.
            adapter.studentList = (ArrayList) filterResults.values;
            if (adapter.studentList.isEmpty()) {
                adapter.emptyView.setVisibility(View.GONE);
                adapter.emptyView.setVisibility(View.VISIBLE);
                adapter.emptyView.setText("No Results For: " + (charSequence == null ? "" : charSequence.toString()));
                adapter.searchView.clearFocus();
                adapter.notifyDataSetChanged();
            } else if (adapter.studentList.size() < 4) {
                adapter.emptyView.setVisibility(View.GONE);
                adapter.searchView.clearFocus();
                adapter.notifyDataSetChanged();
            } else {
                adapter.emptyView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public final FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            ArrayList<Student> matches = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filterResults.values = matches;
                filterResults.count = matches.size();
            } else {
                // Matches come from Globals.allStudents, not the current studentList, so widening
                // the query brings back students that an earlier query hid.
                Iterator it = Globals.allStudents.iterator();
                while (it.hasNext()) {
                    Student student = (Student) it.next();
                    // Case is ignored in both modes. The query "ab" against the PIN "XAB12" fails
                    // as a prefix but matches as a substring.
                    if (Globals.isPinPrefixMatch) {
                        if (student.getPin().toLowerCase().startsWith(charSequence.toString().toLowerCase())) {
                            matches.add(student);
                        }
                    } else if (student.getPin().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        matches.add(student);
                    }
                }
                filterResults.values = matches;
                filterResults.count = matches.size();
            }
            return filterResults;
        }
    }
}
