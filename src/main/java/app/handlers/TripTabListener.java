package app.handlers;

import pelritro.busminderdriver.Activity_Classes.TripActivity;

import com.google.android.material.tabs.TabLayout;

public final class TripTabListener
    implements TabLayout.OnTabSelectedListener
{
    public final TripActivity activity;

    public TripTabListener(TripActivity tripactivity)
    {
        activity = tripactivity;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab)
    {
    }

    /**
     * Moves the pager to the tab's position, then refreshes the stops page. The other two callbacks do nothing.
     */
    @Override
    public final void onTabSelected(TabLayout.Tab tab)
    {
        activity.viewPager.setCurrentItem(tab.getPosition());
        activity.refreshStopsPage();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab)
    {
    }
}
