/*
 * Keeps the behaviour text field in step with the behaviour spinner. Choosing an entry copies that
 * behaviour type into the text, which the submit button later sends. Clearing the selection
 * disables the submit button.
 */
package ui.studentdetail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import pelritro.busminderdriver.Globals;

import java.util.ArrayList;
import java.util.Arrays;

public final class BehaviourSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final Spinner spinner;
    public final EditText text;
    public final Button button;

    public BehaviourSpinnerListener(Spinner spinner, EditText text, Button button) {
        this.spinner = spinner;
        this.text = text;
        this.button = button;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> arrayList = new ArrayList();
        if (Globals.startTripResponse.getBehaviourTypes() != null) {
            // The list is rebuilt from the same Globals array the spinner's adapter was made from,
            // so position picks the string shown in the spinner.
            arrayList = new ArrayList(Arrays.asList(Globals.startTripResponse.getBehaviourTypes()));
        } else {
            this.spinner.setVisibility(View.GONE);
        }
        this.text.setText((CharSequence) arrayList.get(position));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Nothing in this class enables the button again.
        this.button.setEnabled(false);
    }
}
