/*
 * RecyclerView adapter listing a student's access contacts. Each StudentAccess becomes one
 * cell_emergency_contact row showing its name, email and phone number, with a call button bound to
 * that contact. The activity is handed to every holder so the call listener can start the call or
 * request permission.
 */
package ui.studentdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentAccess;

import com.pelritro.driver.R;

import java.util.ArrayList;

public final class StudentAccessAdapter extends RecyclerView.Adapter {

    public StudentDetailActivity activity;
    /**
     * Held by reference; getItemCount and binding read this list directly.
     */
    public ArrayList<StudentAccess> accesses;

    public StudentAccessAdapter(ArrayList<StudentAccess> accesses, StudentDetailActivity activity) {
        accesses.size();
        this.activity = activity;
        this.accesses = accesses;
    }

    @Override
    public final int getItemCount() {
        return this.accesses.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
        StudentAccess studentAccess = this.accesses.get(position);
        contactViewHolder.nameView.setText(studentAccess.getName());
        contactViewHolder.emailView.setText(studentAccess.getEmailAddress());
        contactViewHolder.numberView.setText(studentAccess.getPhoneNumber());
        // A new listener is set on every bind, replacing the one from whatever contact the
        // recycled holder showed before.
        contactViewHolder.callButton.setOnClickListener(new CallContactClickListener(contactViewHolder, studentAccess));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent still
        // supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_emergency_contact, parent, false);
        return new ContactViewHolder(view, this.activity);
    }
}
