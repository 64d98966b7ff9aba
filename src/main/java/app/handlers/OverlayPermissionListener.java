/*
 * Click handler on a login-tag dialog that asks for permission to draw over other apps. It acts
 * only while the dialog is showing and the activity is alive. On Android M and later it opens the
 * system overlay settings page for this package. On older versions it requests the permission at
 * runtime.
 */
package app.handlers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;

public final class OverlayPermissionListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final LoginTagActivity activity;

    public OverlayPermissionListener(LoginTagActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()
                && !activity.isDestroyed()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If overlay drawing is already allowed, nothing happens and the dialog stays
                // open.
                if (!Settings.canDrawOverlays(activity.getApplication())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName()));
                    // The settings result comes back to the activity under request code 1.
                    activity.startActivityForResult(intent, 1);
                    dialog.dismiss();
                }
            } else {
                int permissionCheck = ContextCompat.checkSelfPermission(activity.getApplication(), Manifest.permission.SYSTEM_ALERT_WINDOW);
                // Zero is PackageManager.PERMISSION_GRANTED, so any other value means not granted.
                // The dialog is not dismissed on this path.
                if (permissionCheck != 0) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, 1);
                }
            }
        }
    }
}
