/*
 * Resets the trip screen's late-reason panel to show the reason list. It builds a new TabAdapter
 * over the given list and attaches it with a linear layout. It then hides the free-text input and
 * back button, clears any typed text, disables and greys the confirm button and hides the
 * keyboard.
 */
package app.handlers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.boarding.TabAdapter;
import pelritro.busminderdriver.Activity_Classes.TripActivity;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.List;

public final class TripListClickListener implements View.OnClickListener {

    private final TripActivity activity;
    private final Context context;
    /**
     * This is a raw List, so the item type is not fixed here. The list passed to the constructor
     * is stored as given and handed to each new adapter.
     */
    private final List list;

    public TripListClickListener(TripActivity activity, Context context, ArrayList list) {
        this.activity = activity;
        this.context = context;
        this.list = list;
    }

    @Override
    public final void onClick(View it) {
        // A new adapter is created on every tap instead of reusing lateReasonAdapter.
        this.activity.lateReasonAdapter = new TabAdapter(this.context, this.list);

        this.activity.reasonsList.setLayoutManager(new LinearLayoutManager(this.context));
        this.activity.reasonsList.setAdapter(this.activity.lateReasonAdapter);
        // notify the list that its data changed
        this.activity.lateReasonAdapter.notifyDataSetChanged();
        this.activity.otherReasonInput.setVisibility(View.GONE);
        this.activity.reasonsList.setVisibility(View.VISIBLE);
        this.activity.backButton.setVisibility(View.GONE);
        this.activity.otherReasonInput.setText("");
        // Together with the cleared text, this leaves no earlier free-text entry ready to submit
        // from this view.
        this.activity.confirmButton.setEnabled(false);
        this.activity.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.colorLightGrey));
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.otherReasonInput.getWindowToken(), 0);
    }
}
