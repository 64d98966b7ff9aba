/*
 * Supplies the pager with up to three prebuilt panels, showing only those whose selected flag is
 * set and mapping page numbers onto them in order.
 */
package app.boarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.driver.ui.OnBoardTripFragment;
import app.driver.ui.RouteFragment;
import app.driver.ui.TripStopsFragment;

public final class SelectionPagerAdapter extends FragmentPagerAdapter
{
    public OnBoardTripFragment firstPanel;
    public RouteFragment secondPanel;
    public TripStopsFragment thirdPanel;

    public boolean[] selected;

    // Flags keeping track of checked boxes.
    public boolean[] checked;

    public int position;
    public int lastPosition = -1;
    public int selectedIndex = -1;
    public int pendingIndex = -1;

    /**
     * Page count comes from the position argument, not from the selected flags, so callers must
     * pass the number of set flags to keep getItem from returning null.
     */
    public SelectionPagerAdapter(FragmentManager fm, int position, boolean[] selected)
    {
        super(fm);
        this.position = position;
        this.selected = selected;
        checked = new boolean[selected.length];

        for (int i = 0; i < selected.length-1; i++)
            checked[i] = false;

        // Instantiate all child panels.
        firstPanel =  new OnBoardTripFragment();
        firstPanel.toString();

        secondPanel = new RouteFragment();
        secondPanel.toString();

        thirdPanel = new TripStopsFragment();
        thirdPanel.toString();
    }

    /**
     * Page n is the n-th panel whose flag in selected is set, so hidden tabs leave no gap.
     */
    @Override
    public Fragment getItem(int index)
    {
        // Example: with selected {true, false, true}, index 1 skips flag 1 and returns thirdPanel
        // at i = 2; any index past the set flags returns null.
        int page = -1;
        for (int i = 0; i < selected.length; i++)
            if (selected[i] && ++page == index)
                return i == 0 ? firstPanel : i == 1 ? secondPanel : thirdPanel;
        return null;
    }

    // One page per tab.
    @Override
    public int getCount()
    {
        return position;
    }
}
