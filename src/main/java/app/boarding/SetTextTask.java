/*
 * Runnable that sets a fixed string on a TextView when run, so the update can be posted with
 * runOnUiThread.
 */
package app.boarding;

import android.widget.TextView;

public final class SetTextTask implements Runnable {
    public final TextView view;
    public final String text;

    public SetTextTask(TextView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public final void run() {
        view.setText(text);
    }
}
