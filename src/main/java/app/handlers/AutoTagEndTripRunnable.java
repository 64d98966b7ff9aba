/*
 * Ends the current trip from the automatic tag allocation screen. run() builds an EndTrip request
 * from the last known bus position and the current time, logs the calling stack, resets the
 * activity's trip state and sends the request asynchronously, leaving the reply to
 * EndTripCallback.
 */
package app.handlers;

import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.EndTrip;
import pelritro.busminderdriver.PelriTro_API.Responses.EndTripResponse;
import pelritro.busminderdriver.Globals;

import retrofit2.Call;

public final class AutoTagEndTripRunnable implements Runnable {

    public final AutomaticTagAllocationActivity activity;

    public AutoTagEndTripRunnable(AutomaticTagAllocationActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void run()
    {
        EndTrip endTrip;
        // When confirmedDriverId is 0, that zero is sent as the driver; any other value sends
        // driverId instead.
        if (Globals.confirmedDriverId==0)
            endTrip=new EndTrip(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(),System.currentTimeMillis(),null, Globals.confirmedDriverId, false);
        else
            endTrip=new EndTrip(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(),System.currentTimeMillis(),null, Globals.driverId, false);
        StackTraceElement[] elements=Thread.currentThread().getStackTrace();
        StringBuilder stackTrace= new StringBuilder();
        for (int i=1; i<elements.length; i++)
        {
            stackTrace.append(elements[i]).append("\n");
        }
        Globals.logCustomAction(50,-1,"51 JOE - EndTrip from AutomaticTagAllocation: STACK: " + stackTrace);
        Call<EndTripResponse> call=Globals.retrofitManager.CallEndTrip(endTrip);
        // The trip state is reset before the reply arrives, so a failed end-trip call does not
        // bring it back; EndTripCallback only logs.
        AutomaticTagAllocationActivity.resetTripState(activity);
        call.enqueue(new EndTripCallback(activity));
    }

}
