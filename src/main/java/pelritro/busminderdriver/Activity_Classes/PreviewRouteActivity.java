/*
 * Shows a preview map for the route polyline string passed in the POLYLINE intent extra, and
 * finishes when that extra is missing or empty. A back button is handled by
 * PreviewRouteCloseListener, and PreviewRouteMapCallback receives the map once it is ready.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.os.Bundle;
import android.widget.Button;

import com.pelritro.driver.R;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;

import java.util.ArrayList;

import app.handlers.PreviewRouteCloseListener;

public class PreviewRouteActivity extends BaseActivity {

    public ArrayList routePoints;
    public static final int DEFAULT_VALUE = 0;
    // route preview map
    public MapView mapView;
    public String polyline;
    public Button backButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_route);

        // get the polyline
        polyline = getIntent().getStringExtra("POLYLINE");

        // The null test comes first so that the string calls after it cannot throw.
        if (polyline == null || polyline.equals("") || polyline.isEmpty()) {
            // exit with no polyline information
            finish();
        }

        // get controls
        backButton = (Button) findViewById(R.id.btnBackPreviewRoute);
        mapView = (MapView) findViewById(R.id.mapViewPreviewRoute);

        // set click handlers
        backButton.setOnClickListener(new PreviewRouteCloseListener(this));

        // map init
        mapView.onCreate(savedInstanceState);

        // resume the map's lifecycle
        mapView.onResume();

        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback is handed this activity, which holds the polyline read above.
        PreviewRouteMapCallback callBack = new PreviewRouteMapCallback(this);
        mapView.getMapAsync(callBack);
    }

    @Override
    public final void onDestroy() {
        // The map is paused before it is destroyed, balancing the onResume it was given in
        // onCreate.
        if (mapView != null) {
            mapView.onPause();
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
