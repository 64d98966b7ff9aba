/*
 * On click, closes the confirm dialog, then after 50 ms toggles the soft keyboard on a timer
 * thread. The dialog must have been created first.
 */
package app.autostart;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class ShowKeyboardClickListener implements View.OnClickListener {

    private final ConfirmDialog confirmDialog;

    public ShowKeyboardClickListener(ConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {

        if (confirmDialog.dialog.isShowing()) {
            confirmDialog.dialog.dismiss();
        }

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) confirmDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard if it is hidden and hides it if it is already
                // shown.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                // Cancelling ends the timer's thread after this single run.
                timer.cancel();
            }
        }, 50);
    }
}
