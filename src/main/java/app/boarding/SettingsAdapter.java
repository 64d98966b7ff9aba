/*
 * Builds one settings row per item, each with a name, an edit field and a confirm button. Text
 * items are checked by StringTextWatcher and integer items by IntTextWatcher, and each watcher
 * turns the button on only for a valid changed value. A click writes the value back into the item
 * and shows a dialog saying it will be saved on exit. The items list is the caller's own list, so
 * edits land in the same objects it passed in.
 */
package app.boarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.List;

import settings.SettingItem;
import settings.SettingsCloseCallback;
import settings.SettingsInfoItem;
import app.autostart.ConfirmDialog;

/**
 * A ListView adapter to create cells for ListView.
 */
public final class SettingsAdapter extends ArrayAdapter
{
    /**
     * Holds both kinds of setting; getView treats any entry that is not a SettingItem as a
     * SettingsInfoItem.
     */
    public List<SettingsCloseCallback> items;  // list holding setting items

    // Activity for which adapter is being used.
    public Context context;


    /**
     * Constructor for SettingsAdapter.
     *
     * @param context - current Activity.
     */
    public SettingsAdapter(Context context, ArrayList<SettingsCloseCallback> settingsItemList)
    {
        super(context, R.id.listViewSettings, settingsItemList);
        this.context = context;
        items = settingsItemList;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A new cell is inflated on every call and convertView is not reused, so each row gets its
        // own listeners bound to the item at this position.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cell_setting, null);

        TextView nameField = view.findViewById(R.id.txtViewSettingName);
        final EditText editText = view.findViewById(R.id.editTextSetting);
        final Button confirmButton = view.findViewById(R.id.btnSettingConfirm);

        // Set the setting name.
        nameField.setText(items.get(position).name);

        // The button starts disabled, and the field's text is set before any watcher is added, so
        // filling in the stored value does not enable it; only a user edit can.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(R.drawable.button_background_disabled);
        editText.setOnEditorActionListener(new EditorActionListener(editText));

        if(items.get(position) instanceof SettingItem)
        {
            final SettingItem settingItem = (SettingItem) items.get(position);
            editText.setText(settingItem.value);
            confirmButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    ConfirmDialog confirmDialog;

                    // Update the value in class for the view.
                    settingItem.value = editText.getText().toString();

                    // Display confirm dialog.
                    confirmDialog = new ConfirmDialog(context,"Setting "+
                                                                   settingItem.name+" changed",
                                                            "The new setting will save once you exit this screen." );
                    // Disabling the button after the write keeps it off until the text changes
                    // again, because the watcher now compares against the value just stored.
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.button_background_disabled);
                    confirmDialog.create().show();
                }
            });

            editText.addTextChangedListener(new StringTextWatcher(settingItem, confirmButton));
        }
        else
        {
            // This cast throws ClassCastException for any item that is neither a SettingItem nor a
            // SettingsInfoItem.
            final SettingsInfoItem infoItem = (SettingsInfoItem) items.get(position);
            editText.setText(String.valueOf(infoItem.value));
            confirmButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    // The parse in this click relies on IntTextWatcher having enabled the button
                    // only for text that BMUtils.isInteger accepted.
                    ConfirmDialog confirmDialog;

                    // Update the value in class for the view.
                    infoItem.value = Integer.valueOf(editText.getText().toString());

                    // Display confirm dialog.
                    confirmDialog = new ConfirmDialog(context,"Setting "+
                                                                   infoItem.name+" changed",
                                                            "The new setting will save once you exit this screen." );

                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.button_background_disabled);
                    confirmDialog.create().show();

                }
            });

            editText.addTextChangedListener(new IntTextWatcher(confirmButton, infoItem));
        }

        // Return the view.
        return view;
    }

}
