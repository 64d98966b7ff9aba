/*
 * Runs once a student's marker bitmap is ready. It places that bitmap as a marker at the student's
 * address on the shared static map and records the marker in the fragment's studentMarkers. It
 * then maps the given key to a new StudentGroup holding only this student, replacing any group
 * already stored under that key rather than merging with it.
 */
package app.driver.ui;

import android.graphics.Bitmap;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentAddress;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;

public final class StudentMarkerCallback implements BMUtils.BitmapCallback
{
    public final RouteFragment activity;
    public final StudentAddress address;
    public final Student student;
    public final String key;
    public final String title;

    public StudentMarkerCallback(RouteFragment activity, StudentAddress address, String title, String key, Student student)
    {
        this.activity = activity;
        this.address = address;
        this.title = title;
        this.key = key;
        this.student = student;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap)
    {
        //Add the student's home marker with zIndex -1
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(address.getLatitude(), address.getLongitude()));
        // A zIndex of -1 draws the home marker beneath markers at the default zIndex of 0.
        markerOptions.zIndex(-1.0F);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.title(title);
        Marker studentMarker = RouteFragment.googleMap.addMarker(markerOptions);
        studentMarker.setVisible(true);
        // Tracked in studentMarkers so it can be handled together with them later.
        activity.studentMarkers.add(studentMarker);
        address.getAddress();
        // Copied into an ArrayList because the StudentGroup constructor takes that type;
        // Arrays.asList alone gives a fixed-size list.
        activity.studentsByAddress.put(key, new StudentGroup(address.getLatitude(), address.getLongitude(), new ArrayList<>(Arrays.asList(student))));
    }
}
