package app.driver.ui;

import android.os.RemoteException;
import android.widget.CompoundButton;

import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import colors.ViewColorHelper;

/**
 * Night-mode toggle listener that switches the map style, toolbox labels, switches,
 * panels and route line between night and default colours.
 */
public final class NightModeToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final RouteFragment fragment;

    public NightModeToggleListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both branches restyle the same map, labels, switches, panels and route line.
     * themeChangePending is cleared after either one.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Night theme chosen
        if (isChecked) {
            fragment.nightMode = true;

            // Set google map style to night mode
            String nightModeString = fragment.context.getResources().getString(R.string.style_nightMode);
            // The style is built from a string resource and applied to the static map.
            // RouteFragment.googleMap must be set before the switch is toggled.
            e4.g_2 style = new e4.g_2(nightModeString);
            RouteFragment.googleMap.e(style);

            // Set text to appropriate colour
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.firstHeadingText);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.secondHeadingText);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.thirdHeadingText);

            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.fourthHeadingText);

            // These are the night colours for all ten option switches.
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.firstOptionSwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.secondOptionSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.thirdOptionSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.fourthOptionSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.fifthOptionSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.sixthOptionSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.seventhOptionSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.eighthOptionSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.ninthOptionSwitch);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.tenthOptionSwitch);

            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.firstOptionLabel);

            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.secondOptionLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.thirdOptionLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.fourthOptionLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.fifthOptionLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.sixthOptionLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.seventhOptionLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.eighthOptionLabel);

            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorWhite,
                                          fragment.footerText);

            // The four panels take the night primary-dark colour. The other branch restores
            // colorPrimaryDark.
            fragment.firstPanel.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorNightModePrimaryDark));
            fragment.secondPanel.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorNightModePrimaryDark));
            fragment.thirdPanel.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorNightModePrimaryDark));
            fragment.fourthPanel.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorNightModePrimaryDark));

            // The route line is only recoloured once it has been drawn.
            if (fragment.routePolyline != null) {
                int color = fragment.context.getResources()
                                .getColor(R.color.colorWhite);
                try {
                    fragment.routePolyline.a.H(color);
                } catch (RemoteException e) {
                    // The checked RemoteException is rethrown unchecked because this listener
                    // cannot declare it.
                    throw new RuntimeRemoteException(e);
                }
            }

        } else {

            fragment.nightMode = false;
            // Set google map style to default mode
            String defaultModeString = fragment.context.getResources().getString(R.string.style_default);
            // The default style also comes from a string resource and goes to the same static map.
            e4.g_2 style = new e4.g_2(defaultModeString);
            RouteFragment.googleMap.e(style);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.fourthOptionSwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.fifthOptionSwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.sixthOptionSwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.seventhOptionSwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.eighthOptionSwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.ninthOptionSwitch);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.tenthOptionSwitch);

            // Set text colour back to default
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.firstHeadingText);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.secondHeadingText);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.fourthHeadingText);

            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.firstOptionSwitch);


            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.thirdOptionSwitch);

            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.firstOptionLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.secondOptionLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.thirdOptionLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.fourthOptionLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.fifthOptionLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.sixthOptionLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.seventhOptionLabel);
            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.eighthOptionLabel);
            ViewColorHelper.setSwitchColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.secondOptionSwitch);

            ViewColorHelper.setTextColor(fragment.context,
                                          R.color.colorBlack,
                                          fragment.footerText);

            fragment.firstPanel.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorPrimaryDark));
            fragment.secondPanel.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorPrimaryDark));
            fragment.thirdPanel.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorPrimaryDark));
            fragment.fourthPanel.setBackgroundColor(fragment.context.getResources()
                                                   .getColor(R.color.colorPrimaryDark));

            if (fragment.routePolyline != null) {
                // The day colour comes from getRouteColor rather than a fixed white.
                int color = fragment.getRouteColor();
                try {
                    fragment.routePolyline.a.H(color);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }

        }

        // The pending flag is cleared only after all restyling has run. A RemoteException above
        // leaves it set.
        Globals.themeChangePending = false;
    }
}
