/*
 * Maps touches on the push-to-talk button to VoiceManager. Pressing connects to the saved base
 * contact and starts talking, and lifting or cancelling stops talking. The button shows the "on"
 * drawable while pressed and goes back to the primary colour afterwards.
 */
package app.driver.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import com.pelritro.driver.R;

import m7.VoiceManager;

// Push-to-talk: transmits while the button is held and restores the
// button state on release or cancel.
public final class PushTalkTouchListener implements View.OnTouchListener {

    public final RouteFragment fragment;

    public PushTalkTouchListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SharedPreferences preferences = fragment.getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Falls back to "Base" when no base contact is stored in the Login preferences.
        String basecontact = preferences.getString("basecontact", "Base");

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                VoiceManager.getInstance().connect(basecontact);
                VoiceManager.getInstance().startTalking();
                fragment.contactBaseButton.setBackground(fragment.context.getResources().getDrawable(R.drawable.button_push_talk_on));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                VoiceManager.getInstance().stopTalking();
                fragment.contactBaseButton.setBackgroundColor(fragment.context.getResources().getColor(R.color.design_default_color_primary));
                break;
        }
        // Returning false leaves the event unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }
}
