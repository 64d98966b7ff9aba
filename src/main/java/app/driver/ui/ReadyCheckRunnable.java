package app.driver.ui;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.List;

import facility.db.FacilityRepository;

/**
 * Runs on the wait thread. Once dataReady is true it stops checking, sets up speech (including its
 * 2 s sleep) and starts StopProximityTask2 with the decoded route. Otherwise it checks again 1 s
 * later.
 */
public final class ReadyCheckRunnable implements Runnable
{
	final Handler handler;
	final WaitForReadyThread waitThread;
	
	public ReadyCheckRunnable(WaitForReadyThread waitThread, Handler handler)
	{
		this.waitThread = waitThread;
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		if (waitThread.routeFragment.dataReady)
		{
			handler.removeCallbacks(this);
			// quit() ends the loop only after this message returns, so the setup below still runs
			// on this thread.
			Looper.myLooper().quit();
			
			RouteFragment.setupTts(waitThread.routeFragment, waitThread.context);
			
			if (waitThread.routeFragment.encodedRoute != null)
			{
				List<LatLng> decode = PolyUtil.decode(waitThread.routeFragment.encodedRoute);
				
				if (waitThread.routeFragment.routePoints != null)
				{
					decode.size();
				}
				
				FacilityRepository facilityRepository = new FacilityRepository(waitThread.context);
				new Thread(new StopProximityTask2(waitThread.routeFragment, facilityRepository, decode)).start();
			}
		} else
		{
			handler.postDelayed(this, 1000);
		}
	}
}
