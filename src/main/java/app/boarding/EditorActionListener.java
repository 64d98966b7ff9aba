package app.boarding;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

// Listener that handles the "next" action when editing EditText fields.
public final class EditorActionListener implements TextView.OnEditorActionListener
{
    public final EditText editText;

    public EditorActionListener(EditText editText)
    {
        this.editText = editText;
    }

    /**
     * 5 is EditorInfo.IME_ACTION_NEXT.
     */
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Drop the focus from the field on the "next" action.
        if (actionId == 5)
            editText.clearFocus();

        // Returning false leaves the action unconsumed, so the default next handling still runs.
        return false;
    }
}
