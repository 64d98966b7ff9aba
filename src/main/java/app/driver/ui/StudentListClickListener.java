/*
 * Each click inflates a fresh floating student list, attaches a new StudentListAdapter4 built on
 * an empty student list and wires up the popup's search view. It then hands everything to the
 * fragment to show. The adapter is stored on the fragment as searchListAdapter, the object the
 * query listener filters. School setting 111 decides the adapter's final flag. The search input
 * type comes from whichever trip response is present.
 */
package app.driver.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import app.boarding.StudentListAdapter4;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.ArrayList;

// Opens the floating student-list overlay and wires up its search view.
public final class StudentListClickListener implements View.OnClickListener {

    public final RouteFragment fragment;

    public StudentListClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater layoutInflater
                = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each click inflates a new popup and replaces any previous searchListAdapter.
        fragment.popupView = layoutInflater.inflate(R.layout.floating_no_card, null);
        ListView allStudentsListView = fragment.popupView.findViewById(R.id.listViewStudentsList);

        TextView txtViewNotFound = fragment.popupView.findViewById(R.id.txtViewNotFound);
        final Button clearButton = fragment.popupView.findViewById(R.id.btnExitSearchList);
        Button closeStudentList = fragment.popupView.findViewById(R.id.btnFloatingClose);
        SearchView searchView = fragment.popupView.findViewById(R.id.searchViewNoCard);

        // Setting 111 equal to "True" passes true. A missing settings map, a missing key or any
        // other value passes false.
        if (Globals.schoolAppSettings != null) {
            String longpress = Globals.schoolAppSettings.get(111);
            if (longpress != null) {
                if(longpress.equals("True")) {
                    fragment.searchListAdapter = new StudentListAdapter4(fragment.getActivity(), txtViewNotFound, fragment.context, new ArrayList<Student>(), searchView, true);
                } else {
                    fragment.searchListAdapter = new StudentListAdapter4(fragment.getActivity(), txtViewNotFound, fragment.context, new ArrayList<Student>(), searchView, false);
                }
            } else {
                fragment.searchListAdapter = new StudentListAdapter4(fragment.getActivity(), txtViewNotFound, fragment.context, new ArrayList<Student>(), searchView, false);
            }
        } else {
            fragment.searchListAdapter = new StudentListAdapter4(fragment.getActivity(), txtViewNotFound, fragment.context, new ArrayList<Student>(), searchView, false);
        }

        // The adapter starts from an empty student list.
        allStudentsListView.setAdapter(fragment.searchListAdapter);

        clearButton.setOnClickListener(new ClearSearchClickListener(searchView, clearButton));

        // startTripResponse is used when set. Otherwise busStatusResponse must be non-null here.
        if (Globals.startTripResponse != null) {
            // The pin prompt type is passed through unchanged as the search view's input type.
            searchView.setInputType(Globals.startTripResponse.getPinPromptType());
        } else {
            searchView.setInputType(Globals.busStatusResponse.getPinPromptType());
        }
        searchView.setQueryHint("Student Pin...");
        searchView.setOnClickListener(new NoOpClickListener());
        searchView
                .setOnQueryTextFocusChangeListener(new FocusVisibilityListener2(clearButton));
        searchView.setOnQueryTextListener(
                new SearchQueryListener2(fragment, searchView));
        // Closing the search view hides the clear button. The listener returns false, so the
        // view's default close behaviour still runs.
        searchView.setOnCloseListener(new SearchCloseListener2(clearButton));

        // The popup is shown last, once the adapter and every listener are in place.
        fragment.showStudentPopup(closeStudentList, fragment.searchListAdapter, searchView);
    }
}
