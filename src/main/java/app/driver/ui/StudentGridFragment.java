/*
 * Abstract base fragment that shows a trip's students in a grid, with a filter spinner, an inline
 * search view or PIN search button, and an on-board count. onCreateView inflates and themes the
 * layout, gets the adapter and student list from the subclass hooks, wires listeners, picks the
 * starting filter from school setting 260 and registers five broadcast receivers through
 * BaseActivity; onDestroyView unregisters them. setFilter and applySpinnerFilter swap the
 * adapter's lists for lists drawn from Globals and save the choice to preferences. The PIN dialog
 * matches students by PIN prefix and either toggles boarding for one match or lists several
 * matches in a popup.
 */
package app.driver.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.autostart.ConfirmDialog;
import app.boarding.BoardingAdapter;
import app.boarding.StudentListAdapter4;

import app.input.KeyboardHelper;
import pelritro.busminderdriver.Activity_Classes.BaseActivity;

import pelritro.busminderdriver.PelriTro_API.Responses.StartTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class StudentGridFragment extends Fragment {

    /**
     * Each receiver below is created and registered in onCreateView and unregistered in
     * onDestroyView when it is non-null.
     */
    public FilterTypeReceiver filterReceiver;
    public StudentStatusReceiver statusReceiver;
    public ConfirmStudentReceiver confirmReceiver;
    public ListRefreshReceiver refreshReceiver;
    public RefreshOnShowReceiver noCardReceiver;
    public Spinner filterSpinner;

    /**
     * Filled by the subclass's getStudents(). Only setFilter's absent case reads it; the other
     * filter cases draw from Globals lists.
     */
    public List<Student> students;
    /**
     * Backs the grid. Every filter sets displayedStudents and originalStudents to the same list
     * reference, which for some cases is a Globals list object itself.
     */
    public BoardingAdapter studentAdapter;
    public StudentListAdapter4 searchListAdapter;
    public View floatingView;


    public static final int defaultFilter = 0;
    /**
     * Stays -1 until onCreateView sets it to initialFilter. setFilter updates it;
     * applySpinnerFilter does not.
     */
    public int currentFilter = -1;


    public View rootView;
    public GridView gridView;
    public TextClock clockView;
    public TextView studentCountText, noStudentsText;
    public SearchView searchView;
    public Button exitSearchButton;
    public Button simpleSearchButton;

    /**
     * A no-argument Handler is bound to the Looper of the thread that constructs the fragment.
     */
    public Handler handler = new Handler();
    public HideKeyboardRunnable hideKeyboardTask;
    public int refreshDelayMs = 60_000;
    /**
     * Spinner position chosen in onCreateView from setting 260. It stays 0 when the setting is
     * missing or its text matches none of the known names.
     */
    public int initialFilter = 0;

    /**
     * Shared with HideKeyboardRunnable, which dismisses it. The PIN dialog's multi-match popup is
     * a separate local PopupWindow, not this field.
     */
    public PopupWindow popupWindow;

    // Applies one of the filters (0 all, 1 on board, 2 still to board, 3 absent, 4 allocated, 5 next stop) and remembers it
    public static void setFilter(StudentGridFragment fragment, int filter) {
        // Cases 1 to 3 build a fresh list, so later changes to Globals lists show only when the
        // filter is reapplied. Cases 0, 4 and 5 hand the Globals lists themselves to the adapter.
        List<Student> students = new ArrayList<>();
        Iterator iterator;
        Student student;
        // There is no default branch: an unknown filter value leaves the adapter, the saved
        // preference and currentFilter as they were.
        switch (filter) {
            case 0:
                fragment.studentAdapter.displayedStudents = Globals.allStudents;
                fragment.studentAdapter.originalStudents = Globals.allStudents;
                fragment.studentAdapter.notifyDataSetChanged();
                // The choice is persisted before currentFilter changes. saveLastFilter swallows
                // failures, so currentFilter is still updated if the write fails.
                fragment.saveLastFilter(0);
                fragment.currentFilter = 0;
                break;
            case 1:
                iterator = Globals.allStudents.iterator();

                while (iterator.hasNext()) {
                    student = (Student) iterator.next();
                    if (student.getOnBoard()) {
                        students.add(student);
                    }
                }

                fragment.studentAdapter.displayedStudents = students;
                fragment.studentAdapter.originalStudents = students;
                fragment.studentAdapter.notifyDataSetChanged();
                fragment.saveLastFilter(1);
                fragment.currentFilter = 1;
                break;
            case 2:
                // This case draws from Globals.assignedStudents, not allStudents, and keeps
                // students who are neither on board nor absent. Example: assigned A on board, B
                // absent and C neither gives [C].
                iterator = Globals.assignedStudents.iterator();

                while (iterator.hasNext()) {
                    student = (Student) iterator.next();
                    if (!student.getOnBoard() && !student.getIsAbsent()) {
                        students.add(student);
                    }
                }

                fragment.studentAdapter.displayedStudents = students;
                fragment.studentAdapter.originalStudents = students;
                fragment.studentAdapter.notifyDataSetChanged();
                fragment.saveLastFilter(2);
                fragment.currentFilter = 2;
                break;
            case 3:
                // This case reads this fragment's own students list, whereas applySpinnerFilter's
                // absent case scans Globals.allStudents.
                iterator = fragment.students.iterator();

                while (iterator.hasNext()) {
                    student = (Student) iterator.next();
                    if (student.getIsAbsent()) {
                        students.add(student);
                    }
                }

                fragment.studentAdapter.displayedStudents = students;
                fragment.studentAdapter.originalStudents = students;
                fragment.studentAdapter.notifyDataSetChanged();
                fragment.saveLastFilter(3);
                fragment.currentFilter = 3;
                break;
            case 4:
                fragment.studentAdapter.displayedStudents = Globals.assignedStudents;
                fragment.studentAdapter.originalStudents = Globals.assignedStudents;
                fragment.studentAdapter.notifyDataSetChanged();
                fragment.saveLastFilter(4);
                fragment.currentFilter = 4;
                break;
            case 5:
                // Case 5 shows Globals.absentStudents as the same list object, with no filtering.
                fragment.studentAdapter.displayedStudents = Globals.absentStudents;
                fragment.studentAdapter.originalStudents = Globals.absentStudents;
                fragment.studentAdapter.notifyDataSetChanged();
                fragment.saveLastFilter(5);
                fragment.currentFilter = 5;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false; the fragment framework attaches the
        // returned view to the container itself.
        this.rootView = inflater.inflate(R.layout.fragment_student_grid, container, false);

        gridView = rootView.findViewById(R.id.allocatedView);
        searchView = rootView.findViewById(R.id.searchViewGrid);
        noStudentsText = rootView.findViewById(R.id.txtViewNoStudents);
        studentCountText = rootView.findViewById(R.id.txtViewStudentCount);
        clockView = rootView.findViewById(R.id.textClock);
        filterSpinner = rootView.findViewById(R.id.spinnerFilter);
        exitSearchButton = rootView.findViewById(R.id.btnExitSearch);
        simpleSearchButton = rootView.findViewById(R.id.btnSearchSimple);

        // Setting 260 names the starting filter, matched after lower-casing. Example: "On Board"
        // becomes "on board" and gives 1, and "Next Stop" gives 5. Any other text leaves
        // initialFilter at 0.
        if(Globals.schoolAppSettings.get(260) != null)
        {
            switch (Globals.schoolAppSettings.get(260).toLowerCase())
            {
                case ("all"):
                    initialFilter = 0;
                    break;
                case ("on board"):
                    initialFilter = 1;
                    break;
                case ("still to board"):
                    initialFilter = 2;
                    break;
                case ("absent"):
                    initialFilter = 3;
                    break;
                case ("allocated"):
                    initialFilter = 4;
                    break;
                case ("next stop"):
                    initialFilter = 5;
                    break;
            }
        }

        // Night mode paints the grid black and the search bar, count text, clock and root in the
        // night primary colour. Otherwise the grid is white and the rest use the primary colour.
        if (Globals.isNightMode)
        {
            gridView.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            searchView.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimary));
            studentCountText.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimary));
            clockView.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimary));
            rootView.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimary));
        }
        else if(!Globals.isNightMode)
        {
            gridView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            searchView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            studentCountText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            clockView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            rootView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        // The adapter is attached to the grid before getStudents() runs, so the subclass must not
        // depend on the reverse order.
        studentAdapter = createStudentAdapter();
        gridView.setAdapter(studentAdapter);
        students = getStudents();

        // Shows Globals.onBoardCount as it stands at view creation; nothing in this method
        // refreshes it afterwards.
        studentCountText.setText("On Board: " + Globals.onBoardCount);

        // The empty message depends on Globals.allStudents, not on the subclass list. A null or
        // empty list makes it visible.
        if(Globals.allStudents == null || Globals.allStudents.size() == 0)
        {
            noStudentsText.setVisibility(View.VISIBLE);
            noStudentsText.setText("No Students Found For This Trip");
        }

        exitSearchButton.setOnClickListener(new SearchCloseListener3(this));

        // PIN search mode shows the simple search button in place of the inline SearchView.
        // INVISIBLE keeps the hidden view's layout space, unlike GONE.
        if(Globals.isPinSearchEnabled)
        {
            simpleSearchButton.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.INVISIBLE);
        }
        else
        {
            simpleSearchButton.setVisibility(View.INVISIBLE);
            searchView.setVisibility(View.VISIBLE);
        }

        simpleSearchButton.setOnClickListener(new SearchButtonClickListener(this));

        // Setting 103 supplies the search hint. "Search..." is the fallback when the settings map
        // or that entry is missing.
        if(Globals.schoolAppSettings != null && Globals.schoolAppSettings.get(103) != null)
        {
            searchView.setQueryHint(Globals.schoolAppSettings.get(103));
        }
        else
        {
            searchView.setQueryHint("Search...");
        }
        // setIconified(false) expands the search field, and clearFocus() straight after keeps it
        // from holding focus as the view appears.
        searchView.setIconified(false);
        searchView.clearFocus();
        // The input type comes from the start-trip response when there is one. Otherwise it comes
        // from Globals.busStatusResponse, which must then be non-null.
        StartTripResponse startTripResponse = Globals.startTripResponse;
        if(startTripResponse != null)
        {
            searchView.setInputType(startTripResponse.getPinPromptType());
        }
        else
        {
            searchView.setInputType(Globals.busStatusResponse.getPinPromptType());
        }

        searchView.setOnQueryTextFocusChangeListener(new FocusVisibilityListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));

        // The selection listener is attached before setSelection, so a selection callback may fire
        // for initialFilter. currentFilter is assigned afterwards.
        this.filterSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

        this.filterSpinner.setSelection(initialFilter);
        this.currentFilter = initialFilter;

        // Each receiver gets its own IntentFilter for a single custom action and is registered
        // through BaseActivity.registerAppReceiver. The cast requires the host activity to be a
        // BaseActivity.
        IntentFilter filterTypeFilter = new IntentFilter();
        filterTypeFilter.addAction("pelritro.busminderdriver.ChangeStudentFilter");
        this.filterReceiver = new FilterTypeReceiver(this);
        ((BaseActivity) this.getActivity()).registerAppReceiver(this.filterReceiver, filterTypeFilter);

        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction("pelritro.busminderdriver.ChangeStudentStatus");
        this.statusReceiver = new StudentStatusReceiver(this);
        ((BaseActivity) this.getActivity()).registerAppReceiver(this.statusReceiver, statusFilter);

        IntentFilter busConfirmFilter = new IntentFilter();
        busConfirmFilter.addAction("pelritro.busminderdriver.ListConfirmDriver");
        this.confirmReceiver = new ConfirmStudentReceiver(this);
        ((BaseActivity) this.getActivity()).registerAppReceiver(this.confirmReceiver, busConfirmFilter);

        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("pelritro.busminderdriver.AdapterRefresh");
        this.refreshReceiver = new ListRefreshReceiver(this);
        ((BaseActivity) this.getActivity()).registerAppReceiver(this.refreshReceiver, refreshFilter);

        IntentFilter noCardFilter = new IntentFilter();
        noCardFilter.addAction("pelritro.busminderdriver.NoCardConfirmDriver");
        this.noCardReceiver = new RefreshOnShowReceiver(this);
        ((BaseActivity) this.getActivity()).registerAppReceiver(this.noCardReceiver, noCardFilter);

        return this.rootView;
    }


    /**
     * Builds and shows a PIN search dialog. Confirming collects students whose PIN starts with the
     * input, ignoring case, and branches on how many match: none, one or several.
     */
    public final void showPinSearchDialog()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_generic_confirmation, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);

        Button btnCancel = view.findViewById(R.id.btnAboutCancel);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);

        TextView txtViewMessage = view.findViewById(R.id.txtViewMessageAlert);
        TextView txtViewTitle = view.findViewById(R.id.txtViewLoginTagTitle);
        ImageView imgViewTitle = view.findViewById(R.id.imgViewTitleImage);

        EditText editTextInput = view.findViewById(R.id.editTextInput);

        // The dialog is created before the listeners are wired, so the cancel and confirm handlers
        // can capture it and dismiss it.
        AlertDialog dialog = builder.create();


        txtViewMessage.setText("Enter your student pin below");
        txtViewTitle.setText("Search student");
        imgViewTitle.setVisibility(View.GONE);
        // KeyboardHelper.prepareInput is applied only on API 21 (Lollipop) and newer.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            KeyboardHelper.prepareInput(editTextInput);
        }

        StartTripResponse startTripResponse = Globals.startTripResponse;
        if(startTripResponse != null)
        {
            editTextInput.setInputType(startTripResponse.getPinPromptType());
        }
        else
        {
            editTextInput.setInputType(Globals.busStatusResponse.getPinPromptType());
        }

        // The button starts disabled and grey, the same state PinTextWatcher sets for short input.
        // It stays unusable until an edit reaches Globals.minSearchLength characters.
        btnConfirm.setEnabled(false);
        btnConfirm.setBackgroundColor(view.getResources().getColor(R.color.colorLightGrey));
        btnConfirm.setText("Search");

        btnCancel.setOnClickListener(new DismissDialogListener(dialog));

        editTextInput.addTextChangedListener(new PinTextWatcher(btnConfirm, view));

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = editTextInput.getText().toString();
                Context c = Globals.appContext;
                ArrayList<Student> sList = new ArrayList<>();

                // Case-insensitive prefix match. Example: PIN "AB12" matches input "ab" or "AB1"
                // but not "B1". Every student's getPin() must be non-null.
                for(Student s : Globals.allStudents)
                {
                    if(s.getPin().toLowerCase().startsWith(text.toLowerCase()))
                    {
                        sList.add(s);
                    }
                }

                if(sList.size() <= 0)
                {
                    // Each branch first closes the PIN dialog. The dismiss is skipped if the
                    // dialog is no longer showing or the activity is destroyed.
                    if (dialog.isShowing() && !getActivity().isDestroyed()) {
                        dialog.dismiss();
                    }
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext(),
                            "Not found",
                            "No student found with given PIN");

                    confirmDialog.create().show();
                }
                else if(sList.size() == 1)
                {
                    if (dialog.isShowing() && !getActivity().isDestroyed()) {
                        dialog.dismiss();
                    }
                    // When Globals.isChangeConfirmRequired is set, the toggle waits for a Confirm
                    // Change dialog. Its wording names the new state, taken from the student's
                    // current getOnBoard(). Otherwise boarding toggles at once.
                    if(Globals.isChangeConfirmRequired)
                    {
                        String msgText = "";
                        if(sList.get(0).getOnBoard())
                        {
                            msgText = "Are you sure you want to set " + sList.get(0).getName() + " to off board?";
                        }
                        else
                        {
                            msgText = "Are you sure you want to set " + sList.get(0).getName() + " to on board?";
                        }

                        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(),
                                "Confirm Change",
                                msgText);
                        confirmDialog.showCancel();
                        confirmDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The toggle runs only from this confirm handler, so leaving the
                                // dialog without confirming changes nothing.
                                studentAdapter.toggleBoarding(sList.get(0));
                                confirmDialog.dialog.dismiss();
                            }
                        });
                        confirmDialog.create().show();
                    }
                    else
                    {
                        studentAdapter.toggleBoarding(sList.get(0));
                    }

                }
                else if(sList.size() > 1)
                {
                    if (dialog.isShowing() && !getActivity().isDestroyed()) {
                        dialog.dismiss();
                    }

                    // For several matches, a floating_no_card popup lists them. Its search field,
                    // exit-search button and not-found text are hidden, leaving only the close
                    // button.
                    LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater.inflate(R.layout.floating_no_card, null, false);
                    ListView listView = popupView.findViewById(R.id.listViewStudentsList);
                    TextView txtViewNotFound = popupView.findViewById(R.id.txtViewNotFound);
                    Button btnSearchExit = popupView.findViewById(R.id.btnExitSearchList);
                    Button btnClose = popupView.findViewById(R.id.btnFloatingClose);
                    SearchView searchViewNoCard = popupView.findViewById(R.id.searchViewNoCard);

                    searchViewNoCard.setVisibility(View.GONE);
                    btnSearchExit.setVisibility(View.GONE);
                    btnClose.setVisibility(View.VISIBLE);
                    txtViewNotFound.setVisibility(View.GONE);

                    // The adapter lists only the matched students. It receives the popup through
                    // its popup field once the popup exists.
                    StudentListAdapter4 listAdapter = new StudentListAdapter4(getActivity(),
                            txtViewNotFound,
                            getContext(),
                            sList,
                            searchViewNoCard,
                            true);

                    listView.setAdapter(listAdapter);
                    Display display = getActivity().getWindowManager().getDefaultDisplay();

                    Point point = new Point();
                    display.getSize(point);

                    // The popup is sized from the display size in pixels minus 50 wide and 100
                    // high. Example: a 1080x1920 display gives 1030x1820, shown centred and
                    // shifted 150 px up.
                    int width = point.x;
                    int height = point.y;
                    PopupWindow popupWindow = new PopupWindow(
                            popupView,
                            width - 50,
                            height - 100,
                            true
                    );
                    listAdapter.popup = popupWindow;
                    // setFocusable repeats the focusable value already passed to the constructor.
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, -150);

                    // The close button dismisses this local popup through DismissPopupListener,
                    // which checks that the activity is still alive.
                    btnClose.setOnClickListener(new DismissPopupListener(StudentGridFragment.this, popupWindow));
                }
            }
        });

        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the dialog window shows, so the PIN
        // can be typed at once. It is set before show().
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Receivers are unregistered on the activity context, and the whole step is skipped when
        // the fragment has no activity. The null checks cover receivers that were never created.
        Context context = getActivity();
        if (context != null)
        {
            if (this.noCardReceiver != null)
            {
                context.unregisterReceiver(noCardReceiver);
            }
            if (this.filterReceiver != null)
            {
                context.unregisterReceiver(this.filterReceiver);
            }
            if (this.statusReceiver != null)
            {
                context.unregisterReceiver(this.statusReceiver);
            }
            if (this.confirmReceiver != null)
            {
                context.unregisterReceiver(this.confirmReceiver);
            }
            if (this.refreshReceiver != null)
            {
                context.unregisterReceiver(this.refreshReceiver);
            }
        }
    }

    /**
     * Subclass hook that supplies the fragment's own student list. It is read once per
     * onCreateView.
     */
    public abstract List<Student> getStudents();

    /**
     * Subclass hook that creates the grid adapter. It is called once per onCreateView, before
     * getStudents().
     */
    public abstract BoardingAdapter createStudentAdapter();

    /**
     * Applies the same filters as setFilter, keyed by the spinner's selected position. It leaves
     * currentFilter unchanged, and its absent case scans Globals.allStudents.
     */
    public final void applySpinnerFilter() {
        List<Student> students = new ArrayList();
        // getSelectedItemPosition() returns -1 when nothing is selected. That matches no case, so
        // the grid is left unchanged.
        int flag = this.filterSpinner.getSelectedItemPosition();
        List stuList;
        Iterator iterator;
        Student student;
        switch(flag) {
            case 0:
                this.studentAdapter.displayedStudents = Globals.allStudents;
                this.studentAdapter.originalStudents = Globals.allStudents;
                this.studentAdapter.notifyDataSetChanged();
                this.saveLastFilter(0);
                break;
            case 1:
                iterator = Globals.allStudents.iterator();

                while(iterator.hasNext()) {
                    student = (Student)iterator.next();
                    if (student.getOnBoard()) {
                        students.add(student);
                    }
                }

                this.studentAdapter.displayedStudents = students;
                this.studentAdapter.originalStudents = students;
                this.studentAdapter.notifyDataSetChanged();
                this.saveLastFilter(1);
                break;
            case 2:
                // Keeps assigned students who are neither on board nor absent, built into a new
                // list.
                stuList = Globals.assignedStudents;
                iterator = stuList.iterator();

                while(iterator.hasNext()) {
                    student = (Student)iterator.next();
                    if (!student.getOnBoard() && !student.getIsAbsent()) {
                        students.add(student);
                    }
                }

                this.studentAdapter.displayedStudents = students;
                this.studentAdapter.originalStudents = students;
                this.studentAdapter.notifyDataSetChanged();
                this.saveLastFilter(2);
                break;
            case 3:
                iterator = Globals.allStudents.iterator();

                while(iterator.hasNext()) {
                    student = (Student)iterator.next();
                    if (student.getIsAbsent()) {
                        students.add(student);
                    }
                }

                this.studentAdapter.displayedStudents = students;
                this.studentAdapter.originalStudents = students;
                this.studentAdapter.notifyDataSetChanged();
                this.saveLastFilter(3);
                break;
            case 4:
                this.studentAdapter.displayedStudents = Globals.assignedStudents;
                this.studentAdapter.originalStudents = Globals.assignedStudents;
                this.studentAdapter.notifyDataSetChanged();
                this.saveLastFilter(4);
                break;
            case 5:
                // Position 5 shows Globals.absentStudents as the same list object.
                this.studentAdapter.displayedStudents = Globals.absentStudents;
                this.studentAdapter.originalStudents = Globals.absentStudents;
                this.studentAdapter.notifyDataSetChanged();
                this.saveLastFilter(5);
        }

    }

    /**
     * Stores the filter index under "LastFilter" in the private "Login" preferences and writes it
     * synchronously with commit(). Any exception, such as a null context once detached, is
     * swallowed, so filtering never fails because of this write.
     */
    public final void saveLastFilter(int filter) {
        try {
            this.getContext();
            SharedPreferences sharedPreferences = this.getContext().getSharedPreferences("Login", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("LastFilter", filter);
            editor.commit();
        } catch (Exception e) {
        }

    }
}
