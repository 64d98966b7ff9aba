/*
 * Opens the report-behaviour dialog for the current student. It inflates the dialog layout,
 * colours it for day or night mode, and fills the behaviour spinner from the current trip's
 * behaviour types when there are any. It then wires the confirm button to BehaviourSubmitListener
 * and the cancel button to BehaviourCancelListener. The dialog is stored in the activity's
 * confirmDialog so BehaviourReportCallback can dismiss it after the reply.
 */
package ui.studentdetail;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.StartTripResponse;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class ReportBehaviourClickListener implements View.OnClickListener {
    public final StudentDetailActivity activity;

    public ReportBehaviourClickListener(StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StudentDetailActivity studentDetailActivity = this.activity;
        View rootView = StudentDetailActivity.rootView;
        studentDetailActivity.getClass();
        AlertDialog.Builder builder = new AlertDialog.Builder(studentDetailActivity);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) studentDetailActivity.getSystemService("layout_inflater");
        ArrayList<String> arrayList = null;
        // Inflated with no parent because the dialog builder hosts the view.
        View dialogView = inflater.inflate(R.layout.dialog_report_behaviour, null);
        builder.setView(dialogView);
        Spinner spinner = dialogView.findViewById(R.id.spinnerBehaviours);
        EditText editText = dialogView.findViewById(R.id.editTextOther);
        // btnAboutCancel is the cancel button and btnConfirm submits the report.
        Button button1 = dialogView.findViewById(R.id.btnAboutCancel);
        Button button2 = dialogView.findViewById(R.id.btnConfirm);
        // Colours follow night mode: night-mode colours while it is on, normal colours
        // otherwise.
        if (Globals.isNightMode) {
            button1.setBackgroundColor(studentDetailActivity.getResources().getColor(R.color.colorNightModePrimaryDark));
            button2.setBackgroundColor(studentDetailActivity.getResources().getColor(R.color.colorNightModePrimaryDark));
            dialogView.setBackgroundColor(studentDetailActivity.getResources().getColor(R.color.colorNightModePrimary));
        } else {
            button1.setBackgroundColor(studentDetailActivity.getResources().getColor(R.color.colorPrimaryDark));
            button2.setBackgroundColor(studentDetailActivity.getResources().getColor(R.color.colorPrimaryDark));
            dialogView.setBackgroundColor(studentDetailActivity.getResources().getColor(R.color.colorPrimary));
        }
        // With a trip response holding a non-empty types array, the types become the list. With a
        // null or empty array, or with no trip response but a bus status response, the spinner is
        // hidden. With neither response, it stays visible but gets no adapter.
        StartTripResponse startTripResponse = Globals.startTripResponse;
        if (startTripResponse != null) {
            if (startTripResponse.getBehaviourTypes() != null) {
                if (Globals.startTripResponse.getBehaviourTypes().length != 0) {
                    arrayList = new ArrayList<>(Arrays.asList(Globals.startTripResponse.getBehaviourTypes()));
                } else {
                    spinner.setVisibility(View.GONE);
                }
            } else {
                spinner.setVisibility(View.GONE);
            }
        } else if (Globals.busStatusResponse != null) {
            spinner.setVisibility(View.GONE);
        }
        // The hint asks for free text, which is what gets sent when the spinner is hidden.
        editText.setHint("Describe behaviour...");
        if (arrayList != null) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(studentDetailActivity, android.R.layout.simple_spinner_item, arrayList);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
            // The same Globals array backs this adapter and BehaviourSpinnerListener, so positions
            // match; the spinner also reports its first selection, which fills the text with the
            // first type.
            spinner.setAdapter(arrayAdapter);
            spinner.setOnItemSelectedListener(new BehaviourSpinnerListener(spinner, editText, button2));
        }
        button2.setOnClickListener(new BehaviourSubmitListener(studentDetailActivity, editText));
        button1.setOnClickListener(new BehaviourCancelListener(studentDetailActivity));
        // Stored before showing so the report callback can find and dismiss it.
        studentDetailActivity.confirmDialog = builder.create();
        this.activity.confirmDialog.show();
    }
}
