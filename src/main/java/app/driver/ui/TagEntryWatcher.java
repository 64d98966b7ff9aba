/*
 * Treats the tag field as scanner-style input. Text builds up until a newline or carriage return
 * arrives, then the text with those characters removed is looked up as a student tag. A match is
 * boarded through the hosting TripActivity with code 28, and a miss shows a toast and logs action
 * 50. The field is cleared after each attempt, which fires this watcher again with empty text, and
 * that call stops at the first check.
 */
package app.driver.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

// Watches the student tag input: on a line break it looks up the
// student by tag and boards them.
public final class TagEntryWatcher implements TextWatcher {

    public final RouteFragment fragment;

    public TagEntryWatcher(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text or a single space is ignored. This also absorbs the change caused by clearing
        // the field below.
        if (!fragment.studentTagInput.getText().toString().equals("") && !fragment.studentTagInput.getText().toString().equals(" ")) {
            long now;
            if (fragment.studentTagInput.getText().toString().length() == 1)
                now = System.currentTimeMillis();

            // For example, typing "A1B2" does nothing until the closing "\n" arrives. Then
            // "A1B2\n" becomes the tag "A1B2".
            if (fragment.studentTagInput.getText().toString().contains("\n") || fragment.studentTagInput.getText().toString().contains("\r")) {
                String tag = fragment.studentTagInput.getText().toString().replace("\n", "").replace("\r", "");

                // A lone line break leaves an empty tag, which is cleared without a lookup.
                if (tag.equals("") || tag.equals(" ") || tag.length() == 0) {
                    fragment.studentTagInput.setText("");
                    return;
                }

                Student student = Globals.findStudentByTag(tag);

                // On a match, the fragment's context must be a TripActivity for the boarding cast
                // below.
                if (student != null) {
                    ((TripActivity) fragment.context).boardStudent(student, 28);
                    fragment.studentTagInput.setText("");
                } else {
                    Toast.makeText(fragment.context, "Failed to confirm tag (" + tag + ") - Try Again", Toast.LENGTH_SHORT).show();
                    Globals.logCustomAction(50, -1, "Failed to confirm tag (" + tag + ") - Try Again");
                    fragment.studentTagInput.setText("");
                }
            }
        }
    }

    /**
     * Nothing is done before or after a change. All handling is in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
