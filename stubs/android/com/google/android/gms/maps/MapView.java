// Stand-in for the Google Maps SDK view of the same name (the real SDK needs the Google Play
// services app, which no machine here has): a plain view that draws no map. getMapAsync hands over
// its one GoogleMap on the main thread once onCreate has run; the map counts as loaded once the
// view has been laid out, and each map-loaded callback set is called once.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(this);
        }
        for (OnMapReadyCallback callback : pending) {
            mainHandler.post(() -> callback.onMapReady(map));
        }
        pending.clear();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            pending.add(callback);
        } else {
            mainHandler.post(() -> callback.onMapReady(map));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (map != null && map.onMapLoadedCallback != null) {
            post(this::mapLoaded);
        }
    }

    void mapLoaded() {
        GoogleMap.OnMapLoadedCallback callback = map.onMapLoadedCallback;
        if (callback != null) {
            map.onMapLoadedCallback = null;
            callback.onMapLoaded();
        }
    }
}
