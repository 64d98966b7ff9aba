/*
 * Handles the Build button. It disables the button, starts a dot animation thread, then collects
 * LocationRecord entries (a location plus its students) and hands them to a routing request. Which
 * entries are gathered depends first on trip setting 162 and then on the trip's schedule type, 1
 * for AM and 2 for PM. Error paths interrupt the animation thread, which brings the button back.
 * When a request is sent under setting 162, RouteRequestCallback does that interrupt instead.
 */
package app.driver.ui;

import android.location.Location;
import android.view.View;

import app.autostart.ConfirmDialog;
import app.autostart.LocationRecord;

import pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI.GoogleMapsRouteRequest;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;
import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

// Builds a route for the current trip: from the on-board students' addresses
// to the bus monitor's address when setting 162 is on, otherwise through the
// stops of the AM or PM run.
public final class BuildRouteClickListener implements View.OnClickListener {

    public final RouteFragment fragment;

    public BuildRouteClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Animated progress indicator for the button while routing.
        Thread progressThread =
                new Thread(new BuildProgressAnimator(fragment, fragment.buildRouteButton));
        // The button is disabled before the thread starts. Only BuildProgressAnimator's finally
        // block enables it again.
        fragment.buildRouteButton.setEnabled(false);
        progressThread.start();

        // Pick the destination sequence for the current trip phase.
        Trip currentTrip = Globals.findTripById(Globals.currentTripId);
        // Setting 162 must equal the exact string "True". An absent key or any other value falls
        // through to the AM/PM branches, which are the only users of currentTrip.
        if (Globals.tripAppSettings.get(162) != null && Globals.tripAppSettings.get(162).equals("True")) {
            ArrayList<Student> students = Globals.getOnBoardStudents();
            Student destinationBusMonitor = null;
            Location newAfternoonStop;
            ArrayList<LocationRecord> onBoardInfo = new ArrayList<LocationRecord>();

            for (Student student : students) {
                newAfternoonStop = new Location("newAfternoonStop");

                // Students without an address are skipped. The exception is the bus monitor, whose
                // address is the destination and so must exist.
                if (student.getStudentAddress().length == 0) { // Student has no address
                    if (student.isBusMonitor()) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(fragment.context, "Build Route Error",
                                "The Bus Monitor does not have a set student address");
                        confirmDialog.create().show();
                        progressThread.interrupt();
                        // This error also hides the button, unlike the not-on-board case below,
                        // which leaves it visible for another try.
                        fragment.buildRouteButton.setVisibility(View.GONE);
                        return;
                    }
                } else {
                    // Only the first address of each student is used.
                    newAfternoonStop.setLatitude(student.getStudentAddress()[0].getLatitude());
                    newAfternoonStop.setLongitude(student.getStudentAddress()[0].getLongitude());
                    LocationRecord lr = new LocationRecord(newAfternoonStop);
                    // Each on-board student gets a record of its own, so two students at one
                    // address give two entries.
                    lr.samples.add(student);
                    onBoardInfo.add(lr);

                    if (student.isBusMonitor())
                        destinationBusMonitor = student;
                }
            }

            // Null here means no on-board student is flagged as bus monitor. A monitor without an
            // address has already returned above.
            if (destinationBusMonitor == null) {
                ConfirmDialog confirmDialog = new ConfirmDialog(fragment.context, "Build Route Error",
                        "The Bus Monitor is currently not on board");
                confirmDialog.create().show();
                progressThread.interrupt();
                return;
            } else {
                LatLng destination = new LatLng(destinationBusMonitor.getStudentAddress()[0].getLatitude(),
                        destinationBusMonitor.getStudentAddress()[0].getLongitude());

                // The monitor's own record was added to onBoardInfo when destinationBusMonitor was
                // set.
                if (onBoardInfo.size() > 0) {
                    // buildCount lives on the fragment, and only this branch counts against it.
                    // Builds 1, 2 and 3 go through, and the fourth shows the limit dialog.
                    if (fragment.buildCount < 3) {
                        ++fragment.buildCount;
                        // The destination should be the bus monitor's home address
                        GoogleMapsRouteRequest request = new GoogleMapsRouteRequest(onBoardInfo, destination);
                        // The call runs asynchronously. RouteRequestCallback draws the route and
                        // interrupts the animation thread.
                        Globals.retrofitManager.CallGoogleMapsRoute(request)
                                .enqueue(new RouteRequestCallback(fragment, onBoardInfo, progressThread));
                    } else {
                        ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity(), "Maximum Builds Exceeded",
                                "You can only build a route a maximum of 3 times!");
                        confirmDialog.create().show();
                        progressThread.interrupt();
                    }
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity(), "No Destinations",
                            "There are no students on board, or students do not have a set address!");
                    confirmDialog.create().show();
                    progressThread.interrupt();
                    return;
                }
            }
        } else if (currentTrip.getTripScheduleTypeId() == 1) { // AM RUN
            ArrayList<LocationRecord> onBoardInfo = new ArrayList<LocationRecord>();
            Location newAfternoonStop;

            // AM runs route through every stop of the trip, whoever is on board.
            for (Stop stop : fragment.stops) { // Loads all stops from the trip
                newAfternoonStop = new Location("newAfternoonStop");
                newAfternoonStop.setLatitude(stop.getLatitude());
                newAfternoonStop.setLongitude(stop.getLongitude());
                LocationRecord lr = new LocationRecord(newAfternoonStop);

                int[] stopStudents = stop.getStudents();
                for (int studId : stopStudents) // adds ALL students found at each stop
                {
                    Student s = Globals.findStudentById(studId);
                    lr.samples.add(s);
                }
                onBoardInfo.add(lr);
            }
            // Build the route through these stops
            fragment.requestRoute(progressThread, onBoardInfo);

        } else if (currentTrip.getTripScheduleTypeId() == 2) { // PM RUN
            ArrayList<Student> students = Globals.getOnBoardStudents();
            ArrayList<LocationRecord> onBoardInfo = new ArrayList<LocationRecord>();
            Location newAfternoonStop;

            // Keep only the stops that have at least one on-board student
            for (Stop stop : fragment.stops) {
                // The label lets a match in the innermost loop leave both student loops at once. A
                // stop is therefore added only once, even when several of its students are aboard.
                stopLoop:
                for (int s : stop.getStudents()) {
                    for (Student student : students) {
                        if (student.getId() == s) {
                            newAfternoonStop = new Location("newAfternoonStop");
                            newAfternoonStop.setLatitude(stop.getLatitude());
                            newAfternoonStop.setLongitude(stop.getLongitude());
                            LocationRecord lr = new LocationRecord(newAfternoonStop);

                            // As in the AM branch, the record lists every student assigned to the
                            // stop, not only those on board.
                            int[] stopStudents = stop.getStudents();
                            for (int studId : stopStudents) // adds ALL students found at each stop
                            {
                                Student st = Globals.findStudentById(studId);
                                lr.samples.add(st);
                            }
                            onBoardInfo.add(lr);
                            break stopLoop;
                        }
                    }
                }
            }
            // Build the route through these stops
            fragment.requestRoute(progressThread, onBoardInfo);
            // requestRoute has already been called by this point. An empty list only skips hiding
            // the button.
            if (onBoardInfo.isEmpty()) return;

        } else {
            // Schedule types other than 1 and 2 end here, and the interrupt restores the button.
            ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity(), "Is not AM or PM run",
                    "Build route is only compatitable with AM or PM runs!");
            confirmDialog.create().show();
            progressThread.interrupt();
            return;
        }

        // Reached once a request is sent or the build limit is reached; the button is
        // hidden either way.
        fragment.buildRouteButton.setVisibility(View.GONE);
    }
}
