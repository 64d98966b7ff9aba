package app.mapview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame the route screen's layout is put in.
 */
public final class MapContainer extends FrameLayout {
    public MapContainer(Context context) {
        super(context);
    }
}
