/*
 * Gives RouteFragment a background thread with its own Looper: run prepares the Looper, schedules
 * ReadyCheckRunnable one second later, and loops until that runnable quits the Looper once
 * dataReady is true.
 */
package app.driver.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class WaitForReadyThread extends Thread
{
	public final RouteFragment routeFragment;
	public final Context context;
	
	public WaitForReadyThread(RouteFragment aThis, Context context) { this.routeFragment = aThis; this.context = context;
	}
	
	public void run()
	{
		Looper.prepare();
		
		final Handler handler = new Handler();
		final Runnable runnable = new ReadyCheckRunnable(this ,handler);
		long delay = 1000;
		handler.postDelayed(runnable, delay);
		
		Looper.loop(); //Loop in the message queue
	}
}
