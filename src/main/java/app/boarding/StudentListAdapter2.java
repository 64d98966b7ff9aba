/*
 * Adapter for the student list of the tag allocation screen: each row shows a student's name,
 * photo and an Assign button, and tapping any part of the row hands the student to the activity's
 * assignStudent. The students field is the list shown; StudentFilter replaces it on each search,
 * and getCount, getItem and getView all read it, so rows follow the latest filter result.
 * emptyText and searchView are passed in so the filter can update them.
 */
package app.boarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import app.autostart.MediaCache;
import colors.ViewColorHelper;
import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;
import com.squareup.picasso.RequestCreator;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class StudentListAdapter2 extends ArrayAdapter {
    public AutomaticTagAllocationActivity activity;
    public List<Student> students;
    public TextView emptyText;
    public SearchView searchView;

    public StudentListAdapter2(AutomaticTagAllocationActivity activity, TextView emptyText, Context context, ArrayList students, SearchView searchView) {
        super(context, R.id.listViewStudentsList, students);
        this.activity = activity;
        this.emptyText = emptyText;
        this.students = students;
        this.searchView = searchView;
    }

    @Override
    public final int getCount() {
        // Counts this.students, not the list handed to ArrayAdapter, so the count follows the
        // filtered list.
        return this.students.size();
    }

    @Override
    public final Filter getFilter() {
        // Each call returns a new filter bound to this adapter.
        return new StudentFilter();
    }

    /**
     * The search listener creates it as adapter.new StudentFilter().
     */
    public final class StudentFilter extends app.boarding.StudentFilter {
        public StudentFilter() {
            super(StudentListAdapter2.this);
        }
    }

    @Override
    public final Object getItem(int position) {
        return (Student)this.students.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is not reused, so no state from an
        // earlier row carries over.
        View cell = this.activity.getLayoutInflater().inflate(R.layout.cell_student_list, null);
        TextView nameText = (TextView)cell.findViewById(R.id.txtViewStudentNameList);
        final Button button = (Button)cell.findViewById(R.id.btnBoardingList);
        final ImageView imageView = (ImageView)cell.findViewById(R.id.imgViewStudentList);
        final Student student = (Student)this.students.get(position);
        if (Globals.isNightMode) {
            ViewColorHelper.applyColor(cell, R.color.colorLightGrey, button);
        } else {
            ViewColorHelper.applyColor(cell, R.color.colorBlack, button);
        }

        // App setting 77 holds the text size of the student names
        HashMap settings = Globals.schoolAppSettings;
        // With no settings map at all, the size is left as the layout sets it; with a map, a
        // missing or empty entry gives 12, and "16" gives 16. A value that isn't a number makes
        // Float.valueOf throw.
        if (settings != null) {
            String textSize = (String)settings.get(77);
            if (textSize != null) {
                if (!textSize.isEmpty()) {
                    nameText.setTextSize((float) Float.valueOf(textSize).floatValue());
                } else {
                    nameText.setTextSize(12.0F);
                }
            } else {
                nameText.setTextSize(12.0F);
            }
        }

        button.setTextColor(cell.getResources().getColor(R.color.colorWhite));
        button.setText("Assign");
        nameText.setText(student.getName());
        MediaCache mediaCache = new MediaCache(this.activity);
        // The cached image file is named from the id and "en": id 42 gives "42.en" under
        // "<files>/data/images".
        StringBuilder fileName = new StringBuilder();
        fileName.append(student.getId());
        fileName.append(".");
        fileName.append("en");
        Bitmap bitmap = MediaCache.loadBitmap(fileName.toString(), this.activity.getFilesDir() + "/data/images");
        // Not cached: the photo is fetched from its URL through the shared image loader with
        // fading off, and ImageLoadCallback gets the media cache and the student. With no URL the
        // image view keeps its layout image.
        if (bitmap == null) {
            if (student.getImageUrl() != null) {
                RequestCreator request = Globals.imageLoader.load(student.getImageUrl());
                request.noFade();
                request.into(imageView, new ImageLoadCallback(this, imageView, mediaCache, student));
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }

        // The cell, the photo and the button all do the same thing: assign the student captured
        // for this row.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                StudentListAdapter2.this.activity.assignStudent(student);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                StudentListAdapter2.this.activity.assignStudent(student);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                StudentListAdapter2.this.activity.assignStudent(student);
            }
        });
        return cell;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are row positions, so a student's id changes when a filter drops or reorders rows.
        return (long)position;
    }
}
