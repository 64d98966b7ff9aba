/*
 * Runnable that appends the plate number to the bus ID text; for example, "Bus 7" becomes "Bus
 * 7\nRego: ABC123". Each run appends again, and it changes a view, so it must run on the UI
 * thread.
 */
package app.handlers;

import pelritro.busminderdriver.Globals;

public final class TripRegoUpdateTask
    implements Runnable
{
    public final BusStatusCallback parent;

    public TripRegoUpdateTask(BusStatusCallback busstatuscallback)
    {
        parent = busstatuscallback;
    }

    @Override
    public final void run()
    {
        parent.activity.busIdView.setText(parent.activity.busIdView.getText().toString() + "\nRego: " + Globals.busStatusResponse.getPlateNumber());
    }
}
