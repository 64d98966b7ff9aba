/*
 * Shows a draggable tab image over other apps at the right edge of the screen, and tapping it
 * opens another app. onCreate picks the target package and loads the tab image, falling back to a
 * bundled image. It then adds the view to the window manager and installs a touch listener that
 * drags the tab vertically or treats a still release as a tap. pauseTab and resumeTab share the
 * paused, appLaunchIntent, tabDrawable and imageLoaded fields: pausing points the tap at this app,
 * resuming points it back at the target package. Other code can switch between the two states
 * through onStartCommand.
 */
package pelritro.busminderdriver.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.List;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public class HeadService extends Service {

    public WindowManager windowManager;
    public ImageView tabView;
    public Intent appLaunchIntent;
    public Drawable tabDrawable;
    public boolean paused = false;
    public String targetPackage = "";
    public String imageUrl = "";
    public boolean imageLoaded = false;


    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }


    /**
     * Shows the bundled image and aims the launch intent at this app itself, so the next tap on
     * the tab returns here.
     */
    public void pauseTab() {
        paused = true;

        tabView.setImageDrawable(scaleDrawable(getResources().getDrawable(R.drawable.pelritro_tab), 40,200));

        appLaunchIntent =
                getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
    }


    public void resumeTab() {
        paused = false;

        // getLaunchIntentForPackage gives null when the package is empty, not installed or has no
        // launcher activity, so appLaunchIntent may be null; the tap handler checks for that.
        appLaunchIntent =
                getPackageManager().getLaunchIntentForPackage(targetPackage);

        // If the image hasn't been loaded yet, but the user taps the tab,
        // we need a sensible fallback
        if (imageLoaded) {
            tabView.setImageDrawable(tabDrawable);
        }
        else {
            tabView.setImageDrawable(scaleDrawable(getResources().getDrawable(R.drawable.pelritro_tab), 40, 200));
        }
    }


    /**
     * The input must be a BitmapDrawable, or the cast throws ClassCastException; the bitmap is
     * resampled with filtering into a new drawable of the given pixel size.
     */
    public BitmapDrawable scaleDrawable(Drawable inputDrawable, int width, int height) {
        Bitmap bitmap = ((BitmapDrawable) inputDrawable).getBitmap();
        Drawable resultDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
        return (BitmapDrawable) resultDrawable;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Without a value under key 72, the installed apps are scanned for one fixed package
            // name, which becomes the target only if it is present; otherwise targetPackage stays
            // empty.
            if (Globals.busAppSettings.get(72) == null) {
                // Check here that the external app is present first
                List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
                boolean match = false;
                for (ApplicationInfo packageInfo : packages) {
                    if (packageInfo.packageName.equals("com.trapeze.androidworkshop")) match = true;
                }
                if (match) targetPackage = "com.trapeze.androidworkshop";
            }
            else {
                targetPackage = Globals.busAppSettings.get(72);
            }

            // The value under key 74, when present, is the tab image URL; otherwise the bundled
            // image is used below.
            if (Globals.busAppSettings.get(74) != null) {
                imageUrl = Globals.busAppSettings.get(74);
            }

            windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

            // The view that we add to and remove from the main layout to show the overlay tab
            tabView = new ImageView(this);

            // The view is laid out at 40 by 200 pixels and FIT_XY stretches whichever drawable is
            // set to fill that box.
            tabView.setLayoutParams(new ViewGroup.LayoutParams(40,200));
            tabView.setScaleType(ImageView.ScaleType.FIT_XY);

            // With no URL the bundled image counts as loaded at once, and it is cached in
            // tabDrawable so resumeTab can restore it.
            if (imageUrl.isEmpty() || imageUrl == "") {
                tabView.setImageDrawable(scaleDrawable(getResources().getDrawable(R.drawable.pelritro_tab), 40,200));
                imageLoaded = true;
                tabDrawable = tabView.getDrawable();
            }
            else {
                // The request loads asynchronously, and the scaled bundled image shows until it
                // completes; on error the placeholder stays and imageLoaded remains false, so
                // resumeTab keeps using the bundled image.
                RequestCreator req = Globals.imageLoader.load(imageUrl);
                BitmapDrawable placeholder = scaleDrawable(getResources().getDrawable(R.drawable.pelritro_tab), 40,200);
                req.placeholder(placeholder);


                req.into(tabView, new Callback() {
                    @Override
                    public void onSuccess() {
                        imageLoaded = true;
                        // The downloaded image is rescaled to 120 by 500 and cached, so later
                        // resumeTab calls show it without loading it again.
                        tabDrawable = scaleDrawable(tabView.getDrawable(), 120,500);
                        tabView.setImageDrawable(tabDrawable);
                    }


                    @Override
                    public void onError(Exception e) {

                    }
                });
            }

            // Specify the type of window
            int type;
            // From Android 8.0 (API 26) apps must use TYPE_APPLICATION_OVERLAY for windows over
            // other apps; older releases use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                /* Android 8.0*/
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            else {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath while the tab floats
            // above it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,

                    type,

                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            // The y offset is measured from the top because of the TOP gravity; on a
            // 1920-pixel-high display, 1920 / 2.5 gives 768 pixels. An x of 0 with RIGHT gravity
            // pins the tab to the right edge.
            Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int height = display.getHeight();

            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.x = 0;
            params.y = (int)(height / 2.5);
            // Add the view to the overlay layer
            windowManager.addView(tabView, params);

            appLaunchIntent =
                    getPackageManager().getLaunchIntentForPackage(targetPackage);


            // ACTION_DOWN records the window position and the raw pointer position. ACTION_MOVE
            // shifts only y by the pointer's vertical travel, so the tab can't leave the right
            // edge.
            tabView.setOnTouchListener(new View.OnTouchListener() {
                private float offsetX, offsetY;
                private int originalXPos, originalYPos;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result = true;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            originalXPos = params.x;
                            originalYPos = params.y;
                            offsetX = event.getRawX();
                            offsetY = event.getRawY();

                            result = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            params.y = originalYPos + (int) (event.getRawY() - offsetY);
                            windowManager.updateViewLayout(tabView, params);
                            break;
                        case MotionEvent.ACTION_UP:

                            // Press at raw (500.4, 800.2) and release at (501, 800) rounds to 500
                            // against 501 and 800 against 800, both within one pixel, so it is a
                            // tap; a release at (500, 803) ends a drag instead.
                            int x = Math.round(event.getRawX());
                            int y = Math.round(event.getRawY());

                            // A release within a pixel of the press counts as a tap
                            if (Math.round(offsetX) >= (x - 1) && Math.round(offsetX) <= (x + 1)
                                    && Math.round(offsetY) >= (y - 1) && Math.round(offsetY) <= (y + 1)) {
                                // The launch uses the intent from the state before the toggle: a
                                // tap while resumed opens the target app and then pauses, so the
                                // next tap comes back to this app.
                                if (appLaunchIntent != null) startActivity(appLaunchIntent);
                                result = false;

                                // The toggled value decides which method runs, and each of those
                                // sets paused again to match.
                                paused = !paused;
                                if (paused) pauseTab();
                                else resumeTab();
                            }
                            else {
                                result = true;
                            }
                            break;
                    }
                    return result;
                }
            });



        } catch (Exception e) {
            // Any failure during setup is only printed, which can leave tabView null or not
            // attached; onStartCommand and onDestroy check for that.
            e.printStackTrace();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts this sticky service, and tabView is null if
        // onCreate failed before creating it.
        if (intent != null && tabView != null) {
            if (intent.hasCategory("appResume")) {
                resumeTab();
            }
            else if (intent.hasCategory("appPause")) {
                pauseTab();
            }
        }
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // removeView fails on a view that is not attached, so the tab is removed only when it has
        // a parent.
        if (tabView != null && tabView.getParent() != null) windowManager.removeView(tabView);
    }
}
