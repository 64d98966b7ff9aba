/*
 * Runs on its own thread and cycles the button text through one, two and three dots once a second,
 * posting each change to the UI thread. It stops only when the thread is interrupted, then
 * restores the "Build" label and re-enables the button. Whoever starts it must therefore interrupt
 * it on every path that finishes.
 */
package app.driver.ui;

import android.widget.Button;

// Animates dots on the button until interrupted, then re-enables it.
public final class BuildProgressAnimator implements Runnable {

    public final RouteFragment fragment;
    public final Button button;

    public BuildProgressAnimator(RouteFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void run() {
        int dotCount = 1;
        try {
            // Thread.interrupted clears the flag as it checks it. An interrupt that arrives during
            // sleep lands in the catch instead.
            while (!Thread.interrupted()) {
                if (dotCount == 1) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            button.setText(".");
                        }
                    });
                    dotCount++;
                } else if (dotCount == 2) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            button.setText("..");
                        }
                    });
                    dotCount++;
                } else if (dotCount == 3) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            button.setText("...");
                        }
                    });
                    // The sequence repeats as 1 gives ".", 2 gives "..", 3 gives "...", and then
                    // it returns to 1.
                    dotCount = 1;
                }
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            // The button reset below runs whether the loop ends here or by its own check.
        } finally {
            // The reset is posted rather than run on this thread, so getActivity must still return
            // the activity at this point.
            fragment.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    button.setEnabled(true);
                    button.setText("Build");
                }
            });
        }
    }
}
