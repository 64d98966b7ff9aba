/*
 * While the activity is resumed, each broadcast opens the app whose package name is given below.
 * Ten seconds later, this app is brought back through its own launch intent. Exceptions from
 * either launch are caught, so a package with no launch intent does not crash the receiver.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class TeamViewerLaunchReceiver extends BroadcastReceiver {
    public final BaseActivity activity;

    public TeamViewerLaunchReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (activity.resumed) {
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.teamviewer.host.market");
                activity.startActivity(launchIntent);

                // new Handler() binds to the calling thread's looper; the 10000 ms delay is the
                // ten-second gap before this app is started again.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent launchIntent2 = activity.getPackageManager().getLaunchIntentForPackage(activity.getApplicationContext().getPackageName());
                        activity.startActivity(launchIntent2);
                    }
                }, 10000);
            }
        } catch (Exception e){
            e.toString();
        }
    }
}
