package app.handlers;

import pelritro.busminderdriver.Activity_Classes.TripActivity;

import com.google.android.material.tabs.TabLayout;

public final class TripTabListener
    implements TabLayout.d_2
{
    public final TripActivity activity;

    public TripTabListener(TripActivity tripactivity)
    {
        activity = tripactivity;
    }

    @Override
    public final void a()
    {
    }

    /**
     * Moves the pager to tab.d, then refreshes the stops page. The other two callbacks do nothing.
     */
    @Override
    public final void c(TabLayout.g_2 tab)
    {
        activity.viewPager.setCurrentItem(tab.d);
        activity.refreshStopsPage();
    }

    @Override
    public final void b(TabLayout.g_2 tab)
    {
    }
}
