package app.boarding;

import android.widget.Filter;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import java.util.ArrayList;

/**
 * Searches by PIN. An empty query restores originalStudents. Any other query searches
 * Globals.allStudents, not only the list the adapter was given.
 */
public final class StudentFilter extends Filter {

    public final BoardingAdapter adapter;

    public StudentFilter(final BoardingAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(final CharSequence charSequence) {
        final FilterResults filterResults = new FilterResults();
        if (charSequence == null || charSequence.length() == 0 || charSequence.equals((Object)"")) {
            filterResults.values = this.adapter.originalStudents;
            filterResults.count = this.adapter.originalStudents.size();
        }
        else {
            final ArrayList<Student> values = new ArrayList<Student>();
            for (final Student student : Globals.allStudents) {
                // With a region active, the PIN must start with the query; otherwise it may
                // contain it anywhere. Case is ignored either way, so "ab" matches "AB12" in both
                // modes but "XAB" only without a region.
                if (Globals.isRegionActive) {
                    if (student.getPin().toLowerCase().startsWith(charSequence.toString().toLowerCase())) {
                        values.add(student);
                    }
                }
                else if (student.getPin().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                    values.add(student);
                }
            }
            filterResults.values = values;
            filterResults.count = values.size();
        }
        return filterResults;
    }

    @Override
    public void publishResults(final CharSequence charSequence, final FilterResults filterResults) {
        (this.adapter.displayedStudents = (ArrayList<Student>) filterResults.values).size();
        // With 1 to 9 matches the search box also loses focus. Both branches refresh the list.
        if (this.adapter.displayedStudents.size() <= 9 && this.adapter.displayedStudents.size() > 0) {
            this.adapter.notifyDataSetChanged();
            this.adapter.searchView.clearFocus();
        }
        else {
            this.adapter.notifyDataSetChanged();
        }
    }
}
