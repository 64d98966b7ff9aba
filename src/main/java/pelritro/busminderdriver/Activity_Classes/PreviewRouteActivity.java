package pelritro.busminderdriver.Activity_Classes;

import android.os.Bundle;
import android.widget.Button;

import com.pelritro.driver.R;
import com.google.android.gms.maps.MapView;

import java.util.ArrayList;

import app.handlers.PreviewRouteCloseListener;

/**
 * Shows a route preview map for the polyline passed in the "POLYLINE" intent extra.
 */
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

        // finish() only schedules the close. onCreate keeps running, so the views and map are
        // still set up when the polyline is null or empty.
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
        mapView.b(savedInstanceState);

        // resume the map's lifecycle
        c4.g_2 mapLifecycle = mapView.j;
        mapLifecycle.b(null, new q3.f_2(mapLifecycle));

        try {
            c4.b_2.b(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallbackHandler callBack = new CallbackHandler(this);
        mapView.a(callBack);
    }
}
