/*
 * Turns a hold on the push-to-talk button into a voice session. A press connects to the saved base
 * contact and starts talking, a release or cancel stops talking, and the button's background
 * changes to match.
 */
package app.handlers;

import android.view.MotionEvent;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;

import com.pelritro.driver.R;

public final class PushToTalkTouchListener
    implements View.OnTouchListener
{
    public final LoginTagActivity activity;

    public PushToTalkTouchListener(LoginTagActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Read on every touch event, so a contact changed in the "Login" preferences takes effect
        // on the next press; "Base" is used when none is stored.
        String contactName = activity.getSharedPreferences("Login", 0).getString("basecontact", "Base");

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                m7.VoiceManager.getInstance().connect(contactName);
                m7.VoiceManager.getInstance().startTalking();
                activity.pushTalkButton.setBackground(activity.pushTalkButton.getResources().getDrawable(R.drawable.button_push_talk_on));
                break;

            case MotionEvent.ACTION_CANCEL:
            // CANCEL is handled like UP, so talking stops even when the gesture is taken away from
            // the button.
            case MotionEvent.ACTION_UP:

                m7.VoiceManager.getInstance().stopTalking();
                activity.pushTalkButton.setBackgroundColor(activity.pushTalkButton.getResources().getColor(R.color.design_default_color_primary));
                break;
        }

        // Returning false lets the view's own touch handling run after this listener.
        return false;
    }
}
