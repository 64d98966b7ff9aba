package app.boarding;

/**
 * A Runnable that notifies the adapter that its data changed.
 */
public final class AdapterNotifyRunnable implements Runnable
{
    public final TripAdapter adapter;

    public AdapterNotifyRunnable(TripAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * notifyDataSetChanged must run on the UI thread, so post this runnable there from other
     * threads.
     */
    @Override
    public final void run()
    {
        adapter.notifyDataSetChanged();
    }

}
