/*
 * Builds a themed confirmation dialog from a custom layout. The constructor finds the title,
 * message, icon, input field and both buttons, sets their defaults, and tints the buttons and
 * background for night or day mode. Callers then opt into extra parts with showCancel or showInput
 * and may swap the confirm listener. They must call create before the dialog is shown, so the
 * dismiss listener has a dialog to close. getInput reads the text field only after showInput has
 * been called.
 */
package app.autostart;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import colors.ViewColorHelper;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

public class ConfirmDialog {
    private AlertDialog.Builder builder;
    public AlertDialog dialog;
    public EditText inputField;
    public Button cancelButton;
    public Button confirmButton;
    private TextView messageView;
    private TextView titleView;
    public ImageView iconView;
    public Context context;
    private View view;
    private boolean inputVisible = false;


    public ConfirmDialog(Context context, String title, String message) {
        this.builder = new AlertDialog.Builder(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_generic_confirmation,  null);
        builder.setView(view);
        cancelButton = (Button) view.findViewById(R.id.btnAboutCancel);
        confirmButton = (Button) view.findViewById(R.id.btnConfirm);
        messageView = (TextView) view.findViewById(R.id.txtViewMessageAlert);
        titleView = (TextView) view.findViewById(R.id.txtViewLoginTagTitle);
        iconView = (ImageView) view.findViewById(R.id.imgViewTitleImage);
        inputField = (EditText) view.findViewById(R.id.editTextInput);
        // dismissListener is a field initializer, so it is already set here even though it is
        // declared below the constructor.
        confirmButton.setOnClickListener(dismissListener);
        cancelButton.setOnClickListener(dismissListener);
        confirmButton.setText("OK");
        cancelButton.setText("Cancel");
        messageView.setText(message);
        titleView.setText(title);
        // Input, icon and cancel start hidden, so only the message and the confirm button show by
        // default.
        inputField.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        if (Globals.isNightMode) {
            ViewColorHelper.tintButton(view, R.color.colorNightModePrimaryDark, cancelButton);
            ViewColorHelper.tintButton(view, R.color.colorNightModePrimaryDark, confirmButton);
            view.setBackgroundColor(view.getResources().getColor(R.color.colorNightModePrimary));
        }
        else {
            ViewColorHelper.tintButton(view, R.color.colorPrimaryDark, cancelButton);
            ViewColorHelper.tintButton(view, R.color.colorPrimaryDark, confirmButton);
            view.setBackgroundColor(view.getResources().getColor(R.color.colorPrimary));
        }
    }

    public AlertDialog create() {
        // Stores the dialog so dismissListener can check and close it; a click before this call
        // finds dialog null.
        dialog = builder.create();
        return dialog;
    }

    public void showCancel() {
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void showInput() {
        inputVisible = true;
        inputField.setVisibility(View.VISIBLE);
        inputField.requestFocus();
    }

    public String getInput() {
        String input = "";
        // Returns an empty string unless showInput was called, even if the field holds text.
        if(inputVisible)
            input = inputField.getText().toString();
        return input;
    }

    public void setConfirmEnabled(boolean enabled) {
        if(enabled) {
            confirmButton.setEnabled(enabled);
            if (Globals.isNightMode)
                ViewColorHelper.tintButton(view, R.color.colorNightModePrimaryDark, confirmButton);
            else
                ViewColorHelper.tintButton(view, R.color.colorPrimaryDark, confirmButton);
        }
        else {
            confirmButton.setEnabled(enabled);
            // A disabled button is tinted grey; enabling it restores the same theme tint the
            // constructor chose.
            ViewColorHelper.tintButton(view, R.color.colorLightGrey, confirmButton);
        }
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // Replaces dismissListener on the confirm button, so confirming no longer closes the
        // dialog unless the new listener does.
        confirmButton.setOnClickListener(listener);
    }

    public void setInputType(int type) {
        // Type 0 gives plain text; any other value gives a digits-only field with masked
        // characters.
        if(type == 0)
            inputField.setInputType( InputType.TYPE_CLASS_TEXT);
        else
            inputField.setInputType( InputType.TYPE_CLASS_NUMBER |
                    InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        inputField.requestFocus();
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };
}
