/*
 * Exits the app process with System.exit(0) whenever the attached view receives a click.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.view.View;

public final class ExitClickListener implements View.OnClickListener {

    public ExitClickListener() {
    }

    @Override
    public final void onClick(View v) {
        System.exit(0);
    }
}
