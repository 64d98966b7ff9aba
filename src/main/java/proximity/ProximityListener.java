package proximity;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;

import app.autostart.BearingRange;
import app.driver.ui.RouteFragment;
import pelritro.busminderdriver.PelriTro_API.Responses.Direction;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.pelritro.driver.R;

import java.util.ArrayList;

/**
 * Turn-by-turn guidance. A turn's path is entered when the bus is within 20 m of it, heading its
 * way; while on it, the route screen shows the turn's message and the distance to its end, and
 * the message is spoken once, within the turn's voice distance, while turn voice is on.
 */
public final class ProximityListener implements LocationListener {
    public static final double PATH_TOLERANCE_METRES = 20;

    public final Context context;
    public final ArrayList<Direction> turns;
    public RouteFragment map;

    public ProximityListener(Context context, ArrayList<Direction> turns, RouteFragment map) {
        this.context = context;
        this.turns = turns;
        this.map = map;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (map == null || map.turnsContainer == null) return;

        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());

        for (Direction turn : turns) {
            boolean onPath = PolyUtil.isLocationOnPath(position, turn.getPolyline(), false, PATH_TOLERANCE_METRES);

            if (onPath && !turn.isInside() && turn.isAllowedEntry()) {
                turn.setEnteredIncorrectly(!new BearingRange(turn.getBearing(), location.getBearing()).isBusInRange());
                turn.setIsInside(true);
            } else if (!onPath && turn.isInside()) {
                turn.setIsInside(false);
                map.turnsContainer.setVisibility(View.GONE);
            }

            Location turnPoint = turn.getLastPointOnPolyline();
            if (!turn.isInside() || turn.didEnterIncorrectly() || turnPoint == null) continue;

            float distance = location.distanceTo(turnPoint);
            map.showTurnInstruction(turn.getMessage(), distance, context.getResources().getDrawable(R.drawable.arrow));

            if (!turn.hasPlayed() && distance <= turn.getVoiceDistance() && map.voiceTurnsSwitch.isChecked() && map.textToSpeech != null) {
                map.textToSpeech.speak(turn.getMessage().replace("|", " "), TextToSpeech.QUEUE_ADD, null);
                turn.setHasPlayed();
            }
        }
    }

    /** Called by Globals.clearLocationManagers once the updates are removed. */
    public void release() {
        map = null;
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
