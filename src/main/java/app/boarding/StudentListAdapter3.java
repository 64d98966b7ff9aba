/*
 * Lists students for the late slip print screen. Each row shows a name, a cached or downloaded
 * photo and a "Print" button, and a tap on the row, photo or button passes the student to the
 * activity's onStudentFound. The adapter serves its own students list rather than ArrayAdapter's,
 * and StudentFilter replaces that list with PIN matches taken from Globals.allStudents. Photos not
 * yet on disk are fetched through Globals.imageLoader, and ListImageCacheCallback saves them so
 * later getView calls read the file.
 */
package app.boarding;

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
import pelritro.busminderdriver.Activity_Classes.LateSlipPrintActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.RequestCreator;

public final class StudentListAdapter3 extends ArrayAdapter {
    public LateSlipPrintActivity activity;
    public TextView emptyText;
    public SearchView searchView;
    /**
     * Starts as the list passed in and is replaced by each filter result, so getCount and getItem
     * always follow the latest filter.
     */
    public List<Student> students;

    public StudentListAdapter3(LateSlipPrintActivity activity,
                               TextView emptyTextView,
                               LateSlipPrintActivity fragment,
                               ArrayList<Student> studentsList,
                               SearchView searchView) {
        // The fragment argument becomes the ArrayAdapter context. getView inflates its own row
        // layout, so the resource id given here is not used to build rows.
        super(fragment, R.id.listViewStudentsList, studentsList);
        this.activity = activity;
        this.emptyText = emptyTextView;
        this.students = studentsList;
        this.searchView = searchView;
    }

    /**
     * Counts the filtered students list, not ArrayAdapter's internal list, so the two can differ
     * after a search.
     */
    public int getCount() {
        return this.students.size();
    }

    public Object getItem(int position) {
        return this.students.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so the same student gets a new id whenever the filter reorders
        // or shrinks the list.
        return (long) position;
    }

    public View getView(final int index, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each call rebuilds
        // all views and listeners.
        View rootView = this.activity.getLayoutInflater().inflate(R.layout.cell_student_list, (ViewGroup) null);

        TextView nameLabel = (TextView) rootView.findViewById(R.id.txtViewStudentNameList);
        Button actionButton = (Button) rootView.findViewById(R.id.btnBoardingList);
        ImageView profileImage = (ImageView) rootView.findViewById(R.id.imgViewStudentList);

        final Student student = this.students.get(index);

        // applyRowStyle receives light grey in night mode and black otherwise, together with the
        // action button.
        if (Globals.isNightMode) {
            ViewColorHelper.applyRowStyle(rootView, R.color.colorLightGrey, actionButton);
        } else {
            ViewColorHelper.applyRowStyle(rootView, R.color.colorBlack, actionButton);
        }

        // Setting 77 holds the name size as text, so "18" gives 18; a missing or empty value gives
        // 12. When schoolAppSettings is null, the layout's own size stays.
        if (Globals.schoolAppSettings != null) {
            String fontSizeStr = Globals.schoolAppSettings.get(77);
            if (fontSizeStr != null) {
                if (!fontSizeStr.isEmpty()) {
                    // A value that isn't a number makes Float.valueOf throw NumberFormatException.
                    nameLabel.setTextSize(Float.valueOf(fontSizeStr).floatValue());
                } else {
                    nameLabel.setTextSize(12.0f);
                }
            } else {
                nameLabel.setTextSize(12.0f);
            }
        }

        actionButton.setTextColor(rootView.getResources().getColor(R.color.colorWhite));
        actionButton.setText("Print");
        nameLabel.setText(student.getName());

        MediaCache cache = new MediaCache(this.activity);
        // The cached photo is looked up as "<id>.en" under "<files>/data/images".
        // For example, student 42 reads "42.en".
        Bitmap cachedBitmap = MediaCache.loadBitmap(student.getId() + ".en", this.activity.getFilesDir() + "/data/images");

        // With no cached file and a non-null image URL, the photo is fetched without fade and the
        // callback saves it under the same name. With no URL, the ImageView keeps whatever the
        // layout sets.
        if (cachedBitmap == null) {
            if (student.getImageUrl() != null) {
                RequestCreator request = Globals.imageLoader.load(student.getImageUrl());
                request.noFade();
                request.into(profileImage, new ListImageCacheCallback(this, profileImage, cache, student));
            }
        } else {
            profileImage.setImageBitmap(cachedBitmap);
        }

        // The row, photo and button all report the same student, captured as a final local for the
        // listeners.
        rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StudentListAdapter3.this.activity.onStudentFound(student);
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StudentListAdapter3.this.activity.onStudentFound(student);
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StudentListAdapter3.this.activity.onStudentFound(student);
            }
        });

        return rootView;
    }

    public Filter getFilter() {
        return new StudentFilter(this);
    }

    public final class StudentFilter extends Filter {
        public final StudentListAdapter3 adapter;

        public StudentFilter(StudentListAdapter3 adapter) {
            super();
            this.adapter = adapter;
        }

        public StudentFilter() {
            this(StudentListAdapter3.this);
        }

        /**
         * A null or empty query returns an empty result, not the full list, so clearing the search
         * empties the list.
         */
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<Student> filtered = new ArrayList<>();

            if (constraint == null || constraint.length() == 0) {
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            // Each query searches all of Globals.allStudents, not the current list, and compares
            // PINs case-insensitively. With query "12", prefix mode keeps PIN "1234" but drops
            // "5123", while substring mode keeps both.
            for (Student student : Globals.allStudents) {
                if (Globals.isPinPrefixMatch) {
                    if (student.getPin().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        filtered.add(student);
                    }
                } else {
                    if (student.getPin().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filtered.add(student);
                    }
                }
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        /**
         * Swaps the adapter's list for the results and redraws. An empty result shows "No Results
         * For: <query>", while any match hides that text.
         */
        public void publishResults(CharSequence constraint, FilterResults results) {
            adapter.students = (ArrayList) results.values;

            if (adapter.students.isEmpty()) {
                adapter.emptyText.setVisibility(View.GONE);
                adapter.emptyText.setVisibility(View.VISIBLE);
                adapter.emptyText.setText("No Results For: " + (constraint == null ? "" : constraint.toString()));
                adapter.searchView.clearFocus();
                adapter.notifyDataSetChanged();
            } else if (adapter.students.size() < 4) {
                adapter.emptyText.setVisibility(View.GONE);
                adapter.searchView.clearFocus();
                adapter.notifyDataSetChanged();
            } else {
                adapter.emptyText.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
