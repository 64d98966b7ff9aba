/*
 * A long press on a student opens StudentDetailActivity, passing the student and its index in the
 * adapter's allStudents list.
 */
package app.boarding;

import android.content.Intent;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;

final public class StudentLongClickListener implements View.OnLongClickListener {
    public final BoardingAdapter adapter;
    public final Student student;

    public StudentLongClickListener(BoardingAdapter studentListAdapter3, Student student) {
        this.adapter = studentListAdapter3;
        this.student = student;
    }

    @Override
    public final boolean onLongClick(View view) {
        Intent intent = new Intent(view.getContext(), StudentDetailActivity.class);
        intent.putExtra("student", student);
        // indexOf matches with equals and gives -1 if the student is not in the list.
        intent.putExtra("ArrayPosition", adapter.allStudents.indexOf(student));
        adapter.activity.startActivity(intent);
        // Returning true marks the long press as handled.
        return true;
    }
}
