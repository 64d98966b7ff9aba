/*
 * Handles a search-button press on the student grid in one of two ways. When app setting 112 is
 * exactly "True", it inflates a floating layout, builds a StudentListAdapter4 whose last flag
 * comes from setting 111, wires the popup's search field and buttons, and shows a focusable
 * PopupWindow centred over the fragment's root view. Otherwise it falls back to the fragment's PIN
 * search dialog. The floating view, adapter, keyboard task and popup are stored on the fragment,
 * so later code reaches them through it.
 */
package app.driver.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import app.boarding.StudentListAdapter4;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.ArrayList;

/**
 * View OnClick Listener implementation for handle the click event on search button.
 */
public final class SearchButtonClickListener implements View.OnClickListener {
    /**
     * Outer class reference
     */
    public final StudentGridFragment tripActivity;

    public SearchButtonClickListener(final StudentGridFragment tripActivity) {
        this.tripActivity = tripActivity;
    }

    @Override
    public void onClick(View view) {
        // equals is case sensitive, so "true" or "TRUE" takes the dialog branch, as does a null
        // settings map or a missing key.
        if (Globals.schoolAppSettings != null
            && Globals.schoolAppSettings.get(112) != null
            && Globals.schoolAppSettings.get(112).equals("True")) {


            // The layout is inflated with no parent and stays detached until the PopupWindow below
            // takes it as its content.
            tripActivity.floatingView = ((LayoutInflater) tripActivity.getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.floating_no_card, null, false);

            final ListView lv = tripActivity.floatingView.findViewById(R.id.listViewStudentsList);
            final TextView txtView = tripActivity.floatingView.findViewById(R.id.txtViewNotFound);
            final Button exitSearchListButton = tripActivity.floatingView.findViewById(R.id.btnExitSearchList);
            final Button closeFloatingButton = tripActivity.floatingView.findViewById(R.id.btnFloatingClose);
            final SearchView float_SearchView = tripActivity.floatingView.findViewById(R.id.searchViewNoCard);

            if (Globals.schoolAppSettings != null
                && Globals.schoolAppSettings.get(111) != null) {

                String pinPadSS = Globals.schoolAppSettings.get(111);

                // Only the exact text "True" under key 111 passes true as the adapter's last
                // argument; any other value, or no value at all, passes false through the two else
                // branches.
                if (pinPadSS.equals("True")) {
                    // Server-side search.
                    //
                    tripActivity.searchListAdapter = new StudentListAdapter4(
                            tripActivity.getActivity(),
                            txtView,
                            tripActivity.getContext(),
                            new ArrayList<>(),
                            float_SearchView,
                            true
                    );
                }
                else {
                    tripActivity.searchListAdapter = new StudentListAdapter4(
                            tripActivity.getActivity(),
                            txtView,
                            tripActivity.getContext(),
                            new ArrayList<>(),
                            float_SearchView,
                            false
                    );
                }
            }
            else {
                tripActivity.searchListAdapter = new StudentListAdapter4(
                        tripActivity.getActivity(),
                        txtView,
                        tripActivity.getContext(),
                        new ArrayList<>(),
                        float_SearchView,
                        false
                );
            }

            lv.setAdapter(tripActivity.searchListAdapter);

            tripActivity.hideKeyboardTask = new HideKeyboardRunnable(tripActivity, float_SearchView);
            // The keyboard-hiding runnable targets the popup's search view and runs once,
            // refreshDelayMs after this click, through the fragment's handler.
            tripActivity.handler.postDelayed(tripActivity.hideKeyboardTask, tripActivity.refreshDelayMs);

            exitSearchListButton.setOnClickListener(new SearchClearClickListener(float_SearchView, exitSearchListButton));

            // The PIN input type comes from the start-trip response when present, otherwise from
            // the bus status response, so one of the two must be set for this branch.
            if (Globals.startTripResponse != null) {
                float_SearchView.setInputType(
                    Globals.startTripResponse.getPinPromptType()
                );
            }
            else {
                float_SearchView.setInputType(
                    Globals.busStatusResponse.getPinPromptType()
                );
            }

            float_SearchView.setQueryHint("Student Pin...");

            float_SearchView.setOnClickListener(new NoOpClickListener2());

            // Query focus changes and the close event both go to listeners that hold the exit
            // button.
            float_SearchView.setOnQueryTextFocusChangeListener(new ButtonFocusListener(exitSearchListButton));

            float_SearchView.setOnQueryTextListener(
                new StudentSearchQueryListener(
                    tripActivity,
                    float_SearchView
                )
            );

            float_SearchView.setOnCloseListener(new ButtonHideCloseListener(exitSearchListButton));

            final Display display = tripActivity.getActivity().getWindowManager().getDefaultDisplay();
            final Point size = new Point();

            display.getSize(size);

            // The popup is sized from the display: a 1080 by 1920 display gives a 1030 by 1520
            // window, and the true argument makes it focusable.
            tripActivity.popupWindow = new PopupWindow(tripActivity.floatingView, size.x - 50, size.y - 400, true);
            // The adapter is given the popup so it can reach the window it is shown in.
            tripActivity.searchListAdapter.popup = tripActivity.popupWindow;

            tripActivity.popupWindow.setFocusable(true);
            tripActivity.popupWindow.setOutsideTouchable(true);

            // Gravity.CENTER with zero offsets centres the popup over the window that holds
            // rootView.
            tripActivity.popupWindow.showAtLocation(tripActivity.rootView, Gravity.CENTER, 0, 0);

            // The close button's listener receives the fragment, not the popup, and reaches the
            // popup through it.
            closeFloatingButton.setOnClickListener(new DialogDismissClickListener(tripActivity));
        }
        else {
            // Without the setting, no popup is built and the fragment's own PIN dialog is shown
            // instead.
            tripActivity.showPinSearchDialog();
        }

    }

}
