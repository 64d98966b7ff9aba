/*
 * Holds the views of one emergency-contact cell, looked up once by id when the holder is made. It
 * also holds the activity, which the call button's listener uses to place or request the call.
 */
package ui.studentdetail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;

import com.pelritro.driver.R;

public final class ContactViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each view field is filled in the constructor, and StudentAccessAdapter writes text into them
     * on every bind.
     */
    public StudentDetailActivity activity;
    public TextView nameView;
    public TextView emailView;
    public Button callButton;
    public TextView numberView;

    public ContactViewHolder(View view, StudentDetailActivity activity) {
        super(view);
        this.activity = activity;
        this.nameView = view.findViewById(R.id.txtViewContactName);
        this.numberView = view.findViewById(R.id.txtViewContactNumber);
        this.emailView = view.findViewById(R.id.txtViewContactEmail);
        this.callButton = view.findViewById(R.id.btnCallContact);
    }
}
