/*
 * Wraps a custom alert layout whose title and message are fixed to an unknown-card prompt, with an
 * input field and two buttons that both route to dismiss. dismiss acts only when the public dialog
 * field holds a dialog that is showing. In that case it hides the soft keyboard when
 * hideKeyboardOnDismiss is set, then closes the dialog.
 */
package app.autostart;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelritro.busminderdriver.Activity_Classes.TripActivity;

import com.pelritro.driver.R;

public class GenericAlertDialog {
    public AlertDialog.Builder builder;
    public AlertDialog dialog;
    public EditText inputField;

    private Button cancelButton;
    public Button confirmButton;
    private TextView messageView;
    private TextView titleView;
    private View view;
    public boolean hideKeyboardOnDismiss = true;
    private Handler handler = new Handler();

    public GenericAlertDialog(TripActivity owner) {
        builder = new AlertDialog.Builder(owner);
        // Get the context as a layout inflater and use
        // that to attach our custom layout
        hideKeyboardOnDismiss = true;
        LayoutInflater inflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_generic_2, null);
        builder.setView(view);
        cancelButton = (Button) view.findViewById(R.id.btnGenericAlertCancel);
        confirmButton = (Button) view.findViewById(R.id.btnGenericAlertConfirm);
        messageView = (TextView) view.findViewById(R.id.lblGenericAlertMessage);
        titleView = (TextView) view.findViewById(R.id.lblGenericAlertTitle);
        inputField = (EditText) view.findViewById(R.id.editTextGenericAlertInput);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayoutGenericAlertButtons);
        // dismissListener is a field initializer, so it is set before this constructor body runs.
        confirmButton.setOnClickListener(dismissListener);
        cancelButton.setOnClickListener(dismissListener);
        messageView.setText(Html.fromHtml("Please enter student name"));
        titleView.setText("Card Unknown");
    }

    //dismisses the alert if it is showing and hides the soft keyboard
    public void dismiss() {
        // The null check lets dismiss be called before any dialog is assigned, or after it has
        // closed, without doing anything.
        if (dialog != null && dialog.isShowing()) {
            handler.removeCallbacks(null);
            if (hideKeyboardOnDismiss)
                ((InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            dialog.dismiss();
        }
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        public void onClick(View v) {
            dismiss();
        }
    };
}
