/*
 * Ends the whole process with System.exit(0) as soon as its view is clicked.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.view.View;

public final class BackgroundExitClickListener implements View.OnClickListener {
    public BackgroundExitClickListener() {
    }

    @Override
    public final void onClick(View v) {
        System.exit(0);
    }
}
