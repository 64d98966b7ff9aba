/*
 * On each location fix, while Globals.isSpotlightsEnabled is set, every spotlight is tested for
 * entry and then for exit. On entry, each observer gets the spotlight's zoom level, sound URL and
 * voice message. On exit, each observer resets its zoom. release empties the observer list, so
 * this listener no longer reaches them.
 */
package spotlights;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.driver.voice.VoicePromptListener;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.PelriTro_API.Responses.Spotlight;

import java.util.ArrayList;

/**
 * Watches the trip's spotlights while the trip screen has them enabled. Entering one plays its
 * prompt on each observer; leaving it resets their zoom.
 */
public final class SpotlightsListener implements LocationListener {
    public final ArrayList<Spotlight> spotlights;
    public final ArrayList<VoicePromptListener> observers = new ArrayList<>();

    public SpotlightsListener(ArrayList<Spotlight> spotlights) {
        this.spotlights = spotlights;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!Globals.isSpotlightsEnabled) return;

        for (Spotlight spotlight : spotlights) {
            // Because this is an else-if, a spotlight that reports entry on a fix is not tested
            // for exit on that same fix.
            if (spotlight.attemptEntry(location)) {
                for (VoicePromptListener observer : observers) {
                    observer.playVoicePrompt(spotlight.getZoomLevel(), spotlight.getSoundURL(), spotlight.getVoiceMessage());
                }
            } else if (spotlight.attemptExit(location)) {
                for (VoicePromptListener observer : observers) {
                    observer.zoomReset();
                }
            }
        }
    }

    /** Called by Globals.clearLocationManagers once the updates are removed. */
    public void release() {
        // Only the observers are dropped; the spotlights list is kept.
        observers.clear();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
