/*
 * Long-click handler on the login-tag screen that opens a support PIN dialog. It inflates the
 * generic confirmation layout and colours it for day or night mode. It then picks numeric-password
 * or plain-text input from activity.inputType and relabels the layout as a support prompt with the
 * title image hidden. Cancel goes to AlertDismissListener, and confirm goes to
 * PasswordCheckListener with the text field; each of these receives the dialog.
 */
package app.handlers;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

public final class LoginTagLongClickListener
    implements android.view.View.OnLongClickListener
{
    public final LoginTagActivity activity;

    public LoginTagLongClickListener(LoginTagActivity logintagactivity)
    {
        activity = logintagactivity;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        int i = LoginTagActivity.ZERO;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater layoutinflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        // The view is inflated with no parent because the AlertDialog supplies its own container
        // through setView.
        View dialogView = layoutinflater.inflate(R.layout.dialog_generic_confirmation, null);
        builder.setView(dialogView);
        Button cancelButton = (Button)dialogView.findViewById(R.id.btnAboutCancel);
        Button button = (Button)dialogView.findViewById(R.id.btnConfirm);
        TextView textview = (TextView)dialogView.findViewById(R.id.txtViewMessageAlert);
        TextView textview1 = (TextView)dialogView.findViewById(R.id.txtViewLoginTagTitle);
        ImageView imageview = (ImageView)dialogView.findViewById(R.id.imgViewTitleImage);
        EditText edittext = (EditText)dialogView.findViewById(R.id.editTextInput);
        if(Globals.isNightMode)
        {
            cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            button.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimary));
        } else
        {
            cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            button.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        }
        // 18 is a numeric password field: TYPE_CLASS_NUMBER (2) plus the number password variation
        // (16). 1 is plain text, used when activity.inputType is 0.
        if(activity.inputType != 0)
            edittext.setInputType(18);
        else
            edittext.setInputType(1);
        textview1.setText("Support");
        textview.setText("Support Pincode");
        imageview.setVisibility(View.GONE);
        edittext.setHint("Pincode...");
        // The dialog must be created before the two listeners are constructed, because both are
        // handed this instance.
        AlertDialog dialog = builder.create();
        cancelButton.setOnClickListener(new AlertDismissListener(activity, dialog));
        button.setOnClickListener(new PasswordCheckListener(activity, edittext, dialog));
        // Mode 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens together with the
        // dialog, ready for PIN entry.
        dialog.getWindow().setSoftInputMode(5);
        dialog.show();
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
