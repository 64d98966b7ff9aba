/*
 * Settings screen that lists an editable bus company entry, an info row and an editable bus
 * registration entry through SettingsAdapter, with a back button handled by
 * SettingsFinishClickListener.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.pelritro.driver.R;

import java.util.ArrayList;

import app.boarding.SettingsAdapter;
import app.handlers.SettingsFinishClickListener;
import settings.SettingItem;
import settings.SettingsCloseCallback;
import settings.SettingsInfoItem;

public class SettingsActivity extends BaseActivity {

    public ListView settingsList;
    public Button backButton;
    /**
     * Typed as SettingsCloseCallback so that both SettingItem and SettingsInfoItem rows fit in one
     * list.
     */
    public ArrayList<SettingsCloseCallback> settingItems;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        aboutButton = (Button) findViewById(R.id.btnAbout);
        backButton = (Button) findViewById(R.id.btnBackSettings);
        settingsList = (ListView) findViewById(R.id.listViewSettings);

        // Button Click Events
        backButton.setOnClickListener(new SettingsFinishClickListener(this));

        // Set ListView Items
        settingItems = new ArrayList();
        // Each SettingItem gets a numeric id, a label and a regex-style pattern string; this
        // character class is repeated zero or more times, so it also accepts zero characters.
        SettingItem busName = new SettingItem(this, 1, "Bus Company", "[a-zA-Z,'\\)\\(-.& )]{0,}");
        settingItems.add(busName);
        SettingsInfoItem subTitle = new SettingsInfoItem(this);
        settingItems.add(subTitle);
        SettingItem busRego = new SettingItem(this, 3, "Bus Registration", "");
        settingItems.add(busRego);
        // The adapter receives the rows in the order they were added.
        SettingsAdapter settingAdapter = new SettingsAdapter(this, settingItems);
        settingsList.setAdapter(settingAdapter);

    }
}
