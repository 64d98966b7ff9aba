/*
 * Holds a map position and the students at it; StudentMarkerCallback stores one per address key in
 * the fragment's studentsByAddress.
 */
package app.driver.ui;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;

import java.util.ArrayList;
import java.util.List;

public final class StudentGroup {

    public double latitude;
    public double longitude;
    public List<Student> students = new ArrayList<>();

    public StudentGroup(double latitude, double longitude, ArrayList<Student> students) {

        this.latitude = latitude;
        this.longitude = longitude;
        this.students = students;
    }
}
