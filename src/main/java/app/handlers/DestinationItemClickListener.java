/*
 * Handles a pick from a popup list while a student is being boarded on a trip. If an address list
 * was given, the chosen entry becomes the student's destination. Otherwise the clicked position
 * indexes the stops, and the student is added to that stop as a temporary rider. Either way the
 * popup closes and the student is boarded.
 */
package app.handlers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentAddress;

import java.util.ArrayList;
import java.util.List;

public final class DestinationItemClickListener implements AdapterView.OnItemClickListener {
    public final TripActivity activity;
    public final PopupWindow window;
    public final List list;
    public final Student student;
    public final ArrayList stops;
    public final int position;

    public DestinationItemClickListener(TripActivity activity, ArrayList list, Student student, ArrayList stops, PopupWindow window, int position) {
        this.activity = activity;
        this.list = list;
        this.student = student;
        this.stops = stops;
        this.window = window;
        this.position = position;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null list means the rows are stops rather than addresses.
        if (list != null) {
            student.setDestination((StudentAddress) list.get(position), activity);
        } else {
            Stop stop = (Stop)stops.get(position);
            stop.addTemporaryStudent(student.getId());
        }
        window.dismiss();
        // Uses the row position stored at construction; the clicked position only picked the
        // address or stop.
        activity.boardStudent(student, this.position);
    }
}
