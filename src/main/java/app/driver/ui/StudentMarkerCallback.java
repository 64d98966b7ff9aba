package app.driver.ui;

import android.graphics.Bitmap;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentAddress;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Once a student's marker bitmap is ready, adds the home marker and records the student's group
 * under key.
 */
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
        e4.i_2 markerOptions = new e4.i_2();
        markerOptions.r(new LatLng(address.getLatitude(), address.getLongitude()));
        markerOptions.w = -1.0F;
        markerOptions.m = p3.a_2.z(bitmap);
        markerOptions.k = title;
        e4.h_2 studentMarker = RouteFragment.googleMap.a(markerOptions);
        studentMarker.a(true);
        // Tracked with the timing point markers so it can be handled together with them later.
        activity.timingPointMarkers.add(studentMarker);
        address.getAddress();
        // Each callback stores a group holding only this student. Other students sharing the key
        // are not merged in here.
        activity.studentsByAddress.put(key, new StudentGroup(address.getLatitude(), address.getLongitude(), new ArrayList<>(Arrays.asList(student))));
    }
}
