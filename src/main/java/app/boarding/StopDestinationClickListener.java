/*
 * Handles a pick from a popup list for one student on BoardingAdapter. When a destinations list is
 * held, the picked position chooses a StudentAddress as the student's destination. Otherwise the
 * position indexes the stops list, and the student is added to that stop as a temporary student.
 * In both cases the popup then closes and boarding is toggled.
 */
package app.boarding;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentAddress;

import java.util.ArrayList;
import java.util.List;

public final class StopDestinationClickListener implements AdapterView.OnItemClickListener {
    public final BoardingAdapter fragment;
    public final List destinations;
    public final Student student;
    public final ArrayList stops;
    public final PopupWindow popupWindow;

    public StopDestinationClickListener(BoardingAdapter fragment, ArrayList destinations, Student student, ArrayList stops, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.destinations = destinations;
        this.student = student;
        this.stops = stops;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // destinations takes precedence even if stops is also set, and pos must be a valid index
        // into whichever list is used, or get throws IndexOutOfBoundsException.
        if (this.destinations != null) {
            this.student.setDestination((StudentAddress) this.destinations.get(pos), this.fragment.activity);
        } else {
            ((Stop) this.stops.get(pos)).addTemporaryStudent(this.student.getId());
        }
        this.popupWindow.dismiss();
        this.fragment.toggleBoarding(this.student);
    }
}
