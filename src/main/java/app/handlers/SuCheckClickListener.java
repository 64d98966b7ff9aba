package app.handlers;

import android.view.View;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.Activity_Classes.SupportActivity;

public final class SuCheckClickListener implements View.OnClickListener {

    public final SupportActivity activity;

    public SuCheckClickListener(SupportActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onClick(View view)
    {
        try {
            int code=Runtime.getRuntime().exec(new String[]{"su", "-c", "id"}).waitFor();
            if (code!=0) {
                ConfirmDialog dialog=new ConfirmDialog(activity, "SU Failure", "SuperSU returned: " + code);
                dialog.showCancel();
                dialog.create().show();
            }
            else {
                ConfirmDialog dialog=new ConfirmDialog(activity, "SU Success", "You have SU Access");
                dialog.showCancel();
                dialog.create().show();
            }
        } catch (Exception e) {
            ConfirmDialog dialog=new ConfirmDialog(activity, "SU Failure", "Super SU Not Available");
            dialog.showCancel();
            dialog.create().show();
        }
    }

}
