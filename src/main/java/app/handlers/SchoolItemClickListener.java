package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import pelritro.busminderdriver.Activity_Classes.SchoolActivity;
import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.Globals;

import app.autostart.RouteGroup;
import app.boarding.SchoolAdapter;

/**
 * Opens the trip list for the tapped school group: the clicked position indexes the shared school
 * groups list, and that group's trips replace the shared cached trip list.
 */
public final class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    public final SchoolActivity activity;
    public final SchoolAdapter adapter;

    public SchoolItemClickListener(SchoolActivity activity, SchoolAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SchoolActivity schoolActivity = this.activity;
        this.adapter.getClass();
        // The position is used directly as an index, so Globals.schoolGroups must be in the same
        // order as the adapter's rows.
        RouteGroup group = (RouteGroup) Globals.schoolGroups.get(position);
        int dv = SchoolActivity.DEFAULT_VALUE;
        schoolActivity.getClass();
        // The activity is started before cachedTrips is set, but the new screen is only created
        // after this click handler returns on the main thread, so it sees the updated list.
        schoolActivity.startActivity(new Intent((Context) schoolActivity, TripListActivity.class));
        Globals.cachedTrips = group.trips;
    }
}
