/*
 * When run, makes the host activity's errorImage INVISIBLE, leaving all other views and the
 * image's layout space unchanged.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.view.View;

public class HideLoginTagWaitRunnable implements Runnable {
    public final LoginTagActivity.LoginTagHost host;

    public HideLoginTagWaitRunnable(LoginTagActivity.LoginTagHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.getActivity().errorImage.setVisibility(View.INVISIBLE);
    }
}
