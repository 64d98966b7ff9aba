/*
 * When run, sets the host activity's errorImage to INVISIBLE. Only that view is changed, and its
 * layout space is kept.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.view.View;

public class HideLoginTagSpinnerRunnable implements Runnable {
    public final LoginTagActivity.LoginTagHost host;

    public HideLoginTagSpinnerRunnable(LoginTagActivity.LoginTagHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.getActivity().errorImage.setVisibility(View.INVISIBLE);
    }
}
