/*
 * Sets up the trip map once Google Maps hands over its controller. When trip setting 257 contains
 * "true" in any case, it groups assigned students by the coordinates of their first address and
 * requests a resized bus-stop icon for each new coordinate. It then starts a progress animation
 * thread and builds the route from stops. After that it installs listeners, draws the route, stop
 * markers and trip regions, and adds the bus marker. Only while the fragment is attached does it
 * apply the night or default map style, attach the night-mode listener and enable diversions.
 */
package app.driver.ui;

import android.widget.Button;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusStatusResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.StartTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentAddress;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.pelritro.driver.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import java.util.Hashtable;

import colors.ViewColorHelper;

/**
 * Map ready callback that sets up the trip map once it is ready to work.
 */
public final class TripMapReadyCallback implements OnMapReadyCallback {
    /**
     * Outer class reference.
     */
    public final RouteFragment owner;

    public TripMapReadyCallback(final RouteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMapReady(GoogleMap mapController) {
        Globals.logCustomAction(38, -1, "map created 46-P-1.0.46");

        // The controller is stored statically first, because later steps here, such as
        // setTrafficEnabled and setMapStyle, go through RouteFragment.googleMap rather than the
        // parameter.
        RouteFragment.googleMap = mapController;

        // This check lowercases and uses contains, so "True", "TRUE" or any text containing "true"
        // enables the stop grouping.
        if (Globals.tripAppSettings != null
            && Globals.tripAppSettings.get(257) != null
            && Globals.tripAppSettings.get(257).toLowerCase().contains("true")) {

            try {
                // A fresh table is built each time the map is ready, keyed by "latitude,longitude"
                // text.
                this.owner.studentsByAddress = new Hashtable<>();

                final StartTripResponse startTripResponse = Globals.startTripResponse;

                if (startTripResponse != null) {
                    for (final Student student : startTripResponse.getStudents()) {
                        // Students without an id are skipped; a non-numeric id makes parseInt
                        // throw, which abandons the rest of this block, including the route build,
                        // through the catch below.
                        if (student.getStudentId() != null) {
                            final int studentId = Integer.parseInt(student.getStudentId());

                            if (TripActivity.isAssignedStudent(studentId)
                                && student.getStudentAddress() != null
                                && student.getStudentAddress().length != 0) {

                                // Only the first address is used; a latitude or longitude of
                                // exactly -1.0 counts as unset, and that student gets no marker.
                                final StudentAddress address = student.getStudentAddress()[0];

                                if (address.getLatitude() != -1.0 && address.getLongitude() != -1.0) {
                                    // For example, latitude 40.5 and longitude -3.25 give the key
                                    // "40.5,-3.25"; students whose first addresses match exactly
                                    // share one key.
                                    final String locationKey = address.getLatitude() + "," + address.getLongitude();

                                    // No entry is put in the table here; the key and the student
                                    // are handed to StudentMarkerCallback along with the resized
                                    // icon request.
                                    if (this.owner.studentsByAddress.get(locationKey) == null) {
                                        String addressText = "";

                                        if (address.getAddress() != null) {
                                            addressText = address.getAddress();
                                        }

                                        // The icon is square, DEFAULT_MAP_ICON_SIZE dp on each
                                        // side, converted to pixels.
                                        final int size = BMUtils.DEFAULT_MAP_ICON_SIZE;

                                        BMUtils.resizeMapIcons(
                                                "bus_stop",
                                                BMUtils.dpToPx(size),
                                                BMUtils.dpToPx(size),
                                                new StudentMarkerCallback(this.owner, address, addressText, locationKey, student)
                                        );
                                    }
                                    else {
                                        // Later students at an already-known coordinate join that
                                        // entry's student list instead of triggering another icon
                                        // request.
                                        this.owner.studentsByAddress.get(locationKey).students.add(student);
                                    }
                                }
                            }
                        }
                    }
                }

                final Button buildRouteButton = this.owner.buildRouteButton;
                // The animator thread is started before buildRouteFromStops, and the thread itself
                // is passed in so the route build can refer to it.
                final Thread markerThread = new Thread(new BuildProgressAnimator(this.owner, buildRouteButton));

                markerThread.start();

                this.owner.buildRouteFromStops(markerThread);
            }
            catch (final Exception ignored) {
                ignored.toString();
            }
        }

        // The camera idle and move listeners have empty bodies, and the click, drag and load
        // listeners set below add no actions either.
        mapController.setOnCameraIdleListener(
                new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                    }
                }
        );

        mapController.setOnCameraMoveListener(
                new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                    }
                }
        );

        mapController.setOnMapClickListener(new MapClickListener());

        mapController.setOnMarkerDragListener(new MapDragListener());

        mapController.setOnMapLoadedCallback(new MapLoadListener());

        // stops is refreshed right after the route is drawn with 0 as its second argument, and
        // before drawStopMarkers runs.
        owner.drawRoute(mapController, 0);
        this.owner.stops = this.owner.getStopsOnRoute();

        this.owner.drawStopMarkers(mapController);

        // dataReady is raised once the route and stop markers are in place, but before the
        // regions, camera and bus marker.
        this.owner.dataReady = true;

        final StartTripResponse startTripResponse = Globals.startTripResponse;

        // Regions come from the start-trip response whenever one exists, even if it has none; only
        // when that response is null is the bus status response consulted.
        if (startTripResponse != null) {
            if (startTripResponse.getTripRegions() != null) {
                RouteFragment.drawTripRegions(
                        owner,
                        Globals.startTripResponse.getTripRegions(),
                        mapController
                );
            }
        }
        else {
            final GetBusStatusResponse getBusStatusResponse = Globals.busStatusResponse;

            if (getBusStatusResponse != null && getBusStatusResponse.getTripRegions() != null) {
                RouteFragment.drawTripRegions(
                        owner,
                        Globals.busStatusResponse.getTripRegions(),
                        mapController
                );
            }
        }

        // Traffic display follows routeDrawn, not the traffic switch.
        RouteFragment.googleMap.setTrafficEnabled(owner.routeDrawn);

        RouteFragment.updateCameraPosition(owner, Globals.defaultZoomLevel, Globals.cameraTilt);

        // Globals.busLocation must be set here, since its position places the bus marker.
        final LatLng latLng = new LatLng(
            Globals.busLocation.getLatitude(),
            Globals.busLocation.getLongitude()
        );

        final MarkerOptions markerOption = new MarkerOptions();

        markerOption.position(latLng);
        // The high z-index draws the arrow above markers with a lower z-index.
        markerOption.zIndex(99.0F);

        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow));

        RouteFragment.busMarker = mapController.addMarker(markerOption);

        // Stop here unless the owner's host is set and it has been added.
        //
        if (!(this.owner.getHost() != null && this.owner.isAdded())) {
            // Everything below touches views and resources; when the fragment is detached, no map
            // style is set, and the night-mode listener and diversion drawing are skipped.
            return;
        }

        // A checked night mode switch selects the night style and white tints. Unchecked
        // selects the default style.
        if (this.owner.nightModeSwitch.isChecked()) {
            this.owner.nightMode = true;

            RouteFragment.googleMap
                .setMapStyle(new MapStyleOptions(this.owner.context.getResources().getString(R.string.style_nightMode)));

            ViewColorHelper.tintSwitch(this.owner.context, R.color.colorWhite, this.owner.nightModeSwitch);
            ViewColorHelper.tintSwitch(this.owner.context, R.color.colorWhite, this.owner.voiceRoutesSwitch);
            ViewColorHelper.tintSwitch(this.owner.context, R.color.colorWhite, this.owner.voiceStopsSwitch);
            ViewColorHelper.tintSwitch(this.owner.context, R.color.colorWhite, this.owner.voiceTurnsSwitch);
            ViewColorHelper.tintSwitch(this.owner.context, R.color.colorWhite, this.owner.switch2D3DSwitch);
            ViewColorHelper.tintSwitch(this.owner.context, R.color.colorWhite, this.owner.lockCompSwitch);
            ViewColorHelper.tintSwitch(this.owner.context, R.color.colorWhite, this.owner.lockTrafficSwitch);

            ViewColorHelper.tintText(this.owner.context, R.color.colorWhite, this.owner.passengerCountText);
            ViewColorHelper.tintText(this.owner.context, R.color.colorWhite, this.owner.passengerTitleText);
            ViewColorHelper.tintText(this.owner.context, R.color.colorWhite, this.owner.routeOnBoardCountText);
            ViewColorHelper.tintText(this.owner.context, R.color.colorWhite, this.owner.batteryLevelText);

            ViewColorHelper.tintSwitch(this.owner.context, R.color.colorWhite, this.owner.busFullSwitch);
            ViewColorHelper.tintSwitch(this.owner.context, R.color.colorWhite, this.owner.trackSwitch);
            ViewColorHelper.tintSwitch(this.owner.context, R.color.colorWhite, this.owner.facilitySwitch);

            ViewColorHelper.tintText(this.owner.context, R.color.colorWhite, this.owner.bearingText);

            this.owner.decreasePassengersButton
                    .setBackgroundColor(
                            this.owner.context.getResources().getColor(R.color.colorNightModePrimaryDark)
                    );

            this.owner.increasePassengersButton
                    .setBackgroundColor(
                            this.owner.context.getResources().getColor(R.color.colorNightModePrimaryDark)
                    );

            this.owner.resetCounterButton
                    .setBackgroundColor(
                            this.owner.context.getResources().getColor(R.color.colorNightModePrimaryDark)
                    );

            this.owner.buildRouteButton
                    .setBackgroundColor(
                            this.owner.context.getResources().getColor(R.color.colorNightModePrimaryDark)
                    );

            // routeLine can be null; it is recoloured white only when present.
            final Polyline routeLine = this.owner.routeLine;

            if (routeLine != null) {
                final int color = this.owner.context.getResources().getColor(R.color.colorWhite);

                routeLine.setColor(color);
            }
        }
        else {
            // In day mode the switches, texts and buttons are not re-tinted, so they keep the
            // colours they already have.
            this.owner.nightMode = false;

            RouteFragment.googleMap
                .setMapStyle(new MapStyleOptions(this.owner.context.getResources().getString(R.string.style_default)));
        }

        // The listener is attached after the starting style is applied, so only later toggles go
        // through NightModeToggleListener.
        this.owner.nightModeSwitch.setOnCheckedChangeListener(new NightModeToggleListener(this.owner));

        // Diversions are drawn before the diversion listener is marked active.
        this.owner.drawDiversionPolylines(Globals.activeDiversions);

        if (Globals.diversionListener != null) {
            Globals.diversionListener.active = true;
        }
    }

}
