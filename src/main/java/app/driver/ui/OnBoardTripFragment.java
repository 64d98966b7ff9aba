/*
 * Supplies the student grid with the global student list and a boarding adapter, and refreshes the
 * grid, the spinner filter and the on-board count, but only while boardingMode is set.
 */
package app.driver.ui;

import app.boarding.BoardingAdapter;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import java.util.List;

public class OnBoardTripFragment extends StudentGridFragment {

    /**
     * The boarding view is only refreshed while in boarding mode.
     */
    public boolean boardingMode = false;

    // ============================================================================================
    // Implemented methods
    // ============================================================================================
    @Override
    public final List<Student> getStudents() {
        // Returns the shared global list itself, the same list handed to the boarding adapter
        // below.
        return Globals.allStudents;
    }

    @Override
    public final BoardingAdapter createStudentAdapter() {
        // The host activity is cast to TripActivity, so this fragment must be attached to one; the
        // adapter receives the count text and search view fields as they are at this call.
        return new BoardingAdapter((TripActivity) getActivity(), Globals.allStudents, studentCountText, this, searchView);
    }

    // ============================================================================================
    // Public methods
    // ============================================================================================
    /**
     * Reload boarding view when in boarding mode.
     *
     */
    public final void refreshBoardingView() {
        // Outside boarding mode the call does nothing at all, not even clearing search focus.
        if (!this.boardingMode) {
            return;
        }

        this.searchView.clearFocus();

        // The adapter may not exist yet; the null check still lets the filter and count update
        // run.
        if (this.studentAdapter != null) {
            this.studentAdapter.notifyDataSetChanged();
        }

        this.applySpinnerFilter();

        // The label shows the global count, e.g. "On Board: 12" when onBoardCount is 12.
        this.studentCountText.setText(new StringBuilder()
            .append("On Board: ")
            .append(Globals.onBoardCount)
            .toString());
    }

}
