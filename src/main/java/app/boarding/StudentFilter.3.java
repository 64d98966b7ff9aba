package app.boarding;

import android.widget.Filter;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import java.util.ArrayList;

public final class StudentFilter extends Filter {
    public final StudentListAdapter3 adapter;

    public StudentFilter(StudentListAdapter3 adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * Matches PINs case-insensitively against Globals.allStudents, not against the adapter's
     * current list.
     */
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<Student> filtered = new ArrayList<>();

        // An empty or null query yields no students rather than all of them.
        if (constraint == null || constraint.length() == 0) {
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        for (Student student : (ArrayList<Student>) Globals.allStudents) {
            // With a region active, the PIN must start with the query. Otherwise the query may
            // appear anywhere, so "23" matches PIN "1234" only in the second case.
            if (Globals.isRegionActive) {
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

    public void publishResults(CharSequence constraint, FilterResults results) {
        adapter.students = (ArrayList) results.values;

        if (adapter.students.isEmpty()) {
            adapter.emptyText.setVisibility(8);
            adapter.emptyText.setVisibility(0);
            adapter.emptyText.setText("No Results For: " + constraint.toString());
            adapter.searchView.clearFocus();
            adapter.notifyDataSetChanged();
        } else if (adapter.students.size() < 4) {
            adapter.emptyText.setVisibility(8);
            adapter.searchView.clearFocus();
            adapter.notifyDataSetChanged();
        } else {
            adapter.emptyText.setVisibility(8);
            adapter.notifyDataSetChanged();
        }
    }
}
