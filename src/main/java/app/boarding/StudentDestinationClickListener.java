/*
 * StudentListAdapter4 counterpart of StopDestinationClickListener. The picked row either sets the
 * student's destination from the destinations list, using the adapter's context, or, when
 * destinations is null, adds the student as temporary to the stop at that position. It then
 * dismisses the popup and toggles boarding for the stored button and student.
 */
package app.boarding;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;

import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentAddress;

import java.util.ArrayList;
import java.util.List;

public final class StudentDestinationClickListener implements AdapterView.OnItemClickListener {
    public final StudentListAdapter4 owner;
    public final List destinations;
    public final Student student;
    public final ArrayList stops;
    public final PopupWindow popupWindow;
    public final Button button;

    public StudentDestinationClickListener(StudentListAdapter4 owner, ArrayList destinations, Student student, ArrayList stops, PopupWindow popupWindow, Button button) {
        this.owner = owner;
        this.destinations = destinations;
        this.student = student;
        this.stops = stops;
        this.popupWindow = popupWindow;
        this.button = button;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // stops is read only when destinations is null, so it may be null otherwise. In that case
        // it must hold at least pos + 1 entries.
        if (this.destinations != null) {
            this.student.setDestination((StudentAddress) this.destinations.get(pos), this.owner.context);
        } else {
            ((Stop) this.stops.get(pos)).addTemporaryStudent(this.student.getId());
        }
        this.popupWindow.dismiss();
        this.owner.toggleBoarding(this.button, this.student);
    }
}
