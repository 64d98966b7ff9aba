/*
 * Opens LoginActivity from the splash login screen with an explicit intent. The splash activity is
 * not finished here.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.LoginActivity;
import pelritro.busminderdriver.Activity_Classes.SplashLoginActivity;

public final class OpenLoginListener implements View.OnClickListener {

	public final SplashLoginActivity activity;

    public OpenLoginListener(SplashLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
