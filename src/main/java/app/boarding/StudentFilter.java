/*
 * Filters the global student list by PIN for StudentListAdapter2's search. performFiltering builds
 * a list of students whose PIN matches the typed text, and publishResults swaps that list into the
 * adapter's students field, updates the empty-result text and refreshes the list. Matching reads
 * Globals.allStudents and Globals.isPinPrefixMatch, not the adapter's current rows, so each search
 * starts again from the full list.
 */
package app.boarding;

import android.view.View;
import android.widget.Filter;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import java.util.ArrayList;

public class StudentFilter extends Filter {
    public final StudentListAdapter2 adapter;

    public StudentFilter(StudentListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults results = new Filter.FilterResults();
        ArrayList<Student> matches = new ArrayList<>();
        // A null or empty constraint gives an empty list, so clearing the search shows the
        // no-results text rather than every student.
        if (constraint != null && constraint.length() != 0) {
            for (Student student : Globals.allStudents) {
                // PINs match either by prefix or anywhere, depending on the setting
                if (Globals.isPinPrefixMatch) {
                    // Both sides are lowercased, so "ab" matches PIN "AB12" in either mode, while
                    // PIN "XAB1" matches only when prefix matching is off.
                    if (student.getPin().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        matches.add(student);
                    }
                    continue;
                }
                if (student.getPin().toLowerCase().contains(constraint.toString().toLowerCase())) {
                    matches.add(student);
                }
            }
            results.values = matches;
            results.count = matches.size();
        } else {
            results.values = matches;
            results.count = matches.size();
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // results.values is always the ArrayList built in performFiltering, so this cast holds.
        this.adapter.students = (ArrayList) results.values;
        if (this.adapter.students.isEmpty()) {
            this.adapter.emptyText.setVisibility(View.GONE);
            this.adapter.emptyText.setVisibility(View.VISIBLE);
            this.adapter.emptyText.setText(new StringBuilder("No Results For: ").append(constraint == null ? "" : constraint.toString()).toString());
            this.adapter.searchView.clearFocus();
            this.adapter.notifyDataSetChanged();
        } else if (this.adapter.students.size() < 4) {
            this.adapter.emptyText.setVisibility(View.GONE);
            this.adapter.searchView.clearFocus();
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.emptyText.setVisibility(View.GONE);
            this.adapter.notifyDataSetChanged();
        }
    }
}
