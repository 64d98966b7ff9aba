/*
 * Applies the chosen theme to the route screen when the night-mode switch changes. Checking it
 * loads the night map style from a string resource and turns the passenger and battery texts,
 * switch labels, bearing text and switches white; it also gives the four action buttons the night
 * background and paints any route line white. Unchecking loads the default style, turns the same
 * views black, restores the regular button colour and asks the fragment for the route line's
 * colour. Both branches cover the same four texts, ten switches, eight labels, bearing text and
 * four buttons, in different orders, so a view added to one branch needs its twin in the other or
 * it keeps the old theme after toggling back. Apart from Globals.isTripActive, everything changed
 * lives on the RouteFragment passed in or on its static map.
 */
package app.driver.ui;

import android.widget.CompoundButton;

import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;
import com.google.android.gms.maps.model.MapStyleOptions;

import colors.ViewColorHelper;

/**
 * Night-mode toggle listener that switches the map style, toolbox labels, switches,
 * panels and route line between night and default colours.
 */
public final class NightModeToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Source of the context for resource lookups and of every view restyled here; the map itself
     * is reached through the static RouteFragment.googleMap instead.
     */
    public final RouteFragment fragment;

    public NightModeToggleListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both branches restyle the same map, labels, switches, panels and route line.
     * isTripActive is cleared after either one.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Night theme chosen
        if (isChecked) {
            // The fragment's nightMode flag follows the switch and is written before any
            // restyling, in both branches.
            fragment.nightMode = true;

            // Set google map style to night mode
            String nightModeString = fragment.context.getResources().getString(R.string.style_nightMode);
            // The string resource holds the map style JSON, which MapStyleOptions wraps and
            // setMapStyle applies to the whole map in one call.
            MapStyleOptions style = new MapStyleOptions(nightModeString);
            // googleMap is static on RouteFragment, so this restyles whichever map the class
            // currently holds rather than one owned by this listener's fragment.
            RouteFragment.googleMap.setMapStyle(style);

            // Set text to appropriate colour
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.passengerCountText);
            // Passenger title and on-board count follow the passenger count text, so the whole
            // passenger panel turns white together.
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.passengerTitleText);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.routeOnBoardCountText);

            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.batteryLevelText);

            // Ten switches are tinted white in this branch; the default branch tints the same ten
            // black, in a different order.
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.voiceStopsSwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.voiceRoutesSwitch);

            // The night-mode switch is tinted too, so the control that fired this callback changes
            // colour along with the rest.
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.nightModeSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.trackSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.busFullSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.switch2D3DSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.lockTrafficSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.facilitySwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.voiceTurnsSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.lockCompSwitch);

            // Each label is a separate text view from its switch and needs its own setTextColor
            // call; eight labels are whitened here.
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.voiceStopsLabel);

            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.voiceRoutesLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.nightModeLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.voiceTurnsLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.lockCompLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.switch2d3dLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.trafficLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.facilityLabel);

            // bearingText is themed with the labels and gets its matching black call at the end of
            // the default branch's label block.
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.bearingText);

            // The four action buttons get a solid background colour rather than a tint; getColor
            // turns the resource id into an ARGB int first.
            fragment.decreasePassengersButton.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorNightModePrimaryDark));
            fragment.increasePassengersButton.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorNightModePrimaryDark));
            fragment.resetCounterButton.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorNightModePrimaryDark));
            fragment.buildRouteButton.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorNightModePrimaryDark));

            // routeLine is null until a route line exists; toggling before then skips this step
            // instead of failing.
            if (fragment.routeLine != null) {
                // At night the line is forced white, whatever colour the route itself has.
                int color = fragment.context.getResources()
                                .getColor(R.color.colorWhite);
                fragment.routeLine.setColor(color);
            }

        } else {

            fragment.nightMode = false;
            // Set google map style to default mode
            String defaultModeString = fragment.context.getResources().getString(R.string.style_default);
            // The default style also comes from a string resource and replaces the night JSON,
            // rather than removing styling altogether.
            MapStyleOptions style = new MapStyleOptions(defaultModeString);
            RouteFragment.googleMap.setMapStyle(style);

            // The day branch starts with the track switch. Each call restyles one independent
            // view, so the order is free, but the set must match the night branch.
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.trackSwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.busFullSwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.switch2D3DSwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.lockTrafficSwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.facilitySwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.voiceTurnsSwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.lockCompSwitch);

            // Set text colour back to default
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.passengerCountText);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.passengerTitleText);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.routeOnBoardCountText);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.batteryLevelText);

            // voiceStopsSwitch and nightModeSwitch are reset here, apart from the first seven
            // switches; voiceRoutesSwitch comes later, among the label calls.
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.voiceStopsSwitch);


            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.nightModeSwitch);

            // The same eight labels as the night branch, in the same order, now set to black.
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.voiceStopsLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.voiceRoutesLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.nightModeLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.voiceTurnsLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.lockCompLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.switch2d3dLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.trafficLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.facilityLabel);
            // The tenth switch sits among the label calls; losing it while reordering would leave
            // it white in day mode.
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.voiceRoutesSwitch);

            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.bearingText);

            // Buttons go back to colorPrimaryDark, the day counterpart of the
            // colorNightModePrimaryDark used at night.
            fragment.decreasePassengersButton.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorPrimaryDark));
            fragment.increasePassengersButton.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorPrimaryDark));
            fragment.resetCounterButton.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorPrimaryDark));
            fragment.buildRouteButton.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorPrimaryDark));

            // Same null guard as in the night branch.
            if (fragment.routeLine != null) {
                // Day mode takes the colour from getRouteColor instead of a fixed resource, so the
                // line regains the fragment's own route colour.
                int color = fragment.getRouteColor();
                fragment.routeLine.setColor(color);
            }

        }

        // The flag is cleared only after all restyling has run.
        Globals.isTripActive = false;
    }
}
