package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.a_2;

import app.autostart.ErrorReporter;
import app.helpers.CallbackHelper;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.DriverTagResponse;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class DriverTagLoginCallback implements h8.d_2<DriverTagResponse> {
    public final LoginTagActivity activity;
    public final String tagValue;

    public DriverTagLoginCallback(LoginTagActivity activity, String tagValue)
    {
        this.activity=activity;
        this.tagValue=tagValue;
    }

    @Override
    public final void d(Throwable t)
    {
        String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
        CallbackHelper.logConnectionError(t, a_2.e("connection error  - DriverTag: "), errorName);
        activity.errorImage.setVisibility(View.VISIBLE);
        activity.uiHandler.postDelayed(new DriverTagConnectionErrorRunnable(this), 3000L);
        Toast.makeText(activity, "Login failed (check your internet connection and try again)", Toast.LENGTH_SHORT).show();
        if (activity.progressDialog.isShowing()&&!activity.isDestroyed()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public final void e(h8.a0_2 response)
    {
        if (response.a.l==200) {
            if (((DriverTagResponse) response.b).getResult().getSuccess()) {
                Globals.driverTagResponse = (DriverTagResponse) response.b;
                Globals.stopIndex = Globals.driverTagResponse.getDriverId();
                Globals.trips = new ArrayList<>(Arrays.asList(Globals.driverTagResponse.getTrips()));
                SharedPreferences.Editor editor = activity.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                editor.putInt("LastLoginType", 2);
                editor.putString("Tag", tagValue);
                editor.commit();
                LoginTagActivity.navigateAfterLogin(activity);
            } 
			else {
                ErrorReporter.report(activity.getResources().getStringArray(R.array.errorNames)[1],
                        "server error: - DriverTag: " + ((DriverTagResponse) response.b).getResult().getDescription());
                activity.errorImage.setVisibility(View.VISIBLE);
                activity.uiHandler.postDelayed(new DriverTagServerErrorRunnable(this), 3000L);
                Toast.makeText(activity, "Login failed (" + ((DriverTagResponse) response.b).getResult().getDescription() + ") - Try Again", Toast.LENGTH_SHORT).show();
                if (activity.progressDialog.isShowing()&&!activity.isDestroyed()) {
                    activity.progressDialog.dismiss();
                }
            }
        }
		else {
            String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
            CallbackHelper.logResponseCode(a_2.e("response code: - DriverTag: "), response.a.l, errorName);
            activity.errorImage.setVisibility(View.VISIBLE);
            activity.uiHandler.postDelayed(new DriverTagResponseCodeRunnable(this), 3000L);
            Toast.makeText(activity, "Login failed (" + response.a.l + ") - check your internet connection and try Again", Toast.LENGTH_SHORT).show();
            if (activity.progressDialog.isShowing()&&!activity.isDestroyed()) {
                activity.progressDialog.dismiss();
            }
        }
    }
}
